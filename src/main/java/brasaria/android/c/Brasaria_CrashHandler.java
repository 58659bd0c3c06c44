/*
 * A single instance, built with the class, which init installs as the default uncaught-exception
 * handler while keeping the one it replaces. init must run with a Context before any crash,
 * because uncaughtException writes through mContext.
 */
package brasaria.android.c;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

import brasaria.android.pay.Brasaria_Statics;

/**
 * Keeps the last crash (time and stack trace) in the app's preferences, then hands the crash on
 * to the handler that was there before.
 */
public class Brasaria_CrashHandler implements Thread.UncaughtExceptionHandler {
	public static final String PREFS = "brasaria_crash";
	public static final String KEY_LAST_CRASH = "last_crash";
	private static Brasaria_CrashHandler mInstance = new Brasaria_CrashHandler();
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;

	public static Brasaria_CrashHandler getInstance() {
		return mInstance;
	}

	public void init(Context context) {
		mContext = context;
		// Without this check a second init would store this handler as its own predecessor, and
		// uncaughtException would call itself without end.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		// commit writes synchronously, so the trace is stored before the previous handler ends the
		// process; each crash overwrites the last.
		mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString(KEY_LAST_CRASH, Brasaria_Statics.getTimeDate() + "\n" + trace).commit();
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
