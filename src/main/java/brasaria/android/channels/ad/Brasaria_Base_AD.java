package brasaria.android.channels.ad;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.Map;

import brasaria.android.pay.Brasaria_Statics;
import brasaria.tools.android.logs.Logs;

/**
 * The ad channel: initAD loads the ad network class named by the adChannel setting (a subclass of
 * this one), and the static calls are handed to it. Without one, an ad fails to prepare.
 */
public abstract class Brasaria_Base_AD {
	private static Brasaria_Base_AD mAD;
	private static Brasaria_Base_AD_CallBackListener mListener;

	/** Sets the network up; its ad events go to listener. */
	protected abstract void init(Activity activity, Brasaria_Base_AD_CallBackListener listener);

	protected abstract void show(Activity activity, int type, Map<String, String> params);

	/** The activity's lifecycle ("onStart", "onPause", ...). */
	protected abstract void onActivityEvent(Activity activity, String event);

	public static void initAD(Activity activity, Brasaria_Base_AD_CallBackListener listener) {
		mListener = listener;
		String name = Brasaria_Statics.getMetaData(activity, "adChannel");
		try {
			mAD = (Brasaria_Base_AD) Class.forName(name).newInstance();
			mAD.init(activity, listener);
		} catch (Exception e) {
			Logs.i("info", "Brasaria_Base_AD no ad network " + name + ": " + e);
			mAD = null;
		}
	}

	public static void showAD(Activity activity, int type, Map<String, String> params) {
		if (mAD == null) {
			mListener.PreparedFailed();
		} else {
			mAD.show(activity, type, params);
		}
	}

	private static void event(Activity activity, String event) {
		if (mAD != null) {
			mAD.onActivityEvent(activity, event);
		}
	}

	public static void onStart(Activity activity) {
		event(activity, "onStart");
	}

	public static void onRestart(Activity activity) {
		event(activity, "onRestart");
	}

	public static void onPause(Activity activity) {
		event(activity, "onPause");
	}

	public static void onStop(Activity activity) {
		event(activity, "onStop");
	}

	public static void onDestroy(Activity activity) {
		event(activity, "onDestroy");
	}

	public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
		event(activity, "onConfigurationChanged");
	}

	public static void onActivityResultBrasariaPay(Activity activity, int requestCode, int resultCode, Intent data) {
		event(activity, "onActivityResult " + requestCode + " " + resultCode);
	}
}
