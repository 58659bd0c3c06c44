package com.adjust.sdk;

import android.content.Context;

/**
 * Stand-in for Adjust's configuration (see Adjust): app token and environment.
 */
public class AdjustConfig {
	public static final String ENVIRONMENT_PRODUCTION = "production";
	private String appToken;
	private String environment;

	public AdjustConfig(Context context, String appToken, String environment) {
		this.appToken = appToken;
		this.environment = environment;
	}

	@Override
	public String toString() {
		return "AdjustConfig{" + appToken + ", " + environment + "}";
	}
}
