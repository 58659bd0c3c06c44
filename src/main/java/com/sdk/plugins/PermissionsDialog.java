/*
 * Asks at runtime for the permissions passed in the launch extras, after first explaining them in
 * a dialog that cannot be cancelled. onCreate reads the "permissArray" string array and shows the
 * type 0 dialog, whose OK button requests the permissions; the system's answer arrives in
 * onRequestPermissionsResult. If write-external-storage is granted, it starts the activity class
 * looked up by name and finishes. Otherwise it shows the explanation again while a rationale is
 * still allowed, or switches to a type 2 dialog that opens app settings or ends the process.
 */
package com.sdk.plugins;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import java.util.Arrays;

public class PermissionsDialog extends Activity {
	public  String keyType;
	/**
	 * This request code is passed to requestPermissions; onRequestPermissionsResult does not check
	 * it, so every result is handled the same way.
	 */
	private final static int REQUEST_PERMISSION_STORAGE = 100;
	private String SDTitle="SD card permissions";
	private String SDMsg="In order to saving the storage of your phone, it's needed to acquire the read & write permissions of your SD card. You will not able to enjoy the services in-game if the relevant permissions are not authorized.";
	private String SDnotMsg="Please kindly go to settings to authorize the read & write permissions of SD card for the game, if you would like to enter KOF'98 UM OL and get the related services.";
	/**
	 * Stays null until onCreate fills it from the extras; the type 0 OK button hands this same
	 * array to requestPermissions.
	 */
	private String[] permissList=null;
	
	// Here do some initialization
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		// The launching intent must carry extras with a "permissArray" string array.
		permissList=bundle.getStringArray("permissArray");
		SDKLog.d("permissList"+Arrays.toString(permissList));
		showDialog(SDTitle,SDMsg,0);
		
	}
    @Override
	public void onRequestPermissionsResult(final int requestCode,
			final String[] permissions, final int[] grantResults) {
			 SDKLog.d("onRequestPermissionsResult"+requestCode+"permissions"+Arrays.toString(permissions)+ "grantResults"+Arrays.toString(grantResults));
				// isOk stays true unless write storage is found granted, and true selects the
				// denied path below. For example, permissions [READ, WRITE] with results [GRANTED,
				// DENIED] leave it true, so a dialog is shown again.
				boolean isOk=true;
				for(int i = 0; i < grantResults.length; i++) {
		            // Only WRITE_EXTERNAL_STORAGE decides the outcome; the results for other
		            // entries in the array are ignored.
		            if(permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
		            	if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
		            		SDKLog.d("if______"+permissions[i]+grantResults[i]);
		            		isOk=false;
		            		//增加判断 判断类是否存在
		            		Class cls = null;
		           	        try {
		           	            // The game activity is found by name; if the lookup throws, only a
		           	            // message is printed and cls stays null.
		           	            cls = Class.forName("org.cocos2dx.lua.AppActivity");
		           	        }
		           	        catch (Exception e ){
		           	            System.out.println("class not found");
		           	        }
		           	        Intent intent = new Intent(this,cls);
		           	        startActivity(intent);
		           	        finish();
			             }	 
		            }
		        }
		        if(isOk) {//权限未允许，暂停游戏，提示让用户打开权限。
		            // This returns false once the user has chosen not to be asked again, so asking
		            // again would do nothing and the settings dialog is used instead.
		            if(ActivityCompat.shouldShowRequestPermissionRationale(this,
		            		Manifest.permission.WRITE_EXTERNAL_STORAGE)){
		                showDialog(SDTitle,SDMsg,0);
		            } else {
		                showDialog("Kind Reminder", SDnotMsg, 2);//点击了禁止权限，由用户在设置里打开权限。
		            }
		        }    
	}
	
	/**
	 * type 2 gives Exit and Settings buttons; any other type gives one OK button, which requests
	 * permissions for 0 and exits the process otherwise.
	 */
	private void showDialog(String title, String message, final int type) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle(title);
		// Back presses cannot dismiss the dialog, so the user must press one of its buttons.
		alertDialog.setCancelable(false);
		alertDialog.setMessage(message);
		if (type == 2) {
			alertDialog.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    exitPermissionActivity();
                }
            });
			alertDialog.setNegativeButton("Settings",  new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					Intent intent = new Intent();
					// GINGERBREAD is API 9; from there on the app details screen is opened through
					// a package URI, and at API 8 and below the settings component is named
					// directly.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
					      intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					      intent.setData(Uri.fromParts("package", getPackageName(), null));
					    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
					      intent.setAction(Intent.ACTION_VIEW);
					      intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
					      intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
					    }
					startActivity(intent);				
					// The activity finishes after opening settings and does not wait for the user
					// to return.
					finish();
				}
			});
		} else {
			alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(type==0){//无权限点击了OK走这里
						SDKLog.d("permissList_PermissionsDialog"+Arrays.toString(permissList));
						ActivityCompat.requestPermissions(PermissionsDialog.this, permissList, REQUEST_PERMISSION_STORAGE);
					 }else{//权限被禁止点击了OK走这里
						 exitPermissionActivity();
					 }
				}
			});
		}
		alertDialog.create();
		alertDialog.show();
	}
	private void exitPermissionActivity(){//杀死权限活动界面
		finish();
		// This ends the whole app process, not just this activity.
		android.os.Process.killProcess(android.os.Process.myPid()); 
	}

}
