/*
 * The constructor passes every argument to Brasaria_Tip unchanged, and the listener interface adds
 * nothing to OnTipClickListener.
 */
package brasaria.android.channels.USLoginUi;

import android.content.Context;

import brasaria.android.view.Brasaria_Tip;

/**
 * The channel's other name for the base SDK's message box.
 */
public class Brasaria_US_New_ReminderBox extends Brasaria_Tip {
	public static interface Brasaria_New_USReminderBox_OnTipClickListener extends OnTipClickListener {
	}

	public Brasaria_US_New_ReminderBox(Context context, boolean oneButton, String confirm, String cancel,
			String message, Brasaria_New_USReminderBox_OnTipClickListener listener) {
		super(context, oneButton, confirm, cancel, message, listener);
	}
}
