/*
 * Shows a message box that the back key cannot close, with the text from the constructor put on
 * views found by name in the brasaria_tip layout. A click on either button closes the box first
 * and then tells the listener which button was pressed.
 */
package brasaria.android.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import brasaria.android.pay.Brasaria_GetResId;

/**
 * A message box with a confirm button and, unless oneButton, a cancel button. Either button
 * closes it before its listener runs.
 */
public class Brasaria_Tip extends Dialog implements View.OnClickListener {
	public static interface OnTipClickListener {
		void onClickConfirm();

		void onClickCancel();
	}

	private boolean mOneButton;
	private String mConfirm;
	private String mCancel;
	private String mMessage;
	private OnTipClickListener mListener;
	private Button mConfirm_Btn;
	private Button mCancel_Btn;

	public Brasaria_Tip(Context context, boolean oneButton, String confirm, String cancel, String message,
			OnTipClickListener listener) {
		// The style is looked up by name; if the app has none, GetId gives 0 and Dialog falls back
		// to the theme's default dialog style.
		super(context, Brasaria_GetResId.GetId(context, "brasaria_dialog_style_notitle", "style"));
		mOneButton = oneButton;
		mConfirm = confirm;
		mCancel = cancel;
		mMessage = message;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Brasaria_GetResId.GetId(getContext(), "brasaria_tip", "layout"));
		// Without cancelling, the back key and outside touches do nothing, so the listener always
		// hears which button was pressed.
		setCancelable(false);
		((TextView) findViewById(Brasaria_GetResId.GetId(getContext(), "brasaria_tip_message", "id"))).setText(mMessage);
		mConfirm_Btn = (Button) findViewById(Brasaria_GetResId.GetId(getContext(), "brasaria_tip_confirm", "id"));
		mCancel_Btn = (Button) findViewById(Brasaria_GetResId.GetId(getContext(), "brasaria_tip_cancel", "id"));
		mConfirm_Btn.setText(mConfirm);
		mCancel_Btn.setText(mCancel);
		// With oneButton the cancel button is removed from the layout, and a GONE view gets no
		// clicks.
		mCancel_Btn.setVisibility(mOneButton ? View.GONE : View.VISIBLE);
		mConfirm_Btn.setOnClickListener(this);
		mCancel_Btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// Any view other than the confirm button counts as cancel.
		if (v == mConfirm_Btn) {
			mListener.onClickConfirm();
		} else {
			mListener.onClickCancel();
		}
	}
}
