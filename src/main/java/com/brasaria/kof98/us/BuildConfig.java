package com.brasaria.kof98.us;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brasaria.kof98.us";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 32;
  public static final String VERSION_NAME = "1.3.2";
  public static final int NDK_DEBUG = 0;
  public static final boolean LOG_DEBUG = false;
}
