/*
 * Reports a push token on success or an error text on failure.
 */
package brasaria.android.callback;

public interface Brasaria_PushCallBack {
	void Success(String token);

	void Fail(String error);
}
