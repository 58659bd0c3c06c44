package brasaria.tools.android.logs;

import android.util.Log;

/**
 * The base SDK's log; Brasaria_Entry.SetLogs switches it on or off.
 */
public class Logs {
	public static boolean IsShow = true;

	public static void i(String tag, String msg) {
		if (IsShow) {
			Log.i(tag, msg);
		}
	}
}
