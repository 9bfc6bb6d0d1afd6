/*
 * Exposes app identity, device, locale and orientation data, plus encrypted key-value,
 * shared-account and whitelist storage, to Flutter over one method channel. onAttachedToEngine
 * must run before any call: it fills the lateinit context, content resolver and channel fields,
 * builds the encrypted storage and starts a Play Store country observer whose callback caches its
 * outcome in a field. The activity-aware callbacks keep an optional activity reference, which only
 * the orientation, settings and inset handlers read. onMethodCall routes each method name to one
 * handler. Quick lookups answer at once, while the storage handlers use task or a returned handle
 * and answer from the callbacks given to subscribeUiWith.
 */
package com.sellerex.id.scid_plugin

import android.app.Activity
import android.app.ActivityManager
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.Surface
import android.view.WindowManager

import com.sellerex.id.scid_plugin.platform_interface.ImpellerDisabledModelsStorage
import com.sellerex.id.scid_plugin.platform_interface.SharedAccountStorage
import com.sellerex.id.scid_plugin.platform_interface.SharedDataWhitelist

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.Result
import com.sellerex.id.IdAccount
import com.sellerex.id.util.nullAfter
import com.sellerex.id.util.subscribeUiWith
import com.sellerex.id.util.task
import com.sellerex.id.util.thenUi
import io.sentry.android.core.SentryLogcatAdapter

import java.util.TimeZone

/**
 * Flutter plugin that answers calls on the "com.sellerex.id.ScidPlugin.platform_interface"
 * channel with app, device and storage data. Every handler answers its Result exactly once.
 */
