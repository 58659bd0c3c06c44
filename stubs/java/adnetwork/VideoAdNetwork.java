package adnetwork;

import android.app.Activity;

import java.util.Map;

import brasaria.android.channels.ad.Brasaria_Base_AD;
import brasaria.android.channels.ad.Brasaria_Base_AD_CallBackListener;

/**
 * Stand-in for the outside video-ad network that the adChannel setting names: it has no ads to
 * fetch, so showing one plays nothing and reports the events of an ad watched to its end.
 */
public class VideoAdNetwork extends Brasaria_Base_AD {
	private Brasaria_Base_AD_CallBackListener mListener;

	@Override
	protected void init(Activity activity, Brasaria_Base_AD_CallBackListener listener) {
		mListener = listener;
	}

	@Override
	protected void show(Activity activity, int type, Map<String, String> params) {
		System.out.println("[ad stand-in] show type " + type + " " + params);
		mListener.PreparedSuccess();
		mListener.Show();
		mListener.VideoAdCompleted();
		mListener.VideoClosed();
		mListener.Closed();
	}

	@Override
	protected void onActivityEvent(Activity activity, String event) {
		System.out.println("[ad stand-in] " + event);
	}
}
