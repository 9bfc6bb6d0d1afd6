package com.sellerex.id.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.sellerex.id.SupercellId;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class PhoneNumberUtil {
    public static final PhoneNumberUtil INSTANCE = new PhoneNumberUtil();

    private PhoneNumberUtil() {
    }

    /**
     * Returns the SIM country only if getRegions lists it. A non-empty SIM country that is not
     * listed gives null, with no locale fallback. A null context, no TelephonyManager or a null
     * SIM ISO also gives null.
     */
    public final String currentRegion(Context context) {
        Object systemService;
        Object next;
        String country;
        if (context != null) {
            systemService = context.getSystemService("phone");
        } else {
            systemService = null;
        }
        if (!(systemService instanceof TelephonyManager)) {
            systemService = null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) systemService;
        Object found = null;
        if (telephonyManager != null) {
            String simCountryIso = telephonyManager.getSimCountryIso();
            if (simCountryIso != null) {
                // Upper-cased with Locale.ENGLISH so the device locale's case rules cannot alter
                // the region code.
                String upperCase = simCountryIso.toUpperCase(Locale.ENGLISH);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(locale)");
                boolean isNotEmpty = true;
                if (!(upperCase.length() > 0)) {
                    isNotEmpty = false;
                }
                if (!isNotEmpty) {
                    upperCase = null;
                }
                if (upperCase != null) {
                    Iterator<String> simIterator = INSTANCE.getRegions().iterator();
                    while (true) {
                        if (!simIterator.hasNext()) {
                            next = null;
                            break;
                        }
                        next = simIterator.next();
                        if (kotlin.jvm.internal.Intrinsics.areEqual((String) next, upperCase)) {
                            break;
                        }
                    }
                    return (String) next;
                }
                // an empty SIM country falls back to the device locale
                country = Locale.getDefault().getCountry();
                Iterator<String> localeIterator = INSTANCE.getRegions().iterator();
                while (true) {
                    if (localeIterator.hasNext()) {
                        next = localeIterator.next();
                        if (kotlin.jvm.internal.Intrinsics.areEqual((String) next, country)) {
                            found = next;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                return (String) found;
            }
        }
        return null;
    }

    public final String formatEAN(v5.h_2 number) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(number, "number");
        // The error text shows this formats to E.164.
        String formatted = v5.d_2.f().c(number, 1);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(formatted, "getInstance().format(num…l.PhoneNumberFormat.E164)");
        return formatted;
    }

    public final String formatPhoneNumber(String number) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(number, "number");
        try {
            v5.d_2 phoneUtil = v5.d_2.f();
            phoneUtil.getClass();
            v5.h_2 parsed = new v5.h_2();
            // "ZZ" means no default region, so only input with a leading plus and country code
            // parses. Anything else lands in the catch and is returned unchanged.
            phoneUtil.r(number, "ZZ", false, parsed);
            // keeps the number left-to-right inside right-to-left text
            return '\u202a' + v5.d_2.f().c(parsed, 2) + (char) 8236;
        } catch (v5.c_2 unused) {
            return number;
        }
    }

    public final String formatPhoneNumberWithoutCountryCode(v5.h_2 number) {
        if (number == null) {
            return "";
        }
        String formatted = v5.d_2.f().c(number, 2);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(formatted, "getInstance().format(num…mberFormat.INTERNATIONAL)");
        // The prefix passed here is a plus sign, the country code and a space, matching the start
        // of the international form above.
        return ma.m_2.B0(formatted, "+" + number.a + " ");
    }

    public final String getRegionCode(v5.h_2 number) {
        if (number == null) {
            return null;
        }
        return v5.d_2.f().l(number);
    }

    /**
     * Gives an empty list when remote configuration has no SMS regions. Otherwise it combines the
     * configured codes with the library's supported regions.
     */
    public final List<String> getRegions() {
        Collection configuredRegions = SupercellId.INSTANCE.getRemoteConfigurationListOfStrings$supercellId_release(RemoteConfigurationKey.SMS_REGIONS);
        if (configuredRegions == null || configuredRegions.isEmpty()) {
            List emptyRegions = t9.r_2.a;
            return emptyRegions;
        }
        Set supportedRegions = Collections.unmodifiableSet(v5.d_2.f().f);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(supportedRegions, "getInstance().supportedRegions");
        return t9.p_2.T0(t9.p_2.D0(supportedRegions, configuredRegions));
    }

    public final boolean hasSupportedRegionCode(v5.h_2 number) {
        String regionCode = getRegionCode(number);
        if (regionCode != null) {
            List<String> regions = INSTANCE.getRegions();
            if (!(regions instanceof Collection) || !regions.isEmpty()) {
                Iterator<String> it = regions.iterator();
                while (it.hasNext()) {
                    if (kotlin.jvm.internal.Intrinsics.areEqual((String) it.next(), regionCode)) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
        return false;
    }

    /**
     * Null gives false. Otherwise the number fails if metadata is missing or the country code does
     * not match its region, except for region "001". It also fails if k returns 12.
     */
    public final boolean isValidNumber(v5.h_2 number) {
        boolean valid = false;
        if (number == null) {
            return false;
        }
        v5.d_2 phoneUtil = v5.d_2.f();
        String regionCode = phoneUtil.l(number);
        int countryCode = number.a;
        v5.f_2 metadata = phoneUtil.h(countryCode, regionCode);
        if (metadata != null && ("001".equals(regionCode) || countryCode == phoneUtil.e(regionCode))
                && phoneUtil.k(metadata, v5.d_2.i(number)) != 12) {
            valid = true;
        }
        return valid;
    }

    public final v5.h_2 parsePhoneNumber(String phoneNumber, String regionCode) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(phoneNumber, "phoneNumber");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(regionCode, "regionCode");
        try {
            v5.d_2 phoneUtil = v5.d_2.f();
            phoneUtil.getClass();
            v5.h_2 parsed = new v5.h_2();
            // A parse failure gives null instead of throwing.
            phoneUtil.r(phoneNumber, regionCode, true, parsed);
            return parsed;
        } catch (v5.c_2 unused) {
            return null;
        }
    }

    /**
     * Sends only when the string from v5.d_2.i has more than 3 characters: length 4 passes, length
     * 3 does not.
     */
    public final boolean shouldSendToBackendWhenNotValid(v5.h_2 number) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(number, "number");
        v5.d_2.f().getClass();
        return v5.d_2.i(number).length() > 3;
    }
}
