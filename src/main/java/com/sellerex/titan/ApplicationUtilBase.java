/*
 * Static helpers that reach the running GameApp through GameApp.getInstance() to read device,
 * build, locale, memory and clipboard data, to store key-value pairs, and to open URLs or the
 * store page. Calls touching views, the clipboard or orientation are posted to the UI thread, and
 * pasteString blocks its caller until that post has run. Static fields cache the Android ID and
 * the total-memory figure and hold one reusable Debug.MemoryInfo.
 */
package com.sellerex.titan;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Debug;
import android.util.DisplayMetrics;

import app.guard.NativeCore;
import app.guard.StringLookup;

import io.sentry.android.core.SentryLogcatAdapter;
import io.sentry.instrumentation.file.SentryFileReader;

import java.io.BufferedReader;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


public class ApplicationUtilBase {

    static {
        NativeCore.a(ApplicationUtilBase.class, 16);
    }

    public static final String PREFERENCES_NEW = "storage_new";
    public static final String PREFERENCES_OLD = "storage";

    public static String cachedAndroidId;
    public static Debug.MemoryInfo memoryInfo;
    public static int cachedTotalMemory;

    /**
     * Maps a numeric key to one device detail as text: 256 to 270 read android.os.Build fields,
     * 271 to 273 read the default display's metrics, and 274 and 275 report memory. Any other key
     * leaves value null.
     */
    public static String getPlatformDetail(int key) {
        GameApp activity = GameApp.getInstance();
        String value = null;
        switch (key) {
            case 256: value = android.os.Build.BOARD; break;
            case 257: value = android.os.Build.BOOTLOADER; break;
            case 258: value = android.os.Build.BRAND; break;
            case 259: value = android.os.Build.CPU_ABI; break;
            case 260: value = android.os.Build.CPU_ABI2; break;
            case 261: value = android.os.Build.DEVICE; break;
            case 262: value = android.os.Build.DISPLAY; break;
            case 263: value = android.os.Build.FINGERPRINT; break;
            case 264: value = android.os.Build.HARDWARE; break;
            case 265: value = android.os.Build.MANUFACTURER; break;
            case 266: value = android.os.Build.MODEL; break;
            case 267: value = android.os.Build.PRODUCT; break;
            case 268: value = android.os.Build.TAGS; break;
            case 269: value = android.os.Build.TYPE; break;
            case 270: value = android.os.Build.VERSION.RELEASE; break;
            case 271: {
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                value = String.valueOf(metrics.xdpi);
                break;
            }
            case 272: {
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                value = String.valueOf(metrics.ydpi);
                break;
            }
            case 273: {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                value = String.valueOf(displayMetrics.density);
                break;
            }
            // Multiplying by long literals widens the int before it can overflow: a cached 3800
            // becomes 3984588800, which is above Integer.MAX_VALUE.
            case 274: value = String.valueOf(ApplicationUtilBase.getTotalMemory() * 1024L * 1024L); break;
            case 275: {
                // availMem is in bytes. The cast needs the looked-up service name to resolve to
                // the ActivityManager.
                ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
                ActivityManager activityManager = (ActivityManager) activity.getSystemService(StringLookup.get(205011066));
                activityManager.getMemoryInfo(outInfo);
                value = String.valueOf(outInfo.availMem);
                break;
            }
        }

        // Covers unknown keys and Build fields that are null, so this method never returns null.
        if (value == null) { value = StringLookup.get(416807626); }

        return value;
    }

    /**
     * On the first real read it takes the first line of the looked-up file and splits it on the
     * looked-up regex. It parses the second token and shifts it right by 10, which divides by 1024
     * and truncates: a token of 7864320 caches 7680.
     */
    public static int getTotalMemory() {
        // -267522035 marks the value as not read yet
        if (cachedTotalMemory == -267522035) {
            try {
                try (SentryFileReader fileReader = new SentryFileReader(StringLookup.get(1751943216));
                     BufferedReader bufferedReader = new BufferedReader(
                        fileReader, 8192)) {
                    String valueToken = bufferedReader.readLine().split(StringLookup.get(509657232))[1];
                    cachedTotalMemory = (Integer.parseInt(valueToken) >> 10);
                }
            } catch (Exception e) {
                cachedTotalMemory = 0;
                GameApp.debuggerException(e);
            }
        }

        return cachedTotalMemory;
    }

    public static String getBundleID() {
        GameApp activity = GameApp.getInstance();
        return activity.getPackageName();
    }

    public static String getAppVersion() {
        String version;
        GameApp activity = GameApp.getInstance();
        PackageInfo pinfo;
        try {
            pinfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            version = pinfo.versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            GameApp.debuggerException(e);
            version = StringLookup.get(800575444);
        }
        return version;
    }

