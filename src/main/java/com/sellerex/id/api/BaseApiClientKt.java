/*
 * Formats a locale as a hyphenated language tag and builds a client identification string from the
 * library version, the Android release, the configured app and the device model.
 */
package com.sellerex.id.api;

import android.os.Build;

import com.sellerex.id.IdConfiguration;
import com.sellerex.id.SupercellId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class BaseApiClientKt {
    /**
     * Drops empty parts and then joins language and country with a hyphen: en/US gives "en-US", a
     * locale with only "fi" gives "fi", and a locale with neither gives an empty string.
     */
    public static final String getAcceptLanguage(Locale locale) {
        Intrinsics.checkNotNullParameter(locale, "<this>");
        List parts = Arrays.asList(locale.getLanguage(), locale.getCountry());
        ArrayList<String> nonEmptyParts = new ArrayList();
        for (Object part : parts) {
            if (((String) part).length() > 0) {
                nonEmptyParts.add((String) part);
            }
        }
        return String.join("-", nonEmptyParts);
    }

    /**
     * Produces "scid/<version> (Android <release>; <app>; <model>)", reading each piece when it is
     * called.
     */
    public static final String getUserAgent(IdConfiguration idConfiguration) {
        Intrinsics.checkNotNullParameter(idConfiguration, "<this>");
        StringBuilder builder = new StringBuilder("scid/");
        builder.append(SupercellId.INSTANCE.getVersionString());
        builder.append(" (Android ");
        builder.append(Build.VERSION.RELEASE);
        builder.append("; ");
        builder.append(idConfiguration.getApp().getApp());
        builder.append("; ");
        return builder.append(Build.MODEL).append(')').toString();
    }
}
