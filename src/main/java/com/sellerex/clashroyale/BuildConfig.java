package com.sellerex.clashroyale;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sellerex.clashroyale";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "googlePlay";
  public static final int VERSION_CODE = 172612006;
  public static final String VERSION_NAME = "17.456.261206";
  public static final String SERVER_ENVIRONMENT = "production";
  public static final String MILALOR_APP_TOKEN = "YOUR_MILALOR_APP_TOKEN";
  public static final String ADJUST_APP_TOKEN = "YOUR_ADJUST_APP_TOKEN";
  public static final String ADJUST_ENVIRONMENT = "sandbox";
}
