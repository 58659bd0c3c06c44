/*
 * Static helpers for the US login screens: one turns a numeric error code into a localized
 * message, and two report whether the current time has passed fixed cutoff timestamps held as
 * string constants.
 */
package brasaria.android.channels.USLoginUi.uitls;

import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;

import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_GetResId;
import brasaria.android.pay.Brasaria_Statics;
import brasaria.android.uitls.Brasaria_LocaleUtils;
import brasaria.tools.android.logs.Logs;

public class Brasaria_US_static 
{
	private static Context mContext;
	public static ArrayList<String> CurrentBindInfo = null;// 正在绑定的平台
	public static ArrayList<String> CurrentSwitchInfo = null;
	public static final String CloseFBTime = "2024-01-19 23:59:59";// 关闭FB进入游戏时间
	public static final String ForceBindEmailTime = "2024-01-04 23:59:59";// 强制绑定updateaccount界面截至时间 
	
	/**
	 * Looks up the string named brasaria_us_ui_string_errorcode_ plus the code; for example, code
	 * 1005 resolves brasaria_us_ui_string_errorcode_1005. If no id above zero is found the result
	 * is null, so callers must handle a missing message.
	 */
	public static String GetToast_Ucenter_us(Context con, int code)
	{
		Logs.i("info", " Brasaria_US_static GetToast_Ucenter_us code = "+code);
		String ErrorMsg = null;
		Locale userLocal = Brasaria_LocaleUtils.getUserLocale(Brasaria_Entry_Model.mActivity);
		if(Brasaria_LocaleUtils.needUpdateLocale(Brasaria_Entry_Model.mActivity, userLocal))
		{
			Brasaria_LocaleUtils.updateEnterLocale(Brasaria_Entry_Model.mActivity);
        }
		
		int ErrorCodeID = Brasaria_GetResId.GetId(con, "brasaria_us_ui_string_errorcode_"+code, "string");
		if (ErrorCodeID > 0) 
		{
			ErrorMsg = con.getResources().getString(ErrorCodeID);
		}
		
		Logs.i("info", " Brasaria_US_static GetToast_Ucenter_us ErrorMsg = "+ErrorMsg);
		return ErrorMsg;
		
	}

	// 处理关闭FB时间
	public static boolean CompareCloseFacebookTime()
	{
		// This is a plain String compareTo, so the ordering holds only when getTimeDate uses the
		// same zero-padded year-month-day hour:minute:second layout as the constant. An exactly
		// equal time yields false.
		boolean res = false;
		String currentTime = Brasaria_Statics.getTimeDate();
		int resTemp = currentTime.compareTo(CloseFBTime);
		if(resTemp > 0)
		{
			res = true;
		}
		Logs.i("info", "CompareCloseFacebookTime  currentTime ="+currentTime+", res ="+res);
		return res;
		
	}
	
	// 游戏内进入updateaccount界面截至时间
	public static boolean CompareForceBindEmailTime()
	{
		// Uses the same lexicographic rule as the Facebook check, against ForceBindEmailTime.
		boolean res = false;
		String currentTime = Brasaria_Statics.getTimeDate();
		int resTemp = currentTime.compareTo(ForceBindEmailTime);
		if(resTemp > 0)
		{
			res = true;
		}
		Logs.i("info", "CompareForceBindEmailTime  currentTime ="+currentTime+", res ="+res);
		return res;
		
	}
	
}
