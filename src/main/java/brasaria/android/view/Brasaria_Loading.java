/*
 * Keeps at most one progress dialog in a static field: show_Loading first closes any that is open,
 * and stop_Loading dismisses and forgets it, so stop_Loading can be called when none is showing.
 */
package brasaria.android.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One loading box at a time, shown while a request runs.
 */
public class Brasaria_Loading {
	private static ProgressDialog mDialog;

	public static void show_Loading(Context context, String message, boolean cancelable) {
		stop_Loading();
		mDialog = new ProgressDialog(context);
		mDialog.setMessage(message);
		mDialog.setCancelable(cancelable);
		mDialog.show();
	}

	public static void stop_Loading() {
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			mDialog = null;
		}
	}
}