class PlatformInterfacePlugin :
    FlutterPlugin,
    MethodChannel.MethodCallHandler,
    ActivityAware {
    private lateinit var channel: MethodChannel
    private lateinit var applicationContext: Context
    private lateinit var contentResolver: ContentResolver
    /**
     * Nullable because construction may throw; when it is null, the safe calls in getString and
     * putString skip the storage, so getString answers null and putString answers success.
     */
    private var encryptedStorage: EncryptedStorage? = null

    private var activity: Activity? = null
    /**
     * Stays null until the observer's callback fires and is overwritten by each later outcome;
     * both null and a failed Result make getAppStoreCountry answer null.
     */
    private var playStoreCountry: kotlin.Result<String>? = null
    /**
     * Filled lazily by getDeviceId; while it is still null, each call repeats the settings lookup.
     */
    private var androidId: String? = null
    private var playStoreCountryObserver: PlayStoreCountryObserver? = null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        applicationContext = flutterPluginBinding.applicationContext
        contentResolver = flutterPluginBinding.applicationContext.contentResolver
        // A construction failure is logged and leaves the field null instead of aborting
        // attachment, so the channel below is still registered.
        encryptedStorage = try {
            EncryptedStorage(applicationContext, "com.sellerex.id.scid_plugin.ScidPlugin")
        } catch (e: Exception) {
            SentryLogcatAdapter.e(LOG_TAG, "Failed to create encrypted storage $e", e)
            null
        }
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "com.sellerex.id.ScidPlugin.platform_interface")
        channel.setMethodCallHandler(this)

        // Only the outcome is kept: a success stores the country, and an error replaces its
        // message with a fixed generic exception.
        val callback = object : PlayStoreCountryCallback {
            override fun onCountryRetrieved(country: String) {
                playStoreCountry = kotlin.Result.success(country)
            }

            override fun onError(errorMessage: String) {
                playStoreCountry = kotlin.Result.failure(Exception("Failed to get appstore country"))
            }
        }
        playStoreCountryObserver = PlayStoreCountryObserver(applicationContext, callback)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // The observer is disconnected and dropped before the handler is cleared; the cached
        // country, device id and storage fields keep their values.
        playStoreCountryObserver?.disconnect()
        playStoreCountryObserver = null
        channel.setMethodCallHandler(null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    /**
     * Config-change detach and reattach reuse the normal paths, so until reattachment the activity
     * is null and its handlers fall back to orientation 0, no settings screen and an inset answer
     * of 0.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        onAttachedToActivity(binding)
    }

    override fun onDetachedFromActivity() {
        activity = null
    }

    @Suppress("deprecation")
    private fun getAppVersion(context: Context): String {
        try {
            val pInfo: PackageInfo = context.packageManager.getPackageInfo(
                context.packageName,
                0
            )
            val versionName = pInfo.versionName
            val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pInfo.longVersionCode
            } else {
                pInfo.versionCode.toLong()
            }
            return "$versionName.$versionCode"
        } catch (_: Exception) {
            // Package info unavailable; fall back to the placeholder version.
        }
        return "?.?.?"
    }

    /**
     * Maps the display rotation to a code from 1 to 4: 0° gives 1, 180° gives 2, 270° gives 3 and
     * 90° gives 4. No activity or an unlisted rotation gives 0. From R on the activity's own
     * display is read, earlier the window manager's default display.
     */
    private fun getRotation(): Int {
        val activity = activity ?: return 0
        val display = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.display
        } else {
            (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        }
        return when (display!!.rotation) {
            Surface.ROTATION_0 -> 1
            Surface.ROTATION_90 -> 4
            Surface.ROTATION_180 -> 2
            Surface.ROTATION_270 -> 3
            else -> 0
        }
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        // Names not listed answer notImplemented, which the Dart side receives as a
        // MissingPluginException.
        when (call.method) {
            "getAppVersion" -> handleGetAppVersion(result)
            "getAppName" -> handleGetAppName(result)
            "getBundleIdentifier" -> handleGetBundleIdentifier(result)
            "getAppStoreCountry" -> handleGetAppStoreCountry(result)
            "getOSCountry" -> handleGetOSCountry(result)
            "getSimCountry" -> handleGetSimCountry(result)
            "getTimeZone" -> handleGetTimeZone(result)
            "getDeviceId" -> handleGetDeviceId(result)
            "getDeviceModel" -> handleGetDeviceModel(result)
            "getSystemNameAndVersion" -> handleGetSystemNameAndVersion(result)
            "getUiOrientation" -> handleGetUiOrientation(result)
            "getTotalDeviceMemoryMb" -> handleGetTotalDeviceMemoryMb(result)
            "openAppSettings" -> handleOpenAppSettings(result)
            "shieldWebViewsFromImeInsets" -> handleShieldWebViewsFromImeInsets(result)
            "getSharedAccountKeys" -> handleGetSharedAccountKeys(result)
            "updateAndroidWhitelist" -> handleUpdateAndroidWhitelist(call, result)
            "setSharedAccounts" -> handleSetSharedAccounts(call, result)
            "setImpellerDisabledModels" -> handleSetImpellerDisabledModels(call, result)
            "getSharedAccounts" -> handleGetSharedAccounts(call, result)
            "getString" -> handleGetString(call, result)
            "putString" -> handlePutString(call, result)
            else -> result.notImplemented()
        }
    }

    private fun handleGetAppVersion(result: Result) {
        result.success(getAppVersion(applicationContext))
    }

    private fun handleGetAppName(result: Result) {
        val applicationInfo = applicationContext.applicationInfo
        result.success(applicationInfo.loadLabel(applicationContext.packageManager).toString())
    }

    private fun handleGetBundleIdentifier(result: Result) {
        result.success(applicationContext.packageName)
    }

    private fun handleGetAppStoreCountry(result: Result) {
        // Reads the cached outcome without waiting, so a call made before the observer reports
        // answers null rather than blocking.
        val countryResult = playStoreCountry
        val country = countryResult?.getOrNull()
        result.success(country)
    }

    private fun handleGetOSCountry(result: Result) {
        // Only the first locale of the app's current configuration is consulted.
        val locale = applicationContext.resources.configuration.locales[0]
        result.success("${locale.country}")
    }

    private fun handleGetSimCountry(result: Result) {
        // The safe cast and safe call make a device without a telephony service answer null
        // instead of throwing.
        val service = applicationContext.getSystemService(
            Context.TELEPHONY_SERVICE
        ) as? TelephonyManager
        result.success(service?.simCountryIso)
    }

    private fun handleGetTimeZone(result: Result) {
        val timeZone = TimeZone.getDefault()
        result.success(timeZone.id)
    }

    private fun handleGetDeviceId(result: Result) {
        if (androidId == null) {
            androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        }

        result.success(androidId)
    }

    private fun handleGetDeviceModel(result: Result) {
        result.success(Build.MODEL)
    }

    private fun handleGetSystemNameAndVersion(result: Result) {
        result.success("Android " + Build.VERSION.RELEASE)
    }

    private fun handleGetUiOrientation(result: Result) {
        result.success(getRotation())
    }

    private fun handleGetTotalDeviceMemoryMb(result: Result) {
        try {
            val activityManager =
                applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            // totalMem is in bytes, and two integer divisions by 1024 give whole megabytes:
            // 8,321,499,136 bytes becomes 8,126,464 and then 7936. Any exception answers null
            // instead of an error.
            result.success(memoryInfo.totalMem / 1024 / 1024)
        } catch (_: Exception) {
            result.success(null)
        }
    }

    private fun handleOpenAppSettings(result: Result) {
        // Without an attached activity nothing is launched, yet the call still answers success
        // with null, so the answer does not show whether the settings screen opened.
        activity?.also { safeActivity ->
            val appSettingsIntent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", safeActivity.packageName, null)
            )
            safeActivity.startActivity(appSettingsIntent)
        }

        result.success(null)
    }

    private fun handleShieldWebViewsFromImeInsets(result: Result) {
        val rootView = activity?.window?.decorView
        if (rootView == null) {
            // No window to hook.
            result.success(0)
            return
        }
        // Answers with whatever ImeInsetShield.shieldWebViews returns for the window's decor view.
        result.success(ImeInsetShield.shieldWebViews(rootView))
    }

    private fun handleGetSharedAccountKeys(result: Result) {
        val cfgs = SharedDataWhitelist.getInstance(applicationContext)
        // The whitelist packages handle is wrapped with nullAfter(5000) before subscribing.
        val handle = cfgs.getWhitelistPackages().nullAfter(5000)

        handle.subscribeUiWith(
            applicationContext,
            { sharedAccountKeys: List<String>? ->
                // Never return our own package.
                val myPackageName = applicationContext.packageName
                // A null list from the handle becomes an empty list, and the error branch also
                // answers an empty list, so both callbacks give Dart a list.
                val filteredKeys = sharedAccountKeys?.filter { packageName ->
                    packageName != myPackageName
                } ?: emptyList()

                result.success(filteredKeys)
            },
            { error: Exception ->
                SentryLogcatAdapter.e(LOG_TAG, "Failed to load shared account keys $error", error)
                result.success(emptyList<String>())
            }
        )
    }

    private fun handleUpdateAndroidWhitelist(call: MethodCall, result: Result) {
        // The arguments must be a map, which is passed whole to the shared whitelist instance;
        // success is answered as soon as update returns.
        val map = call.arguments as Map<*, *>
        val whitelistData = SharedDataWhitelist.getInstance(applicationContext)
        whitelistData.update(map)
        result.success(null)
    }

    private fun handleSetImpellerDisabledModels(call: MethodCall, result: Result) {
        // The arguments must be a list of strings, handed whole to a new storage instance and
        // saved before success is answered.
        val storage = ImpellerDisabledModelsStorage(applicationContext)
        storage.save(call.arguments as List<String>)
        result.success(null)
    }

    private fun handleSetSharedAccounts(call: MethodCall, result: Result) {
        // environment and scidEnvironment are required, and the !! throws before any task starts
        // if either is missing. A missing accounts list saves an empty list.
        val environment = call.argument<String>("environment")!!
        val scidEnvironment = call.argument<String>("scidEnvironment")!!
        val accounts = call.argument<List<Map<String, String>>>("accounts")

        // Storage construction, the IdAccount.fromMap mapping and saveAccounts all run inside
        // task, so a failure in any of them reaches the error callback and is answered as a
        // channel error.
        task {
            val sharedAccountStorage = SharedAccountStorage(
                applicationContext,
                environment,
                scidEnvironment
            )
            val idAccounts = accounts?.map { map ->
                IdAccount.fromMap(map)
            } ?: emptyList()
            sharedAccountStorage.saveAccounts(idAccounts)
        }
            .subscribeUiWith(
                applicationContext,
                { result.success(null) },
                { error: Exception ->
                    result.error("Failed to save shared accounts", error.message, null)
                }
            )
    }

    @Suppress("UNCHECKED_CAST")
    private fun handleGetSharedAccounts(call: MethodCall, result: Result) {
        // All three arguments are required here, and key selects which shared accounts
        // loadSharedAccounts returns.
        val environment = call.argument<String>("environment")!!
        val scidEnvironment = call.argument<String>("scidEnvironment")!!
        val key = call.argument<String>("key")!!

        val sharedAccountStorage = SharedAccountStorage(
            applicationContext,
            environment,
            scidEnvironment
        )
        sharedAccountStorage
            .loadSharedAccounts(key)
            .thenUi { idAccounts ->
                idAccounts.map { idAccount ->
                    idAccount.jsonMap()
                }
            }
            .subscribeUiWith(
                applicationContext,
                { list ->
                    result.success(list)
                },
                { error ->
                    SentryLogcatAdapter.e(LOG_TAG, "Failed to load shared accounts $error", error)
                    // A load failure is logged and answered with an empty list rather than a
                    // channel error, unlike setSharedAccounts.
                    result.success(emptyList<String>())
                }
            )
    }

    private fun handleGetString(call: MethodCall, result: Result) {
        // The argument is the bare key string, not a map.
        val key = call.arguments as String

        // A missing entry or a missing storage answers null, and an exception from the storage
        // read is logged and returned as a channel error.
        task { encryptedStorage?.get(key) }
            .subscribeUiWith(
                applicationContext,
                { value: String? ->
                    result.success(value)
                },
                { error: Exception ->
                    SentryLogcatAdapter.e(LOG_TAG, "Failed to get string $error", error)
                    result.error("Failed to get string", error.message, null)
                }
            )
    }

    private fun handlePutString(call: MethodCall, result: Result) {
        // Only the key is required; a missing value argument passes null to put.
        val key = call.argument<String>("key")!!
        val value = call.argument<String>("value")

        task { encryptedStorage?.put(key, value) }
            .subscribeUiWith(
                applicationContext,
                {
                    // Success carries no value, and the same answer is given when storage is
                    // missing and nothing was written.
                    result.success(null)
                },
                { error: Exception ->
                    SentryLogcatAdapter.e(LOG_TAG, "Failed to put string $error", error)
                    result.error("Failed to put string", error.message, null)
                }
            )
    }

    companion object {
        private const val LOG_TAG = "ScidPlugin"
    }
}
