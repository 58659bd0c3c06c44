/*
 * Payment and order results sent to the game, each with a status and the product id.
 */
package brasaria.android.callback;

public interface Brasaria_PaymentCallBack {
	void Brasaria_PaymentSuccess(int status, String order_id, String product_id);

	void Brasaria_PaymentFail(int status, String message, String product_id);

	void Brasaria_OrderSuccess(int status, String order_id, String product_id);
}
