package accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's account, order and log server (the sign-in and billing service), in
 * memory, on this machine. It speaks the SDK's protocol: GET /uMember/userLoginMgr.do with jsonStr
 * (the request JSON, DES-encrypted, Base64) and dk; the answer is encrypted the same way. It
 * checks tokens, codes and passwords against its own state. Verification codes that it "mails"
 * are printed and kept in mailbox. Orders are unpaid, unless markNextOrderPaid was called.
 */
public class AccountServer {
	static final String OK = "1000";
	static final String BAD_REQUEST = "1001";
	static final String WRONG_LOGIN = "1101";
	static final String BAD_TOKEN = "1102";
	static final String WRONG_CODE = "1103";
	static final String UNKNOWN_EMAIL = "1104";
	static final String EMAIL_TAKEN = "1194";
	static final String NOT_PAID = "1301";
	static final String GUEST_PLATFORM = "0101";

	static class Account {
		final String id;
		final String deviceUniqueId;
		String email;
		String password;
		final JSONArray bindings = new JSONArray();

		Account(String id, String deviceUniqueId) {
			this.id = id;
			this.deviceUniqueId = deviceUniqueId;
		}
	}

	private final HttpServer http;
	private final String key;
	private final String dk;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Account> byDevice = new HashMap<>();
	private final Map<String, Account> byEmail = new HashMap<>();
	private final Map<String, Account> byToken = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private int nextId = 10001;
	private boolean nextOrderPaid;
	/** The last verification code sent to each email address. */
	public final Map<String, String> mailbox = new ConcurrentHashMap<>();
	/** Role infos, game logs and orders as they arrived. */
	public final List<JSONObject> roles = new CopyOnWriteArrayList<>();
	public final List<JSONObject> logs = new CopyOnWriteArrayList<>();
	public final List<JSONObject> orders = new CopyOnWriteArrayList<>();

