/*
 * Runs pay, role info, game log and account deletion through the SDK against the account server
 * held in server. Each test checks the callbacks the game got against the orders, roles and logs
 * that the server recorded from each request. The server's lists only grow across tests, so sizes
 * are read before each call and only new entries are checked.
 */
package com.sdk.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.adjust.sdk.Adjust;

import org.json.JSONObject;
import org.junit.Test;

/** Jobs 10 to 13: pay, role info, game log and account deletion, against the server stand-in. */
public class ServerJobsTest extends GameTestBase {
	/**
	 * The pay request the game would send. Its ext value must come back unchanged on the server's
	 * order.
	 */
	private static final String GEMS = "{\"product_id\":\"gems60\",\"price\":\"499\",\"currency\":\"2\","
			+ "\"product_name\":\"60 gems\",\"product_num\":\"1\",\"description\":\"gems\",\"notify_url\":\"\",\"ext\":\"role7\"}";

	/**
	 * The newest order. After one pay call in a test, it is that call's order.
	 */
	private JSONObject lastOrder() {
		return server.orders.get(server.orders.size() - 1);
	}

	@Test
	public void unpaidOrderFailsTheCharge() throws Exception {
		String token = guestLogin().getString("token");
		int before = server.orders.size();
		// markNextOrderPaid was not called, so the server records the order but answers it as
		// unpaid, and the charge must fail.
		sdk.pay(GEMS);
		callback(SDKPatch.SDK_CHARGE_FAIL);
		assertEquals(before + 1, server.orders.size());
		JSONObject order = lastOrder();
		assertEquals("gems60", order.getString("productId"));
		assertEquals("499", order.getString("price"));
		assertEquals("role7", order.getString("ext"));
		// The SDK renames fields on the way, product_id to productId for example, and adds the
		// login token as tokenId.
		assertEquals(token, order.getString("tokenId"));
	}

	@Test
	public void paidOrderChargesFinishesAndTracksRevenue() throws Exception {
		guestLogin();
		// The mark covers only the next order; the server clears it once that order is paid.
		server.markNextOrderPaid();
		sdk.pay(GEMS);
		JSONObject charged = new JSONObject(callback(SDKPatch.SDK_CHARGE_SUCCESS));
		assertEquals("gems60", charged.getString("product_id"));
		// The order_id passed to the game is the orderId that the server generated for this order.
		assertEquals(lastOrder().getString("orderId"), charged.getString("order_id"));
		callback(SDKPatch.SDK_CHARGE_FINISHED);
		// Revenue is tracked off the test thread, so this polls for it. Price 499 must arrive as
		// 4.99 and currency 2 as USD, as the expected text shows.
		waitFor(() -> !Adjust.trackedEvents.isEmpty()
				&& Adjust.trackedEvents.get(Adjust.trackedEvents.size() - 1).toString().equals("AdjustEvent{l74d0i 4.99 USD}"));
	}

	@Test
	public void roleInfoAndGameLogReachTheServer() throws Exception {
		guestLogin();
		int roles = server.roles.size();
		int logs = server.logs.size();
		// type 0 must reach the server as action 1. The second call, with no type, must arrive as
		// action 2.
		sdk.sendUserInfo("{\"type\":\"0\",\"sec_name\":\"Orochi\",\"sec\":\"3\",\"role_name\":\"Terry\",\"role_id\":\"r9\",\"level\":\"12\",\"vip\":\"2\"}");
		sdk.sendUserInfo("{\"role_name\":\"Terry\"}");
		// log_json is a JSON string. The server must get it parsed into an object under log, so
		// gold compares as the int 5.
		sdk.sendLog("{\"log_id\":\"17\",\"log_key\":\"battle\",\"log_json\":\"{\\\"gold\\\":5,\\\"won\\\":true}\"}");
		// Role infos and logs are sent asynchronously, so the test waits for all three requests
		// before reading them.
		waitFor(() -> server.roles.size() == roles + 2 && server.logs.size() == logs + 1);
		JSONObject role = server.roles.get(roles);
		assertEquals(1, role.getInt("action"));
		assertEquals("Orochi", role.getString("serverName"));
		assertEquals("3", role.getString("serverId"));
		assertEquals("Terry", role.getString("roleName"));
		assertEquals("r9", role.getString("roleId"));
		assertEquals("12", role.getString("level"));
		assertEquals("2", role.getString("vip"));
		assertEquals(2, server.roles.get(roles + 1).getInt("action"));
		JSONObject log = server.logs.get(logs);
		assertEquals("17", log.getString("logId"));
		assertEquals("battle", log.getString("logKey"));
		assertEquals(5, log.getJSONObject("log").get("gold"));
		assertEquals(true, log.getJSONObject("log").get("won"));
	}

	@Test
	public void deletedAccountCanNoLongerLogIn() throws Exception {
		// Before any login there is no account to delete, so deletion must fail.
		sdk.deleteAccount("");
		callback(SDKPatch.SDK_UNREGISTER_FAIL);

		String openid = guestLogin().getString("openid");
		sdk.deleteAccount("");
		callback(SDKPatch.SDK_UNREGISTER_SUCCESS);
		sdk.logout("");
		callback(SDKPatch.SDK_LOGOUT_SUCCESS);
		// Deletion removed the account that was bound to this device. A new guest login therefore
		// gets a new account and a different openid.
		assertNotEquals(openid, guestLogin().getString("openid"));
	}
}
