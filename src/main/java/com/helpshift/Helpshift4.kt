/*
 * Runs one of two jobs chosen by the constructor used. The HSContext constructor sets up the SDK
 * at install time: it stores domain, host and platform id, configures logging and notification
 * settings, fills the analytics parameter maps, saves in-app notification and orientation
 * preferences, evicts stale help center cache files at most weekly, and finally ensures an
 * anonymous user id exists. The zzgp constructor instead performs one HTTP request to a URL,
 * optionally sending a body, and hands the response code, headers, body or IOException back
 * through network.zzl().zzb. The same fields hold different kinds of value in each mode, so each
 * branch casts them back.
 */
package com.helpshift

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Looper
import android.telephony.TelephonyManager
import com.android.billingclient.api.zzcn
import com.google.android.gms.common.internal.zzah
import com.google.android.gms.internal.measurement.zzcv
import com.google.android.gms.measurement.internal.zzgi
import com.google.android.gms.measurement.internal.zzgl
import com.google.android.gms.measurement.internal.zzgo
import com.google.android.gms.measurement.internal.zzgp
import com.google.android.gms.measurement.internal.zzhw
import com.google.firebase.messaging.Store
import com.google.zxing.Result
import com.helpshift.core.HSContext
import com.helpshift.log.HSLogger
import com.helpshift.log.LogCollector
import com.helpshift.notification.HSNotificationManager1
import io.sentry.DateUtils
import io.sentry.JsonObjectSerializer
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.io.Serializable
import java.net.HttpURLConnection
import java.net.URL
import java.util.HashMap
import unnamed.AnalyticsManager
import unnamed.UncaughtExceptionHandlerWrapper

class Helpshift4 : Runnable {
    /**
     * In the upload mode this holds the target URL, config holds the zzgp, domain holds the body
     * bytes, application holds the zzgo callback and sanitizedConfig holds the request headers.
     */
    val hsContext: Any?
    val config: Any?
    val application: Any?
    val domain: Serializable?
    val platformId: String?
    val sanitizedConfig: Map<*, *>?

    val classId: Int