	/** Listens on the port of userUrl (a loopback address of this machine). */
	public AccountServer(String userUrl, String key, String dk) throws IOException {
		this.key = key;
		this.dk = dk;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(userUrl).getPort()), 0);
		http.createContext("/uMember/userLoginMgr.do", this::handle);
		http.start();
		System.out.println("[account server] listening on " + userUrl);
	}

	public void stop() {
		http.stop(0);
	}

	/** Billing: the user pays the next order (only a test's own call does this). */
	public synchronized void markNextOrderPaid() {
		nextOrderPaid = true;
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		byte[] body;
		int status = 200;
		try {
			if (!dk.equals(query.get("dk"))) {
				throw new IllegalArgumentException("wrong dk " + query.get("dk"));
			}
			JSONObject request = new JSONObject(crypt(Cipher.DECRYPT_MODE, query.get("jsonStr")));
			JSONObject answer;
			synchronized (this) {
				answer = answer(request);
			}
			System.out.println("[account server] " + request + "\n    -> " + answer);
			body = crypt(Cipher.ENCRYPT_MODE, answer.toString()).getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			System.out.println("[account server] refused: " + e);
			status = 400;
			body = new byte[0];
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private String crypt(int mode, String text) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
		if (mode == Cipher.ENCRYPT_MODE) {
			return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		}
		return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
	}

	private JSONObject answer(JSONObject req) throws JSONException {
		String interfaceId = req.optString("interfaceId");
		if (interfaceId.equals("0040")) {
			String device = req.optString("deviceUniqueId");
			if (device.isEmpty()) {
				return fail(BAD_REQUEST, "no device id");
			}
			Account account = byDevice.get(device);
			if (account == null) {
				account = new Account(String.valueOf(nextId++), device);
				byDevice.put(device, account);
			}
			return login(account);
		}
		if (interfaceId.equals("0041")) {
			Account account = byEmail.get(req.optString("email"));
			if (account == null || !account.password.equals(req.optString("password"))) {
				return fail(WRONG_LOGIN, "wrong email or password");
			}
			return login(account);
		}
		if (interfaceId.equals("0044")) {
			Account account = byEmail.get(req.optString("email"));
			if (account == null || !takeCode("reset", account.email, req.optString("code"))) {
				return fail(WRONG_CODE, "wrong verification code");
			}
			account.password = req.optString("password");
			return ok();
		}
		if (interfaceId.equals("0042") && "reset".equals(req.optString("type"))) {
			if (!byEmail.containsKey(req.optString("email"))) {
				return fail(UNKNOWN_EMAIL, "email not registered");
			}
			return sendCode("reset", req.optString("email"));
		}
		Account account = byToken.get(req.optString("tokenId"));
		if (account == null) {
			return fail(BAD_TOKEN, "not logged in");
		}
		switch (interfaceId) {
		case "0042":
			if (!"bind".equals(req.optString("type"))) {
				return fail(BAD_REQUEST, "unknown code type");
			}
			if (takenByOther(account, req.optString("email"))) {
				return fail(EMAIL_TAKEN, "email bound to another account");
			}
			return sendCode("bind", req.optString("email"));
		case "0043": {
			String email = req.optString("email");
			if (takenByOther(account, email)) {
				return fail(EMAIL_TAKEN, "email bound to another account");
			}
			if (!takeCode("bind", email, req.optString("code"))) {
				return fail(WRONG_CODE, "wrong verification code");
			}
			byEmail.remove(account.email);
			account.email = email;
			account.password = req.optString("password");
			byEmail.put(email, account);
			return ok().put("emailAccount", email);
		}
		case "0045":
			byDevice.remove(account.deviceUniqueId);
			byEmail.remove(account.email);
			byToken.values().removeIf(a -> a == account);
			return ok();
		case "0046":
			roles.add(req);
			return ok();
		case "0047":
			logs.add(req);
			return ok();
		case "0048": {
			String orderId = "ORD" + (orders.size() + 1);
			orders.add(req.put("orderId", orderId).put("paid", nextOrderPaid));
			if (!nextOrderPaid) {
				return fail(NOT_PAID, "order " + orderId + " not paid");
			}
			nextOrderPaid = false;
			return ok().put("orderId", orderId).put("productId", req.optString("productId"));
		}
		case "0049":
			account.bindings.put(new JSONObject().put("binddingPlatformId", req.optString("userPlatformId"))
					.put("binddingUserId", ""));
			return ok();
		default:
			return fail(BAD_REQUEST, "unknown interface " + interfaceId);
		}
	}

	private boolean takenByOther(Account account, String email) {
		Account owner = byEmail.get(email);
		return owner != null && owner != account;
	}

	private JSONObject sendCode(String type, String email) throws JSONException {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(type + ":" + email, code);
		mailbox.put(email, code);
		System.out.println("[account server] mail to " + email + ": your " + type + " code is " + code);
		return ok();
	}

	private boolean takeCode(String type, String email, String code) {
		if (code.isEmpty() || !code.equals(codes.get(type + ":" + email))) {
			return false;
		}
		codes.remove(type + ":" + email);
		return true;
	}

	private JSONObject login(Account account) throws JSONException {
		String token = UUID.randomUUID().toString();
		byToken.put(token, account);
		JSONObject userInfo = new JSONObject().put("id", account.id).put("userPlatformId", GUEST_PLATFORM)
				.put("returnJson", "{}");
		JSONObject answer = ok().put("tokenId", token).put("userInfo", userInfo)
				.put("binddingInfo", new JSONArray(account.bindings.toString()))
				.put("deviceUniqueId", account.deviceUniqueId);
		if (account.email != null) {
			userInfo.put("email", account.email);
			answer.put("emailAccount", account.email);
		}
		return answer;
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("status", "0").put("reset", OK).put("desc", "success");
	}

	private static JSONObject fail(String reset, String desc) throws JSONException {
		return new JSONObject().put("status", "1").put("reset", reset).put("desc", desc);
	}
}
