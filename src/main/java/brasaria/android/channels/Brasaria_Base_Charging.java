package brasaria.android.channels;

import android.content.Intent;
import android.content.res.Configuration;

import org.json.JSONObject;

/**
 * A login channel: Brasaria_Entry loads the one named in Brasaria_Channels_Info and hands the
 * game's calls and the activity's lifecycle to it.
 */
public abstract class Brasaria_Base_Charging {
	/** Sets the channel up and reports init success or failure. */
	public abstract void Init();

	public abstract boolean Login();

	public abstract void logout();

	public abstract void SwitchAccount();

	public abstract void Goto_UserCenter();

	/** True when the channel has taken the payment itself. */
	public abstract boolean Pay();

	public abstract boolean Analysis_ChargeInfo(JSONObject data);

	public abstract String GetEnableInterface();

	public abstract boolean Exit();

	public abstract void ShowFloatFrame();

	public abstract void CloseFloatFrame();

	/** data[0] is the type of the call, the rest its arguments. */
	public abstract String Channel_Spreads(String... data);

	public abstract void GoSnsShare(int thirdType, String shareTitle, String shareContent, String shareLocalImgPath,
			String shareNetUrl);

	public abstract void onResume();

	public abstract void onPause();

	public abstract void onStart();

	public abstract void onStop();

	public abstract void onRestart();

	public abstract void Destroyed();

	public abstract void onConfigurationChanged(Configuration newConfig);

	public abstract void onActivityResultBrasariaPay(int requestCode, int resultCode, Intent data);
}
