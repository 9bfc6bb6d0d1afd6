/*
 * Compile-time app store codes, with this build fixed to the Google Play code, 2, and flagged as
 * using Google Play.
 */
package com.sellerex.titan;

public final class TitanConfig
{
    public static final int APP_STORE_GOOGLE_PLAY = 2;
    public static final int APP_STORE_SAMSUNG = 27;
    public static final int APP_STORE_AMAZON = 28;
    public static final int APP_STORE_GOOGLE_PLAY_INSTANT_APP = 35;

    public static final boolean USING_GOOGLE_PLAY = true;
    public static final int APP_STORE = APP_STORE_GOOGLE_PLAY;
}
