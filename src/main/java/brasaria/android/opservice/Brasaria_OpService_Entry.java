/*
 * Opens the customer service page through a view intent: the serviceQuestionUrl setting with this
 * service's id and the logged-in user's id added as query parameters.
 */
package brasaria.android.opservice;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_Statics;

/**
 * Customer service: the page of the serviceQuestionUrl setting, for this service and user.
 */
public class Brasaria_OpService_Entry {
	private static Brasaria_OpService_Entry mEntry = new Brasaria_OpService_Entry();

	public static Brasaria_OpService_Entry getInstance() {
		return mEntry;
	}

	public void EnterServiceQuestion() {
		Activity activity = Brasaria_Entry_Model.mActivity;
		Brasaria_Entry_Model model = Brasaria_Entry_Model.getInstance();
		// The Uri builder encodes each value and keeps any query the setting already has;
		// serviceId is whatever Brasaria_Entry last read into the model.
		Uri page = Uri.parse(Brasaria_Statics.getMetaData(activity, "serviceQuestionUrl")).buildUpon()
				.appendQueryParameter("serviceId", model.localInitData.serviceId)
				.appendQueryParameter("userId", model.userInfo.getUserID()).build();
		activity.startActivity(new Intent(Intent.ACTION_VIEW, page));
	}
}
