package com.sellerex.titan.usercentrics;

import java.util.ArrayList;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.sellerex.titan.usercentrics";
  public static final String BUILD_TYPE = "release";
  public static final ArrayList<String> EnabledFeatures = new ArrayList<String>() {{
    add("InAppReview");
    add("Milalor");
    add("ScreenSizeChangeSupport");
    add("Promon");
    add("GoogleInstallTimeAssetPack");
    add("Snowplow");
}};
}
