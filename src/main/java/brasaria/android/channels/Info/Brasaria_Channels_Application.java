/*
 * Application subclass that prepares the process and then starts optional modules. While the base
 * context is attached it installs MultiDex and initializes the crash handler with that context. On
 * creation it loads two classes by name through reflection. For each, it builds an instance with
 * the no-argument constructor and calls a public init method that takes one Context, then calls
 * the locale helper's updateEnterLocale. Any failure in the reflective step is only logged, so
 * startup continues without that module. Configuration changes are forwarded to the locale helper.
 */
package brasaria.android.channels.Info;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.util.Log;

import java.lang.reflect.Method;

import brasaria.android.c.Brasaria_CrashHandler;
import brasaria.android.uitls.Brasaria_LocaleUtils;
import brasaria.tools.android.logs.Logs;

public class Brasaria_Channels_Application extends Application {
	private static final String Our_Application_Name = "brasaria.android.channels.analyticsInfo.Brasaria_Analytics_Application";
	private static final String Our_Application_InitMethod = "init_Analytics";
	private static final String Our_Push_Application_Name = "brasaria.android.channels.Push.Info.Brasaria_Push_Application";
	private static final String Our_Push_Application_InitMethod = "init_Push";
	@Override
	public void onCreate() {
		super.onCreate();
		// Analytics is started before push, and each runs on its own: init_Application catches
		// every exception, so a missing analytics class does not stop push.
		init_Analytics(this);
		init_Push(this);
		Brasaria_LocaleUtils.updateEnterLocale(getApplicationContext());
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		Log.i("msg", "Brasaria_Channels_Application attachBaseContext");
		// MultiDex is installed in attachBaseContext, before onCreate runs, so classes in
		// secondary dex files can be loaded by the time the reflective init calls need them.
		MultiDex.install(this);
		// The crash handler receives the raw base context passed in, not this Application.
		Ourplam_attachBaseContext(base);
	}
	
	public void Ourplam_attachBaseContext(Context base) {
		Log.i("msg", "Brasaria_Channels_Application Ourplam_attachBaseContext");
		Brasaria_CrashHandler.getInstance().init(base); 
	}
	
	public void init_Analytics(Context mContext){
		init_Application(mContext,Our_Application_Name,Our_Application_InitMethod,new Object[]{Context.class});
	}
	
	public void init_Push(Context mContext){
		init_Application(mContext,Our_Push_Application_Name,Our_Push_Application_InitMethod,new Object[]{Context.class});
	}
	
	private void init_Application(Context mContext,String classname,String MethodName,Object[] args){
		Logs.i("info", " Brasaria_Channels_Application base init_Application ");
		try {
			Class<?> ClassObj=Class.forName(classname);
			if (ClassObj!=null) {
				Object init_Application = ClassObj.newInstance();
				// getMethod finds only public methods whose parameters are exactly (Context); if
				// there is no such method, NoSuchMethodException falls to the generic catch below.
				Method method = ClassObj.getMethod(MethodName, Context.class);
				Logs.i("info", " Brasaria_Channels_Application base init_Application = "+init_Application);
				if (init_Application!=null) {
					// An exception thrown inside the module's init method arrives wrapped in
					// InvocationTargetException. The generic catch handles it, and only its
					// message is logged.
					method.invoke(init_Application, mContext);
				}
			}
		} catch (InstantiationException e) {
			Logs.i("info", " Brasaria_Channels_Application base InstantiationException e = "+e.getMessage());
		} catch (IllegalAccessException e) {
			Logs.i("info", " Brasaria_Channels_Application base IllegalAccessException e = "+e.getMessage());
		} catch (ClassNotFoundException e) {
			Logs.i("info", " Brasaria_Channels_Application base ClassNotFoundException e = "+e.getMessage());
		} catch (Exception e) {
			Logs.i("info", " Brasaria_Channels_Application base Exception e = "+e.getMessage());
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Brasaria_LocaleUtils.OurplamonConfigurationChangedLocale(newConfig, this);
	}
}
