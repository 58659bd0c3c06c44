/*
 * Reads this app's own version name and version code from the PackageManager, giving "" or 0 when
 * the package lookup fails.
 */
package com.sdk.plugins;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Version name and code of the installed package, as the PackageManager reports them.
 */
public class MystiquePackage {
	private Application application;

	public MystiquePackage(Application application) {
		this.application = application;
	}

	/**
	 * Flags 0 ask only for the basic fields, and both versions are among them.
	 */
	private PackageInfo getPackageInfo() throws PackageManager.NameNotFoundException {
		return application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
	}

	public String getVersionText() {
		try {
			return getPackageInfo().versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public int getVersionCode() {
		try {
			return getPackageInfo().versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
