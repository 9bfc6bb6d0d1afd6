/*
 * Singleton phone number helpers built on libphonenumber, limited to regions that are both listed
 * in the remote SMS_REGIONS configuration and supported by the library. getRegions computes that
 * list again on each call, and currentRegion and hasSupportedRegionCode pick from it. The other
 * methods parse text into a PhoneNumber, check validity and format numbers for display or sending,
 * returning null or the raw text when parsing fails instead of throwing.
 */
package com.sellerex.id.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;
import com.google.i18n.phonenumbers.Phonenumber;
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

    public final String currentRegion(Context context) {
        Object systemService;
        Object next;
        String country;
        // A null context, or a phone service that is not a TelephonyManager, leads to a null
        // region.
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
            // A null SIM country ISO returns null without trying the device locale.
            String simCountryIso = telephonyManager.getSimCountryIso();
            if (simCountryIso != null) {
                // Region codes are upper case, so a SIM value "us" becomes "US" before matching;
                // Locale.ENGLISH keeps the conversion independent of the device language, which
                // matters for letters such as i in Turkish.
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
                    // A non-empty SIM country that is not in getRegions returns null here; the
                    // locale is tried only when the SIM country is empty.
                    return (String) next;
                }
                // an empty SIM country falls back to the device locale
                country = Locale.getDefault().getCountry();
                // The locale country is compared as returned, without upper-casing, and any miss,
                // including an empty region list, gives null.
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

    public final String formatEAN(Phonenumber.PhoneNumber number) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(number, "number");
        // E.164 output is a plus sign, the country code and the national number with no spaces or
        // punctuation.
        String formatted = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance().format(number, PhoneNumberFormat.E164);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(formatted, "getInstance().format(num…l.PhoneNumberFormat.E164)");
        return formatted;
    }

    public final String formatPhoneNumber(String number) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(number, "number");
        try {
            com.google.i18n.phonenumbers.PhoneNumberUtil phoneUtil = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
            Phonenumber.PhoneNumber parsed = new Phonenumber.PhoneNumber();
            // Region ZZ means unknown, so only text that starts with a plus and a country code
            // parses; anything else throws and the input comes back unchanged.
            phoneUtil.parse(number, "ZZ", parsed);
            // keeps the number left-to-right inside right-to-left text
            return '\u202a' + com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance().format(parsed, PhoneNumberFormat.INTERNATIONAL) + (char) 8236;
        } catch (NumberParseException unused) {
            return number;
        }
    }

    public final String formatPhoneNumberWithoutCountryCode(Phonenumber.PhoneNumber number) {
        if (number == null) {
            return "";
        }
        String formatted = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance().format(number, PhoneNumberFormat.INTERNATIONAL);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(formatted, "getInstance().format(num…mberFormat.INTERNATIONAL)");
        // INTERNATIONAL format starts with plus, the country code and a space; for country code 44
        // the prefix "+44 " is removed, leaving the national part with its spacing. Text that does
        // not start that way is returned whole.
        return kotlin.text.StringsKt.removePrefix(formatted, "+" + number.getCountryCode() + " ");
    }

    public final String getRegionCode(Phonenumber.PhoneNumber number) {
        if (number == null) {
            return null;
        }
        // libphonenumber picks the region from the country code and, when several regions share
        // that code, from which region's number patterns match.
        return com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance().getRegionCodeForNumber(number);
    }

    public final List<String> getRegions() {
        // A missing or empty remote list means no region is offered at all, not every region.
        Collection configuredRegions = SupercellId.INSTANCE.getRemoteConfigurationListOfStrings$supercellId_release(RemoteConfigurationKey.SMS_REGIONS);
        if (configuredRegions == null || configuredRegions.isEmpty()) {
            List emptyRegions = kotlin.collections.CollectionsKt.emptyList();
            return emptyRegions;
        }
        Set supportedRegions = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance().getSupportedRegions();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(supportedRegions, "getInstance().supportedRegions");
        // Example: configured US, DE and XX, where the library supports US and DE but not XX,
        // gives a list of US and DE.
        return kotlin.collections.CollectionsKt.toList(kotlin.collections.CollectionsKt.intersect(supportedRegions, configuredRegions));
    }

    public final boolean hasSupportedRegionCode(Phonenumber.PhoneNumber number) {
        // True only when the number resolves to a region that is in getRegions; a null number, an
        // unresolved region or an empty region list all give false.
        String regionCode = getRegionCode(number);
        if (regionCode != null) {
            List<String> regions = INSTANCE.getRegions();
            if (!(regions instanceof Collection) || !regions.isEmpty()) {
                Iterator<String> it = regions.iterator();
                while (it.hasNext()) {
                    if (kotlin.jvm.internal.Intrinsics.areEqual(it.next(), regionCode)) {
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
     * not match its region, except for region "001". It also fails if its type is unknown.
     */
    public final boolean isValidNumber(Phonenumber.PhoneNumber number) {
        boolean valid = false;
        if (number == null) {
            return false;
        }
        if (com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance().isValidNumber(number)) {
            valid = true;
        }
        return valid;
    }

    public final Phonenumber.PhoneNumber parsePhoneNumber(String phoneNumber, String regionCode) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(phoneNumber, "phoneNumber");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(regionCode, "regionCode");
        try {
            com.google.i18n.phonenumbers.PhoneNumberUtil phoneUtil = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
            Phonenumber.PhoneNumber parsed = new Phonenumber.PhoneNumber();
            // regionCode is used only when the text has no leading plus; parseAndKeepRawInput also
            // keeps the typed text and the source of the country code on the result. Unparseable
            // text gives null.
            phoneUtil.parseAndKeepRawInput(phoneNumber, regionCode, parsed);
            return parsed;
        } catch (NumberParseException unused) {
            return null;
        }
    }

    /**
     * Sends only when the national significant number has more than 3 characters: length 4 passes, length
     * 3 does not.
     */
    public final boolean shouldSendToBackendWhenNotValid(Phonenumber.PhoneNumber number) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(number, "number");
        return com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance().getNationalSignificantNumber(number).length() > 3;
    }
}