    public static String getServerEnvironment() {
        if (GameApp.getInstance() != null) {
            // The cast requires the game's build config to hold a String under this key; with no
            // GameApp instance yet, a fixed fallback is returned.
            return (String)GameApp.getInstance().getBuildConfigFromGame(StringLookup.get(2011604900));
        }
        return StringLookup.get(2018789635);
    }

    public static void setKeepScreenOn(boolean on)
    {
        GameApp gameApp = GameApp.getInstance();

        final GL2JNISurfaceView surfaceView;
        surfaceView = gameApp.getView();

        if (surfaceView == null)
            return;

        // View changes must happen on the UI thread, so the flag is posted there, and the method
        // returns before it is applied; a view that does not exist yet makes the call do nothing.
        gameApp.runOnUiThread(() -> surfaceView.setKeepScreenOn(on));
    }

    public static String pasteString() {
        String result = StringLookup.get(667018670);
        GameApp activity = GameApp.getInstance();
        
        // The clipboard is read on the UI thread through a FutureTask, and task.get() blocks this
        // thread until it has run. From the UI thread itself, runOnUiThread runs the task at once,
        // so there is no wait. No clip, or a clip with no items, gives empty text, and
        // coerceToText turns non-text items into text.
        FutureTask<String> task = new FutureTask<String>(() -> {
            ClipData clip = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
            return clip == null || clip.getItemCount() == 0 ? "" : clip.getItemAt(0).coerceToText(activity).toString();
        });
        activity.runOnUiThread(task);
        
        try {
            result = task.get();
        } catch (Exception e) {
            SentryLogcatAdapter.w(StringLookup.get(1707789039), StringLookup.get(688392921), e);
        }
        
        return result;
    }

