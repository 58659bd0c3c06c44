package brasaria.android.pay;

import android.app.Activity;

import brasaria.android.channels.Brasaria_Base_Charging;
import brasaria.android.info.Brasaria_UserInfo;

/**
 * The base SDK's data: the game's activity, the logged-in user, the settings and the channel.
 */
public class Brasaria_Entry_Model {
	public static Activity mActivity;
	private static Brasaria_Entry_Model mModel = new Brasaria_Entry_Model();

	public Brasaria_UserInfo userInfo = new Brasaria_UserInfo();
	public NetInitData netInitData = new NetInitData();
	public LocalInitData localInitData = new LocalInitData();
	/** The login channel that Brasaria_Init loaded; null before. */
	public Brasaria_Base_Charging mChannel;

	public static Brasaria_Entry_Model getInstance() {
		return mModel;
	}

	public static class NetInitData {
		public String user_url = "";

		public String getUser_url() {
			return user_url;
		}
	}

	public static class LocalInitData {
		public String serviceId = "";
		public String channelId = "";
		public String deviceGroupId = "";
		public String localeId = "";
	}
}
