/*
 * Controller keeps one untyped field, serviceProvider, set by whichever constructor is used, and
 * each method below casts that field to the type it expects. predefinedUIServiceConsent treats it
 * as UsercentricsSettings and turns a consent's history into display entries. The zz-prefixed
 * methods treat it as zzhw and return its fields, most after passing the value to zzhw.zza. The
 * key and apply methods throw UnsupportedOperationException unless a subclass overrides them.
 * Callers must only use methods that match the constructor chosen, because a wrong type makes the
 * cast throw ClassCastException.
 */
package com.snowplowanalytics.core

import android.content.Context

import com.android.billingclient.api.zzcs
import com.google.android.gms.common.internal.zzah
import com.google.android.gms.common.util.Clock
import com.google.android.gms.measurement.internal.zzgi
import com.google.android.gms.measurement.internal.zzgu
import com.google.android.gms.measurement.internal.zzhp
import com.google.android.gms.measurement.internal.zzhw
import com.google.android.gms.measurement.internal.zzja
import com.google.android.gms.measurement.internal.zzop
import com.google.crypto.tink.shaded.protobuf.AbstractMessageLite
import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.snowplowanalytics.core.tracker.ServiceProvider
import com.usercentrics.sdk.core.time.DateTime
import com.usercentrics.sdk.models.settings.LegacyConsent
import com.usercentrics.sdk.models.settings.PredefinedUIHistoryEntry
import com.usercentrics.sdk.models.settings.PredefinedUIServiceConsent
import com.usercentrics.sdk.models.settings.UsercentricsConsentType
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings

import java.security.GeneralSecurityException
import java.util.Collections

import unnamed.ConsentCallback

abstract class Controller : zzja {
    /**
     * Null after the no-argument constructor, and then every method that casts it throws, since
     * each casts to a non-null type.
     */
    @JvmField
    var serviceProvider: Any? = null

    constructor(serviceProvider: UsercentricsSettings) {
        this.serviceProvider = serviceProvider
    }

    constructor(serviceProvider: zzhw?) {
        zzah.checkNotNull(serviceProvider)
        this.serviceProvider = serviceProvider
    }

    constructor(serviceProvider: ServiceProvider) {
        this.serviceProvider = serviceProvider
    }

    constructor(serviceProvider: Class<*>?) {
        this.serviceProvider = serviceProvider
    }

    constructor()

    /**
     * These defaults throw, so a subclass must override any of them it means to support.
     */
    open fun getClassName(): String = throw UnsupportedOperationException()

    /**
     * Unlike the throwing defaults, this returns an empty map, so callers can iterate it without
     * an override.
     */
    open fun keyFormats(): Map<*, *> {
        return Collections.emptyMap<Any?, Any?>()
    }

    open fun apply(consentCallback: ConsentCallback): Unit = throw UnsupportedOperationException()

    open fun createKey(keyFormat: AbstractMessageLite): AbstractMessageLite = throw UnsupportedOperationException()

    @Throws(GeneralSecurityException::class)
    open fun validateKeyFormat(format: AbstractMessageLite): Unit = throw UnsupportedOperationException()

    @Throws(InvalidProtocolBufferException::class)
    open fun parseKeyFormat(byteString: ByteString): AbstractMessageLite = throw UnsupportedOperationException()

    open fun predefinedUIServiceConsent(consentObj: LegacyConsent): PredefinedUIServiceConsent {
        // Maps each history entry in order, so the result has the same length and order as
        // consentObj.history.
        val history = consentObj.history.map { entry ->
            val title = when {
                // For example, status true with IMPLICIT gives yesImplicit, and status false with
                // EXPLICIT gives no. Every other combination, including true with EXPLICIT, falls
                // through to labels.yes.
                entry.status && entry.type == UsercentricsConsentType.IMPLICIT -> (serviceProvider as UsercentricsSettings).labels.yesImplicit
                !entry.status && entry.type == UsercentricsConsentType.IMPLICIT ->  (serviceProvider as UsercentricsSettings).labels.noImplicit
                !entry.status && entry.type == UsercentricsConsentType.EXPLICIT -> (serviceProvider as UsercentricsSettings).labels.no
                else -> (serviceProvider as UsercentricsSettings).labels.yes
            }
            val time = DateTime(entry.timestampInMillis)
            // The millisecond timestamp is formatted with the shared DateTime.localDateFormat, so
            // the date string follows that formatter's pattern.
            val date = DateTime.localDateFormat.format(time.calendar.time)
            PredefinedUIHistoryEntry(title, date, entry.status)
        }
        return PredefinedUIServiceConsent(history, consentObj.status)
    }

    override fun zza(): Context? {
        return (serviceProvider as zzhw).zzc
    }

    override fun zzb(): Clock? {
        return (serviceProvider as zzhw).zzp
    }

    override fun zzd(): zzcs? {
        return (serviceProvider as zzhw).zzh
    }

    override fun zzj(): zzgi? {
        val measurementLogger = (serviceProvider as zzhw).zzk
        // The value is passed to zzhw.zza before it is returned, and zzk, zzl, zzq and zzt do the
        // same.
        zzhw.zza(measurementLogger)
        return measurementLogger
    }

    open fun zzk(): zzgu? {
        val settingsStore = (serviceProvider as zzhw).zzj
        // Casting to Controller means the zzj field must hold a Controller subclass, or this
        // throws before anything is returned.
        zzhw.zza(settingsStore as Controller)
        return settingsStore
    }

    override fun zzl(): zzhp? {
        val eventLogger = (serviceProvider as zzhw).zzl
        zzhw.zza(eventLogger)
        return eventLogger
    }

    open fun zzq(): zzop? {
        val analytics = (serviceProvider as zzhw).zzn
        // Like zzk, this needs zzn to hold a Controller subclass, or the cast throws.
        zzhw.zza(analytics as Controller)
        return analytics
    }

    open fun zzt() {
        val eventLogger = (serviceProvider as zzhw).zzl
        zzhw.zza(eventLogger)
        // Has no result of its own: it forwards to zzt on the zzl field after the same zzhw.zza
        // call.
        eventLogger.zzt()
    }
}
