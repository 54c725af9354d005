package com.dravazo.voicecontroller;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.dravazo.voicecontroller";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "oppo";
  public static final int VERSION_CODE = 416;
  public static final String VERSION_NAME = "4.1.6";
}
