package com.sellerex.scid_sdk;

import runtime.MessageDescriptorHelper;

public final class BuildConfig {

    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = null;
    public static final String BUILD_TYPE = null;

    static {
        MessageDescriptorHelper.register(BuildConfig.class, 41);
    }
}
