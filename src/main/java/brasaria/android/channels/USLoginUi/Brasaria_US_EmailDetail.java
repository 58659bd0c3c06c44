/*
 * A dialog that shows the email passed to show(String) and closes when its close view is tapped.
 */
package brasaria.android.channels.USLoginUi;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import brasaria.android.pay.Brasaria_GetResId;

/**
 * Shows the email address bound to the account.
 */
public class Brasaria_US_EmailDetail extends Dialog implements View.OnClickListener {
	private String mEmail;

	public Brasaria_US_EmailDetail(Context context) {
		super(context, Brasaria_GetResId.GetId(context, "brasaria_dialog_style_notitle", "style"));
	}

	/**
	 * mEmail is set before show because onCreate reads it. Android runs onCreate only on a
	 * dialog's first show, so calling this again on the same instance leaves the old text.
	 */
	public void show(String email) {
		mEmail = email;
		show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Brasaria_GetResId.GetId(getContext(), "brasaria_us_emaildetail", "layout"));
		setCanceledOnTouchOutside(false);
		((TextView) findViewById(Brasaria_GetResId.GetId(getContext(), "brasaria_us_emaildetail_email", "id"))).setText(mEmail);
		findViewById(Brasaria_GetResId.GetId(getContext(), "brasaria_us_emaildetail_close", "id")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
