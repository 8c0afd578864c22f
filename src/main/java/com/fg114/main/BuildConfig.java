package com.fg114.main;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.fg114.main";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "XMS";
  public static final int VERSION_CODE = 51260;
  public static final String VERSION_NAME = "5.1.26";
}
