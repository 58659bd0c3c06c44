package brasaria.android.channels.Info;

/**
 * The package and the simple class name are kept apart; together they name
 * brasaria.android.channels.FB_Play.Brasaria_FBPlay_Charging.
 */
public class Brasaria_Channels_Info {
	private static final String PackageName = "brasaria.android.channels.FB_Play";
	private static final String ClassName = "Brasaria_FBPlay_Charging";
	
	public static final String CHANNELS_VER = "10732.001";
	
	public static final String Other_VER = "V1.0.0";
	
	public String getPackageName() {
		return PackageName;
	}
	
	public String getClassName() {
		return ClassName;
	}
	

	public String getChannelsVer() {
		return CHANNELS_VER;
	}
	
}