    public static void copyString(String string) {
        GameApp activity = GameApp.getInstance();
        // Posted like setKeepScreenOn, so the clipboard may not hold the text yet when this
        // returns; the clip label is null.
        activity.runOnUiThread(() -> ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, string)));
    }

    /**
     * Returns a fixed looked-up string; nothing is read from the device, and getOpenUDID works the
     * same way.
     */
    public static String getIMEI() {
        return StringLookup.get(1178807227);
    }

    public static String getOpenUDID() {
        return StringLookup.get(1295568618);
    }

    public static String getAndroidID() {
        // Cached after the first non-null answer; while the system returns null, every call asks
        // again.
        if (cachedAndroidId == null){
            GameApp activity = GameApp.getInstance();
            cachedAndroidId = android.provider.Settings.Secure.getString(activity.getContentResolver(), StringLookup.get(1151669552));
        }
        return cachedAndroidId;
    }

    public static String getPreferredLanguage()
    {
        Locale loc = Locale.getDefault();
        String language = loc.getLanguage();
        String country = loc.getCountry();
        if (!country.isEmpty()) {
            // Joins language and country with a looked-up separator, for example en and US; with
            // no country only the language code is returned.
            return language + StringLookup.get(820301883) + country;
        } else {
            return language;
        }
    }

    public static String getLocaleCountry()
    {
        String countryCode = Locale.getDefault().getCountry();

        Pattern countryPattern = Pattern.compile(StringLookup.get(1832668041), Pattern.CASE_INSENSITIVE);

        Matcher matcher = countryPattern.matcher(countryCode);
        if (matcher.matches()) {
            // Matching ignores case, so the result is upper-cased with Locale.ROOT to avoid
            // locale-specific case rules; a country that fails the looked-up pattern gets the
            // looked-up fallback.
            return countryCode.toUpperCase(Locale.ROOT);
        }

        return StringLookup.get(1545015934);
    }

    public static String getTimeZoneID()
    {
        TimeZone tz = TimeZone.getDefault();
        return tz.getID();
    }

    public static void storeKeyValue(String key, String value)
    {
        // A null value is replaced by a looked-up string; a null key or a missing GameApp makes
        // the call do nothing.
        if (value == null) {
            value = StringLookup.get(1776204060);
        }
            
        GameApp activity = GameApp.getInstance();
        if (key != null && activity != null) {
            activity.storeKeyValue(key, value);
        }
    }
    
    public static void removeKeyValue(String key)
    {
        // Removal stores a looked-up value under the key through storeKeyValue rather than
        // deleting the entry.
        storeKeyValue(key, StringLookup.get(1228074396));
    }

    public static boolean isLowLatencyDevice() {
        boolean hasLowLatencyFeature = false;
        boolean hasSecondLatencyFeature = false;

        if (GameApp.getInstance() != null) {
            hasLowLatencyFeature = GameApp.getInstance().getPackageManager().hasSystemFeature(StringLookup.get(1595577763));
            hasSecondLatencyFeature = GameApp.getInstance().getPackageManager().hasSystemFeature(StringLookup.get(1653654148));
        }

        return hasLowLatencyFeature || hasSecondLatencyFeature;
    }

    public static boolean isAmazonDeviceMessagingSupported() {
        return false;
    }

    public static boolean canOpenURL(String url) {
        PackageManager manager = GameApp.getInstance().getPackageManager();
        // For URLs with this looked-up prefix, the result is whether one looked-up package is
        // installed at version code 3002850 or higher; not installed gives false. Other URLs are
        // true when any activity resolves the looked-up action with the parsed URI.
        if (url.startsWith(StringLookup.get(1896732469))) {
            try {
                PackageInfo info;
                int minVersionCode = 3002850;

                info = manager.getPackageInfo(StringLookup.get(226368450), 0);
                return info.versionCode >= minVersionCode;
            } catch (final PackageManager.NameNotFoundException e) {
                return false;
            }
        } else {
            final Intent intent = new Intent(StringLookup.get(490871011), Uri.parse(url));
            final List<ResolveInfo> list = manager.queryIntentActivities(intent, 0);
            return list.size() > 0;
        }
    }
    
    public static void openURL(String url) {
        Context context = GameApp.getInstance();
        String urlToStartActivity;
        final String intentAction = StringLookup.get(1722315528);
        final String urlPrefix = StringLookup.get(729003523);

        // Prefixes are tested in order, and the first match decides how the URL is launched. In
        // three of the five branches, an ActivityNotFoundException goes to
        // GameApp.debuggerException instead of being thrown.
        if (url.startsWith(StringLookup.get(945458452)) || url.startsWith(urlPrefix)
                || url.startsWith(StringLookup.get(910842130))) {
            // String.replace swaps every literal occurrence of one looked-up text for another
            // before the URI is parsed.
            urlToStartActivity = url.replace(StringLookup.get(607594131), StringLookup.get(1993636543));

            try {
                Intent intent = new Intent(intentAction, Uri.parse(urlToStartActivity));
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                GameApp.debuggerException(e);
            }

        } 
        else if (url.startsWith(StringLookup.get(1524145795))) {
            try {
                Intent intent = new Intent(intentAction, Uri.parse(url));
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // If nothing handles the direct intent, the same URI is offered through a chooser
                // with a second looked-up action and title; a failure there is not caught.
                final Uri uri = Uri.parse(url);
                final Intent intent = new Intent(StringLookup.get(777175160));
                intent.setData(uri);

                context.startActivity(Intent.createChooser(intent, StringLookup.get(886571918)));
            }
        } 
        else if (url.startsWith(StringLookup.get(1920573240))) {
            try {
                // Since the URL starts with this prefix, indexOf returns 0, and the text from
                // index 11 on becomes an Intent action rather than a URI.
                int startIndex = url.indexOf(StringLookup.get(1920573240)) + 11;
                String intentUri = url.substring(startIndex);

                context.startActivity(new Intent(intentUri));
            } catch (ActivityNotFoundException e) {
                GameApp.debuggerException(e);
            }
        } 
        else if (url.startsWith(StringLookup.get(1889658106))) {
            // This branch has no catch, so an ActivityNotFoundException reaches the caller.
            Intent intent = new Intent(intentAction, Uri.parse(url));
            context.startActivity(intent);

        } 
        else {
            try {
                // Any other URL gets urlPrefix, one of the first branch's prefixes, put in front
                // and is opened with intentAction.
                urlToStartActivity = urlPrefix + url;
                Intent intent = new Intent(intentAction, Uri.parse(urlToStartActivity));
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                GameApp.debuggerException(e);
            }
        }
    }

    public static void setRequestedOrientation() {
        GameApp activity = GameApp.getInstance();
        // Re-applies the activity's requestedOrientation field on the UI thread, so a value
        // written to that field takes effect only when this runs.
        activity.runOnUiThread(() -> activity.setRequestedOrientation(activity.requestedOrientation));

    }
    
    public static void openMarketURL() {
        Context context = GameApp.getInstance();
        // The store URL is a looked-up prefix followed by this app's package name; if nothing
        // handles it, the error is reported and no fallback is opened.
        final String url = StringLookup.get(648490125) + context.getPackageName();

        Context activity = GameApp.getInstance();
        
        try {
            activity.startActivity(new Intent(StringLookup.get(2015992013), Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            GameApp.debuggerException(e);
        }
    }
    
    public static int getResidentMemoryInMB() {
        // One MemoryInfo is made lazily and refilled on each call. getTotalPss is in kilobytes, so
        // integer division by 1024 gives whole megabytes rounded down: 153600 kB gives 150.
        if (memoryInfo == null)
            memoryInfo = new Debug.MemoryInfo();
        
        Debug.getMemoryInfo(memoryInfo);
        final int MEM = memoryInfo.getTotalPss() / 1024;
        
        return MEM;
    }
}