    constructor(context: HSContext, apiKey: String?, domain: String?, application: Application,
                sanitizedConfig: HashMap<*, *>, config: HashMap<*, *>) {
        this.classId = 0
        hsContext = context
        platformId = apiKey
        this.domain = domain
        this.application = application
        this.sanitizedConfig = sanitizedConfig
        this.config = config
    }
    /**
     * The URL and the string s are checked before anything is stored, so a missing URL or an empty
     * s fails at construction rather than when run.
     */
    constructor(network: zzgp?, s: String?, url: URL?, bs: ByteArray?, map: Map<*, *>?, callback: zzgo?) {
        this.classId = 1
        config = network
        zzah.checkNotEmpty(s)
        zzah.checkNotNull(url)
        hsContext = url
        domain = bs
        application = callback
        platformId = s
        sanitizedConfig = map
    }
    override fun run() {
        when (classId) {
            0 -> {
            val hsContext = hsContext as HSContext?

                val configManager = hsContext!!.configManager
                val domain = domain as String?
                val domainPart = domain!!.split(".", limit = 2).toTypedArray()
                (configManager.storage as JsonObjectSerializer).let {
                    it.putString("domain", domainPart[0])
                    it.putString("host", domainPart[1])
                    it.putString("platform_id", platformId)
                }
                val context = application as Application?
                val isDebug = context!!.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
                val sanitizedMap = sanitizedConfig!!
                val enableLogging = sanitizedMap["enableLogging"]
                // Only an actual Boolean true enables logging; a String "true" or a missing key
                // leaves it off.
                val isLoggingEnabled = enableLogging is Boolean && enableLogging
                hsContext.isSDKLoggingEnabled = isLoggingEnabled
                val logger = zzcn(isDebug, isLoggingEnabled)
                // The log collector and the exception handler are installed only when the app is
                // debuggable and logging is enabled together.
                if (isDebug && isLoggingEnabled) {
                    logger.zzb = LogCollector(context, System.currentTimeMillis().toString(),
                            Looper.getMainLooper().thread.id)
                    // The current default handler is passed into the wrapper before the wrapper
                    // replaces it.
                    val handler = UncaughtExceptionHandlerWrapper(Thread.getDefaultUncaughtExceptionHandler(), 1)
                    Thread.setDefaultUncaughtExceptionHandler(handler)
                    val notificationManager = hsContext.notificationManager
                    (notificationManager.mCertificates as AnalyticsManager)
                            .runOnUIThread(HSNotificationManager1(notificationManager, 1))
                }
                // The logger is assigned only after its collector is attached, so the debug
                // message below already goes through the new logger.
                HSLogger.logger = logger
                HSLogger.d("Helpshift", "Install called: Domain : $domain, Config: $config SDK X Version: 10.2.0", null)

                val notificationManager = hsContext.notificationManager

                if (sanitizedMap["notificationChannelId"] is String) {
                    val channelId = sanitizedMap["notificationChannelId"].toString()
                    (notificationManager.mQuery as JsonObjectSerializer).putString("notificationChannelId", channelId)
                }

                val packageName = context.packageName

                val soundId = sanitizedMap["notificationSoundId"]
                // An Int is stored as a resource id directly, while a String is looked up as a raw
                // resource name; getIdentifier returns 0 for an unknown name, and that 0 is what
                // gets stored.
                if (soundId is Int) {
                    (notificationManager.mQuery as JsonObjectSerializer).putInt(soundId, "notificationSoundId")
                } else if (soundId is String) {
                    val resId = context.resources.getIdentifier(soundId, "raw", packageName)
                    (notificationManager.mQuery as JsonObjectSerializer).putInt(resId, "notificationSoundId")
                }

                val smallIcon = sanitizedMap["notificationIcon"]
                // Icon names are looked up among drawables, unlike the sound, which is looked up
                // in raw.
                if (smallIcon is Int) {
                    (notificationManager.mQuery as JsonObjectSerializer).putInt(smallIcon, "notificationIcon")
                } else if (smallIcon is String) {
                    val resId = context.resources.getIdentifier(smallIcon, "drawable", packageName)
                    (notificationManager.mQuery as JsonObjectSerializer).putInt(resId, "notificationIcon")
                }

                val largeIcon = sanitizedMap["notificationLargeIcon"]
                if (largeIcon is Int) {
                    (notificationManager.mQuery as JsonObjectSerializer).putInt(largeIcon, "notificationLargeIcon")
                } else if (largeIcon is String) {
                    val resId = context.resources.getIdentifier(largeIcon, "drawable", packageName)
                    (notificationManager.mQuery as JsonObjectSerializer).putInt(resId, "notificationLargeIcon")
                }

                val analyticsManager = hsContext.analyticsManager

                val hashMap = analyticsManager.params as HashMap<String, String>
                val androidAppInfo = analyticsManager.appInfo as Result

                // These keys are filled in this map first, and the whole map is then copied into
                // sharedParams further down.
                hashMap["v"] = "10.2.0"
                hashMap["dm"] = Build.MODEL
                hashMap["ln"] = androidAppInfo.language
                hashMap["av"] = androidAppInfo.appVersion
                hashMap["os"] = Build.VERSION.RELEASE

                val sdkTypeObject = sanitizedMap["sdkType"]
                // A missing, non-String or empty sdkType falls back to "androidx".
                if (sdkTypeObject is String && DateUtils.isNotEmpty(sdkTypeObject)) {
                    hashMap["s"] = sdkTypeObject
                } else {
                    hashMap["s"] = "androidx"
                }

                val language = ((analyticsManager.storage as JsonObjectSerializer).jsonReflectionObjectSerializer as Store)
                        .getString("language")
                // "dln" is added only when a language has been saved in storage.
                if (DateUtils.isNotEmpty(language)) {
                    hashMap["dln"] = language
                }

                val pluginVersion = sanitizedMap["pluginVersion"]
                if (pluginVersion is String && DateUtils.isNotEmpty(pluginVersion)) {
                    hashMap["pv"] = pluginVersion
                }

                val runtimeVersion = sanitizedMap["runtimeVersion"]
                if (runtimeVersion is String && DateUtils.isNotEmpty(runtimeVersion)) {
                    hashMap["rv"] = runtimeVersion
                }

                (analyticsManager.sharedParams as HashMap<String, String>).run {
                    // sharedParams gets every entry above plus "rs" (OS kernel version joined with
                    // the build fingerprint) and, when present, "cc".
                    putAll(hashMap)
                    put("rs", System.getProperty("os.version") + ":" + Build.FINGERPRINT)
                    val telephonyManager = (androidAppInfo.text as Context).getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                    val countryCode = telephonyManager?.simCountryIso ?: ""
                    if (DateUtils.isNotEmpty(countryCode)) {
                        put("cc", countryCode)
                    }
                }

                hsContext.persistentStorage.run {
                    val enableInAppNotification = sanitizedMap["enableInAppNotification"].let {
                        // Anything other than a Boolean, including a missing key, counts as
                        // enabled.
                        if (it is Boolean) it else true
                    }
                    val spEditor = (jsonReflectionObjectSerializer as Store).store.edit()
                    spEditor.putBoolean("enable_inapp_notificaiton", enableInAppNotification)
                    // A failed commit is retried exactly once, and the result of the retry is not
                    // checked.
                    if (!spEditor.commit()) {
                        spEditor.commit()
                    }
                }
                hsContext.persistentStorage.run {
                    val orientation = sanitizedMap["screenOrientation"]
                    // -1 is saved when no Int orientation is configured.
                    putInt(if (orientation is Int) orientation else -1, "screenOrientation")
                }

                // The eviction manager is created lazily and kept on the context, so later
                // installs reuse it with the same cache directory.
                if (hsContext.helpcenterCacheEvictionManager == null) {
                    val absolutePath = hsContext.context.cacheDir.absolutePath
                    hsContext.helpcenterCacheEvictionManager = Result(24, hsContext.persistentStorage, absolutePath)
                }
                val helpcenterCacheEvictionManager = hsContext.helpcenterCacheEvictionManager
                val now = System.currentTimeMillis()
                // At most once a week, delete help center cache files older than 30 days
                (helpcenterCacheEvictionManager.resultMetadata as JsonObjectSerializer).run {
                    val lastCacheEvictionTimeInMillis = (jsonReflectionObjectSerializer as Store).getLong("last_helpcenter_cache_eviction_time")
                    // On the first run only the current time is recorded, so nothing is deleted
                    // until at least a week later.
                    if (lastCacheEvictionTimeInMillis == 0L) {
                        val spEditor = (jsonReflectionObjectSerializer as Store).store.edit()
                        spEditor.putLong("last_helpcenter_cache_eviction_time", now)
                        if (!spEditor.commit()) {
                            spEditor.commit()
                        }
                    } else {
                        val interval = now - lastCacheEvictionTimeInMillis
                        // The eviction time is updated before any files are deleted, so a failed
                        // deletion still waits another week.
                        if (interval >= 604800000L) {
                            val spEditor = (jsonReflectionObjectSerializer as Store).store.edit()
                            spEditor.putLong("last_helpcenter_cache_eviction_time", now)
                            if (!spEditor.commit()) {
                                spEditor.commit()
                            }
                            val strPath = (helpcenterCacheEvictionManager.text as String) +
                                    "${File.separator}helpshift${File.separator}resource_cache${File.separator}helpcenter"
                            val directory = File(strPath)
                            // listFiles returns null when the directory is missing, and then the
                            // deletion pass is skipped.
                            directory.listFiles()?.run {
                                var file: File
                                forEach { currentFile ->
                                    file = currentFile
                                    val lastModifiedAt = currentFile.lastModified()
                                    // Files reporting a last-modified time of 0 are never deleted.
                                    if (lastModifiedAt != 0L) {
                                        val diff = now - lastModifiedAt
                                        if (diff > 2592000000L) {
                                            file.delete()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // This runs last, after storage and analytics are set up.
                hsContext.userManager.generateAndSaveAnonymousUserIdIfNeeded()
            }
            else -> {
        val appId = platformId

        var urlConnection: HttpURLConnection? = null
        val network = config as zzgp?
        var outputStream: OutputStream? = null
        var responseCode = 0
        var headerFields: Map<String, List<String>>? = null
        var byteArray: ByteArray? = null
        var e: IOException? = null

        // zzhw.zza and zzr run on the scheduler before any network work starts.
        val scheduler = (network!!.serviceProvider as zzhw).zzl
        zzhw.zza(scheduler)
        scheduler.zzr()

        try {
            val url = hsContext as URL?
            val connection = zzcv.zza().zza(url, "client-measurement")
            // Any connection that is not HTTP becomes an IOException and so is reported through
            // the normal failure path.
            if (connection is HttpURLConnection) {
                urlConnection = connection
            } else {
                throw IOException("Failed to obtain HTTP connection")
            }
            urlConnection.defaultUseCaches = false
            // Timeouts are in milliseconds, so connecting may take up to 60 s and each read up to
            // 61 s.
            urlConnection.connectTimeout = 60000
            urlConnection.readTimeout = 61000
            // Redirects are not followed; a redirect status is reported as the response code.
            urlConnection.instanceFollowRedirects = false
            urlConnection.doInput = true
            if (sanitizedConfig != null) {
                // Each header entry is cast to String, so the map must map Strings to Strings.
                for (entry in sanitizedConfig!!.entries) {
                    urlConnection.addRequestProperty(entry.key as String?, entry.value as String?)
                }
            }
            // A body is sent only when payload bytes were given; otherwise the request carries no
            // output.
            if (domain != null) {
                val bs = domain as ByteArray?
                val payload = network.g_().zzb(bs)
                network.zzj().zzl.zza("Uploading data. size", payload.size)
                urlConnection.doOutput = true
                urlConnection.addRequestProperty("Content-Encoding", "gzip")
                // Fixed-length streaming uses the size of the bytes returned by zzb, which must
                // match exactly what is written.
                urlConnection.setFixedLengthStreamingMode(payload.size)
                urlConnection.connect()
                outputStream = urlConnection.outputStream
                outputStream!!.write(payload)
                outputStream.close()
                // The stream is set to null after closing so the cleanup paths below do not try to
                // close it again.
                outputStream = null
            }
            responseCode = urlConnection.responseCode
            headerFields = urlConnection.headerFields
            byteArray = zzgp.zza(urlConnection)
        } catch (exception: IOException) {
            // An IOException is saved rather than rethrown, so the code after the try reports it
            // to the callback.
            e = exception
        } catch (throwable: Throwable) {
            // Any other Throwable still closes the stream, disconnects and reports to the callback
            // (with no error and no body) before being rethrown.
            if (outputStream != null) {
                try {
                    outputStream.close()
                } catch (ioe: IOException) {
                    network.zzj().zzd.zza(zzgi.zza(appId), "Error closing HTTP compressed POST connection output stream. appId", ioe)
                }
            }
            urlConnection?.disconnect()
            network.zzl().zzb(zzgl(platformId, application as zzgo?, responseCode, null, null, headerFields))
            throw throwable
        }

        // On success the body read above is reported and the error is null.
        if (e == null) {
            urlConnection!!.disconnect()
            network.zzl().zzb(zzgl(platformId, application as zzgo?, responseCode, null, byteArray, headerFields))
            return
        }

        // On failure the stream may still be open if writing threw, so it is closed here before
        // the exception is reported with a null body.
        if (outputStream != null) {
            try {
                outputStream.close()
            } catch (ioe: IOException) {
                network.zzj().zzd.zza(zzgi.zza(appId), "Error closing HTTP compressed POST connection output stream. appId", ioe)
            }
        }
        urlConnection?.disconnect()
        network.zzl().zzb(zzgl(platformId, application as zzgo?, responseCode, e, null, headerFields))
            }
        }
    }
}
