package com.lorletia.module.mashanghua;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.lorletia.module.mashanghua";
  public static final String buildType = "release";
  public static final String flavor = "mashanghua";
  public static final int versionCode = 35;
  public static final String versionName = "9.2.7";
  public static final String appKey = "YOUR_APP_KEY";
  public static final String appSecret = "YOUR_APP_SECRET";
  public static final int platformId = 2;
  public static final int channelId = 3;
  public static final int engineVersion = 3;
}
