/*
 * Ad events from the network Brasaria_Base_AD loaded; PreparedFailed also comes when none loaded.
 */
package brasaria.android.channels.ad;

public interface Brasaria_Base_AD_CallBackListener {
	void PreparedSuccess();

	void PreparedFailed();

	void Show();

	void Clicked();

	void VideoAdCompleted();

	void VideoClosed();

	void Closed();
}
