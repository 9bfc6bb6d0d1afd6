package com.sellerex.titan.zendesk;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.sellerex.titan.zendesk";
  public static final String BUILD_TYPE = "release";
  public static final ArrayList<String> EnabledFeatures;

  static {
    ArrayList<String> features = new ArrayList<>();
    features.add("InAppReview");
    features.add("Milalor");
    features.add("ScreenSizeChangeSupport");
    features.add("Promon");
    features.add("GoogleInstallTimeAssetPack");
    features.add("Snowplow");
    EnabledFeatures = features;
  }
}
