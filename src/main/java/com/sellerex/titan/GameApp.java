/*
 * Runs the game as one Android activity and passes its lifecycle, focus, key, display,
 * configuration and activity-result events to a native engine. Most of these calls are guarded by
 * whether the native libraries are loaded. onCreate chooses a storage directory and sets up three
 * encrypted preference stores. It then either posts NativeLoadTask on a placeholder surface view
 * or creates the native game, the purchase manager and the real surface view at once. Local
 * notifications live in two parallel static vectors guarded by scheduledNotifications. onStop
 * hands future ones to AlarmManager and saves them as a JSON array in notificationPrefs, and
 * handleResume and the cancel methods withdraw those alarms again. The static helpers reach the
 * activity through the static instance field, which onCreate sets, so most of them need onCreate
 * to have run first.
 */
package com.sellerex.titan;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.backup.BackupManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.StatFs;
import android.os.Vibrator;
import android.service.notification.StatusBarNotification;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;
import android.view.DisplayCutout;
import android.view.inputmethod.InputMethodManager;

import app.guard.StringLookup;
import guard.WindowFlags;

import io.sentry.SentryLevel;
import io.sentry.android.core.SentryLogcatAdapter;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import org.fmod.FMOD;

import com.sellerex.titan.milalor.BuildConfig;

import com.aldelin.android.emulator.EmulatorDetector;
import org.json.JSONArray;
import org.json.JSONObject;


/**
 * The activity that native code and the static helpers reach through the static instance field.
 * Notification scheduling, secure key-value storage, safe-area margins and soft-keyboard
 * measurement are all coordinated from here.
 */
public class GameApp extends Activity {
    /**
     * Component class that each alarm broadcast in buildPendingNotification is addressed to. The
     * no-argument constructor passes TimeAlarm.
     */
    public final Class alarmIntentClass;
    /**
     * Log-out reason codes. Each constant has a distinct value from 0 to 9.
     */
    public static final int LOG_OUT_REASON_UNKNOWN = 0;
    public static final int LOG_OUT_REASON_AUTH_EXPIRED = 2;
    public static final int LOG_OUT_REASON_USER = 1;
    public static final int LOG_OUT_REASON_NOT_IN_WHITE_LIST = 5;
    /**
     * String resource id used for gameTitle in onCreate. -1 means no id was given, and the title
     * is then looked up by resource name instead.
     */
    public final int titleResId;
    public static final int LOG_OUT_REASON_SWITCH_USER = 3;
    public static final int LOG_OUT_REASON_CANCEL_QQ_AUTH = 7;
    public static final int LOG_OUT_REASON_LOGIN_TIMEOUT = 4;
    public static final int LOG_OUT_REASON_CANCEL_WECHAT_AUTH = 8;
    public static final int LOG_OUT_REASON_DENY_WECHAT_AUTH = 9;
    public static final int LOG_OUT_REASON_ANTI_ADDICTION = 6;
    /**
     * The orientation codes 1, 2, 4 and 8 are distinct single bits, so a set of allowed
     * orientations fits into one int.
     */
    public static final int ScreenOrientation_LandscapeLeft = 4;
    public static final int ScreenOrientation_PortraitUpsideDown = 2;
    public static final int ScreenOrientation_Portrait = 1;
    public static final int ScreenOrientation_LandscapeRight = 8;
    /**
     * Assigned in onCreate. Static methods such as cancelAllNotifications, createNotification and
     * debuggerWarning dereference it without a null check, so they must not be called before an
     * activity has been created.
     */
    public static GameApp instance;
    /**
     * Null until onCreate creates a surface view. runOnView, setSystemUiVisibility, onBackPressed
     * and onNewIntent check it, but the picture-in-picture and multi-window handlers do not.
     */
    public GL2JNISurfaceView view;
    public DisplayManager.DisplayListener displayListener = null;
    public PurchaseManagerGoogle purchaseManager;
    public GoogleServiceClient googleServiceClient;
    /**
     * Set to true in onStop and back to false in onStart once the natives are loaded.
     * createNotification reads it under the scheduledNotifications lock to decide whether a new
     * alarm must be registered and saved right away.
     */
    public boolean stopped;
    /**
     * The four safe margins are kept in unscaled pixels. setScaledSafeMargins multiplies them by
     * the view scale before they are sent to native code.
     */
    public int safeMarginStart = 0;
    public int requestedOrientation;
    /**
     * Written on the main thread by keyboardPostRunnable and read by beforeLogicCallback. A value
     * of 0 means no keyboard is covering the window.
     */
    public float keyboardSize;
    public int safeMarginEnd = 0;
    public String googlePlayClientId = "";
    public AlarmManager alarmManager;
    public String gameTitle = "this game";
    public WifiManager.WifiLock wifiLock;
    public Bundle savedState;
    public int safeMarginTop = 0;
    /**
     * Null until onCreate has finished its first-time setup. onStop, createNotification and
     * cancelNotification check it before touching stored notifications.
     */
    public SharedPreferences notificationPrefs = null;
    public int safeMarginBottom = 0;
    public final ArrayList<OnActivityResultListener> activityResultListeners = new ArrayList<>();
    /**
     * Cycles through 0, 1, 2 and 3 while the keyboard is visible. A new measurement is posted only
     * when it is 0.
     */
    public int keyboardFrameCounter = 0;
    public final Runnable keyboardPostRunnable = () -> {
        // Measures how much of the window the soft keyboard covers.
        android.graphics.Rect visibleFrame = new android.graphics.Rect();
        View decorView = this.getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(visibleFrame);
        // Worked example: a decor view 2400 px high whose visible frame ends at 1500 gives 900. A
        // visible frame that reaches the bottom gives 0, and the max keeps the result from going
        // negative.
        this.keyboardSize = (float) Math.max(0, decorView.getHeight() - visibleFrame.bottom);
    };
    /**
     * A Vector, so adds from any thread are synchronized. debuggerException and debuggerWarning
     * append to it, and getDebuggerExceptions hands out the same object.
     */
    public final Vector<String> debuggerMessages = new Vector<>();
    /**
     * The background thread started in onCreate that runs emulator detection. isEmulator joins it
     * before reading emulatorDetected.
     */
    public Thread emulatorCheckThread;
    public boolean emulatorDetected;
    /**
     * Makes the heavy setup block in onCreate run only once for this object.
     */
    public boolean initialized;
    /**
     * pendingFocusGain is set by onStart when the window has no focus, so that handleResume waits
     * until handleFocusGained sees focus return.
     */
    public boolean pendingFocusGain;
    public boolean finishRequested;
    /**
     * secureUserPrefs and secureKeyPrefs both hold the values of storeKeyValue. legacySecurePrefs
     * is opened only to move one older value into notificationPrefs.
     */
    public SecurePreferences secureUserPrefs;
    public SecurePreferences secureKeyPrefs;
    public SecurePreferences legacySecurePrefs;
    /**
     * Seeded with the current time in epoch seconds. createNotification increments it before use,
     * so the first request code of a run is the seed plus one.
     */
    public static int notificationIdCounter = (int) (System.currentTimeMillis() / 1000L);
    /**
     * Parallel to scheduledNotificationTimes: index i of the times vector holds the fire time, in
     * epoch milliseconds, of entry i here. Every add or remove changes both vectors while holding
     * this vector's lock.
     */
    public static final Vector<ScheduledNotification> scheduledNotifications = new Vector<>();
    public static final Vector<Long> scheduledNotificationTimes = new Vector<>();
    /**
     * NaN never equals a float, so the first measurement taken while the keyboard is visible is
     * always reported, even when it is 0.
     */
    public float lastKeyboardSize = Float.NaN;
    public Handler mainHandler;
    public boolean focusLost;
    public Vector<ActivityEventListener> activityEventListeners;
    /**
     * -1 means unset. setSystemUiVisibility replaces it with its default flag set the first time
     * it runs.
     */
    public int systemUiFlags = -1;
    public final MilalorActivityLifecycleCallbacks lifecycleCallbacks = new MilalorActivityLifecycleCallbacks();
    public OnBackInvokedCallback backInvokedCallback;
    public final ReentrantLock lock = new ReentrantLock();
    /**
     * Notifications that have been shown, keyed by notificationId. handleResume reports each one
     * as received-only and then clears the map, and a notification that was tapped is removed
     * first by handleNotificationIntent.
     */
    public static final ConcurrentHashMap<String, NotificationData> displayedNotifications = new ConcurrentHashMap<>();
    public static final int SHOW_STORE_PAGE_REQUEST_CODE = 990001;
    /**
     * Allows only one store-page request at a time. It is claimed with compareAndSet in
     * showStorePage.
     */
    public final AtomicBoolean storePageRequestPending = new AtomicBoolean(false);

    /**
     * Returns true only when it writes or removes something. An empty value deletes the key
     * instead of storing it. For example, stored "a" with value "a" returns false, and stored "a"
     * with value "" removes the key and returns true. The method is synchronized on the activity,
     * as are storeKeyValue and getKeyValue, which calls it while holding that monitor.
     */
    public final synchronized boolean storeIfChanged(String key, String value, SecurePreferences securePrefs) {
        boolean changed;
        if (securePrefs.getString(key).equals(value)) {
            changed = false;
        } else {
            if (value.isEmpty()) {
                securePrefs.removeValue(key);
            } else {
                securePrefs.put(key, value);
            }
            changed = true;
        }
        return changed;
    }

    public Bundle getBundle() {
        return this.savedState;
    }

    public static GameApp getInstance() {
        return instance;
    }

    public Vector<String> getDebuggerExceptions() {
        return this.debuggerMessages;
    }

    /**
     * Clears the in-memory schedule, then cancels each alarm found in the persisted JSON list. The
     * stored text is read before its key is removed, so the entries can still be walked after the
     * removal.
     */
    public static void cancelAllNotifications() {
        AlarmManager alarmManager = instance.alarmManager;
        synchronized (scheduledNotifications) {
            scheduledNotifications.clear();
            scheduledNotificationTimes.clear();
        }
        String storedNotifications = instance.notificationPrefs.getString(StringLookup.get(1644217905), StringLookup.get(1203950910));
        if (storedNotifications.isEmpty()) {
            return;
        }
        instance.notificationPrefs.edit().remove(StringLookup.get(417270211)).apply();
        try {
            JSONArray storedArray = new JSONArray(storedNotifications);
            // AlarmManager.cancel matches a PendingIntent by request code and intent, not by the
            // original object. Each stored entry is therefore rebuilt through
            // buildPendingNotification with its saved request code to obtain an equivalent
            // PendingIntent.
            for (int i = 0; i < storedArray.length(); ++i) {
                JSONObject storedObject = storedArray.getJSONObject(i);
                String notificationId = storedObject.getString(StringLookup.get(533401772));
                String summary = storedObject.getString(StringLookup.get(168628443));
                String title = storedObject.optString(StringLookup.get(662334753));
                String sound = storedObject.optString(StringLookup.get(369806448));
                String message = storedObject.getString(StringLookup.get(1187911329));
                int requestCode = storedObject.getInt(StringLookup.get(673486428));
                String channelId = storedObject.optString(StringLookup.get(945643527));
                String iconName = storedObject.optString(StringLookup.get(1499218332));
                String imageName = storedObject.optString(StringLookup.get(1156429242));
                String groupKey = storedObject.optString(StringLookup.get(872848540));
                int badge = storedObject.optInt(StringLookup.get(2040015909));
                NotificationSource notificationSource = NotificationSource.fromCode(storedObject.optInt(StringLookup.get(66090076), NotificationSource.NOT_SET.code));
                String uniqueId = storedObject.optString(StringLookup.get(1845123217), StringLookup.get(1019842133));
                String extraData = storedObject.optString(StringLookup.get(142806182), StringLookup.get(806167721));
                ScheduledNotification notification = GameApp.buildPendingNotification(notificationId, message, title, summary, requestCode, sound, channelId, iconName, imageName, badge, groupKey, notificationSource, uniqueId, extraData);
                if (alarmManager != null) {
                    alarmManager.cancel(notification.pendingIntent);
                    GameApp.trackNotificationCanceled(notification);
                }
            }
        }
        catch (Exception exception) {
            SentryTitan.captureException(exception);
            SentryLogcatAdapter.e(StringLookup.get(1945108721), StringLookup.get(355331100), exception);
            GameApp.debuggerException(exception);
        }
    }

    public static boolean isNativeLibraryLoaded() {
        return TitanApplication.nativeLibrariesLoaded;
    }

    /**
     * Turns the extras of a notification tap into a NotificationData and reports it as received.
     * An intent with no extras is ignored.
     */
    public static void handleNotificationIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        String title = bundle.getString(StringLookup.get(1480067085));
        String message = bundle.getString(StringLookup.get(474921981));
        String chronosEventId = bundle.getString(StringLookup.get(694391259));
        String uniqueId = bundle.getString(StringLookup.get(1230739019));
        String gameNotificationId = bundle.getString(StringLookup.get(238550587));
        String localNotificationId = bundle.getString(StringLookup.get(1331232472));
        bundle.getInt(StringLookup.get(666771035), -1);
        int notSetCode = NotificationSource.NOT_SET.code;
        int source = bundle.getInt(StringLookup.get(1168025914), notSetCode);
        // A missing source is inferred. A non-empty chronos event id gives CHRONOS, and anything
        // else gives SERVER.
        if (source == NotificationSource.NOT_SET.code) {
            source = chronosEventId != null && !chronosEventId.isEmpty() ? NotificationSource.CHRONOS.code : NotificationSource.SERVER.code;
        }
        NotificationData notificationData = new NotificationData();
        String emptyValue = StringLookup.get(1102039777);
        notificationData.title = title == null ? emptyValue : title;
        notificationData.actionId = StringLookup.get(1520128943);
        notificationData.message = message == null ? emptyValue : message;
        notificationData.chronosEventId = chronosEventId == null || chronosEventId.isEmpty() ? emptyValue : chronosEventId;
        // Chooses notificationId. A LOCAL notification with a non-empty local id uses that id.
        // Otherwise a non-empty uniqueId is used, and failing both a random UUID. Example: source
        // LOCAL, uniqueId "u1" and local id "n7" give notificationId "n7" and uniqueId "u1".
        if (uniqueId != null && !uniqueId.isEmpty()) {
            notificationData.uniqueId = uniqueId;
            if (source == NotificationSource.LOCAL.code && localNotificationId != null && !localNotificationId.isEmpty()) {
                notificationData.notificationId = localNotificationId;
            } else {
                notificationData.notificationId = uniqueId;
            }
        } else if (source == NotificationSource.LOCAL.code && localNotificationId != null && !localNotificationId.isEmpty()) {
            notificationData.notificationId = localNotificationId;
        } else {
            notificationData.notificationId = UUID.randomUUID().toString();
        }
        notificationData.source = source;
        notificationData.channelId = bundle.getString(StringLookup.get(1070235982), emptyValue);
        notificationData.chronosEventId = chronosEventId == null ? emptyValue : chronosEventId;
        notificationData.extraData = bundle.getString(StringLookup.get(658828315), emptyValue);
        notificationData.gameNotificationId = gameNotificationId == null || gameNotificationId.isEmpty() ? emptyValue : gameNotificationId;
        // Removing the id first keeps handleResume from also reporting this tapped notification as
        // received-only.
        GameApp.removeDisplayedNotificationFromCancelTracking(notificationData.notificationId);
        GameApp.trackNotificationReceived(notificationData);
    }

    /**
     * Blocks the caller until the detector thread has finished. An interrupt is swallowed, and the
     * flag as it stands at that point is returned.
     */
    public static boolean isEmulator() {
        try {
            GameApp.getInstance().emulatorCheckThread.join();
        }
        catch (Exception exception) {
        }
        return GameApp.getInstance().emulatorDetected;
    }

    /**
     * Schedules a local notification. It returns its request code, or 0 when the fire time has
     * already passed and an alarm was set at once. An absolute fireTimeSeconds wins over
     * delaySeconds. When both are 0 or less, fireTime stays 0 and counts as past due. Example:
     * with fireTimeSeconds 0, delaySeconds 30 and a clock of 1,000,000 ms, fireTime becomes
     * 1,030,000.
     */
    public static int createNotification(String notificationId, String message, int delaySeconds, long fireTimeSeconds, int badge, String title, String sound, String channelId, String iconName, String imageName, String summary, String groupKey, String extraData) {
        String resolvedId = notificationId == null || notificationId.isEmpty() ? UUID.randomUUID().toString() : notificationId;
        String uniqueId = UUID.randomUUID().toString();
        long fireTime = 0L;
        if (fireTimeSeconds > 0L) {
            fireTime = fireTimeSeconds * 1000L;
        } else if (delaySeconds > 0) {
            fireTime = System.currentTimeMillis() + (long)delaySeconds * 1000L;
        }
        int requestCode = notificationIdCounter + 1;
        notificationIdCounter = requestCode;
        // Cancels any earlier entry that has the same new request code, including one persisted by
        // an earlier run, before the code is reused.
        GameApp.cancelNotification(requestCode);
        ScheduledNotification notification = GameApp.buildPendingNotification(resolvedId, message, title, summary, requestCode, sound, channelId, iconName, imageName, badge, groupKey, NotificationSource.LOCAL, uniqueId, extraData != null ? extraData : StringLookup.get(297839027));
        long currentTime = System.currentTimeMillis();
        // A past-due notification fires one second from now. It is not put into the vectors, so
        // cancelNotification cannot later find it by request code.
        if (fireTime <= currentTime) {
            if (Objects.equals(GameApp.instance.getPackageName(), StringLookup.get(216636529))) {
                Locale locale = Locale.US;
                SentryTitan.captureWarning(new StringBuilder(StringLookup.get(1653064114)).append(fireTime).append(StringLookup.get(1560571913)).append(currentTime).append(StringLookup.get(564991661)).append(resolvedId).toString());
            }
            String.valueOf(fireTime);
            AlarmManager alarmManager = instance.alarmManager;
            GameApp.trackNotificationScheduled(notification);
            long triggerTime = currentTime + 1000L;
            try {
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, notification.pendingIntent);
                return 0;
            }
            catch (IllegalStateException illegalStateException) {
                // Failure code 3 marks an IllegalStateException from AlarmManager and code 4 marks
                // any other failure. The same codes are used in saveScheduledNotification.
                SentryTitan.addEvent(null, SentryLevel.ERROR, illegalStateException, new SentryTitan.EventAttachment[]{new SentryTitan.EventFileAttachment(instance.getFilesDir().getParent() + StringLookup.get(2146718315))}, null);
                GameApp.trackDeliveryFailure(notification, 3);
            }
            catch (Exception exception) {
                SentryTitan.addEvent(null, SentryLevel.ERROR, exception, null, null);
                GameApp.trackDeliveryFailure(notification, 4);
            }
            return 0;
        }
        // A future notification is only recorded in memory here. Its alarm is registered in
        // onStop, or at once when the activity is already stopped.
        GameApp.trackNotificationScheduled(notification);
        synchronized (scheduledNotifications) {
            scheduledNotifications.add(notification);
            scheduledNotificationTimes.add(Long.valueOf(fireTime));
            GameApp app = instance;
            // Because stopped is set in onStop while holding this same lock, a notification added
            // at the same time is either registered by onStop's loop or saved here, never missed
            // by both.
            if (app.stopped && app.notificationPrefs != null) {
                GameApp.saveScheduledNotification(notification, fireTime);
            }
        }
        return requestCode;
    }

    /**
     * Builds the broadcast intent and its PendingIntent for one notification, together with a
     * ScheduledNotification that records the same fields. Both createNotification and the cancel
     * paths use it, so every alarm is built the same way.
     */
    public static ScheduledNotification buildPendingNotification(String notificationId, String message, String title, String summary, int requestCode, String sound, String channelId, String iconName, String imageName, int badge, String groupKey, NotificationSource notificationSource, String uniqueId, String extraData) {
        GameApp app;
        Intent intent = new Intent(app = GameApp.instance, app.alarmIntentClass);
        intent.putExtra(StringLookup.get(1923651531), message);
        intent.putExtra(StringLookup.get(1841585836), requestCode);
        intent.putExtra(StringLookup.get(1068038029), title);
        intent.putExtra(StringLookup.get(1298374012), summary);
        intent.putExtra(StringLookup.get(1373500663), notificationId);
        intent.putExtra(StringLookup.get(440626764), sound);
        intent.putExtra(StringLookup.get(1905185853), channelId);
        intent.putExtra(StringLookup.get(1998691504), iconName);
        intent.putExtra(StringLookup.get(1455062437), imageName);
        intent.putExtra(StringLookup.get(91069774), badge);
        intent.putExtra(StringLookup.get(961858522), groupKey);
        intent.putExtra(StringLookup.get(1957365387), notificationSource.code);
        intent.putExtra(StringLookup.get(268351888), uniqueId);
        // The extra data is put into the intent only when it is non-empty, but the record below
        // always holds a value. A null argument is replaced by the looked-up default.
        if (extraData != null && !extraData.isEmpty()) {
            intent.putExtra(StringLookup.get(893302512), extraData);
        }
        ScheduledNotification notification = new ScheduledNotification();
        String defaultExtraData = notification.extraData = StringLookup.get(1216814945);
        notification.requestCode = requestCode;
        notification.message = message;
        notification.title = title;
        notification.notificationId = notificationId;
        notification.summary = summary;
        notification.channelId = channelId;
        notification.source = notificationSource;
        notification.uniqueId = uniqueId;
        notification.extraData = extraData == null ? defaultExtraData : extraData;
        // The request code keeps each alarm's PendingIntent distinct, because intents that differ
        // only in extras match one another.
        notification.pendingIntent = PendingIntent.getBroadcast(GameApp.instance, requestCode, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        return notification;
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, configuration);
        this.view.onPictureInPictureModeChanged(isInPictureInPictureMode, configuration);
    }

    /**
     * Registers one alarm with a 600,000 ms (ten-minute) delivery window starting at fireTime,
     * then appends the notification to the persisted JSON list. It is called from
     * createNotification while the scheduledNotifications lock is held.
     */
    public static void saveScheduledNotification(ScheduledNotification notification, long fireTime) {
        String key = StringLookup.get(1068726118);
        try {
            instance.alarmManager.setWindow(AlarmManager.RTC_WAKEUP, fireTime, 600000L, notification.pendingIntent);
        }
        catch (IllegalStateException illegalStateException) {
            SentryTitan.addEvent(null, SentryLevel.ERROR, illegalStateException, new SentryTitan.EventAttachment[]{new SentryTitan.EventFileAttachment(instance.getFilesDir().getParent() + StringLookup.get(1042344983))}, null);
            GameApp.trackDeliveryFailure(notification, 3);
        }
        catch (Exception exception) {
            SentryTitan.addEvent(null, SentryLevel.ERROR, exception, null, null);
            GameApp.trackDeliveryFailure(notification, 4);
        }
        JSONObject notificationJson = GameApp.notificationToJson(notification);
        if (notificationJson == null) {
            return;
        }
        SharedPreferences sharedPreferences = instance.notificationPrefs;
        JSONArray storedArray;
        // If the stored list cannot be parsed, a new list is started and the earlier persisted
        // entries are lost.
        try {
            storedArray = new JSONArray(sharedPreferences.getString(key, StringLookup.get(1759661481)));
        }
        catch (Exception exception) {
            storedArray = new JSONArray();
        }
        storedArray.put(notificationJson);
        sharedPreferences.edit().putString(key, storedArray.toString()).apply();
    }

    /**
     * The update is dropped when there is no activity or it is stopped. Otherwise it is posted to
     * the view's queue, where runOnView drops it if no view exists yet.
     */
    public static void queuePushNotificationValueUpdate(int type, String token, String provider) {
        if (!(GameApp.getInstance() == null || GameApp.getInstance().isStopped())) {
            GameApp.getInstance().runOnView(() -> GameApp.setPushNotificationValues(type, token, provider));
        }
    }

    public static void removeDisplayedNotificationFromCancelTracking(String notificationId) {
        if (notificationId != null) {
            displayedNotifications.remove(notificationId);
        }
    }

    public PurchaseManager getPurchaseManager() {
        return this.purchaseManager;
    }

    /**
     * Makes repeated calls harmless, because only the first one reaches finish().
     */
    public void requestFinish() {
        if (this.finishRequested) {
            return;
        }
        this.finishRequested = true;
        this.finish();
    }

    public static String getAPKPath() {
        return GameApp.getInstance() != null ? GameApp.getInstance().getApplicationInfo().sourceDir : null;
    }

    /**
     * Runs the resume that onStart deferred, and only when onStart found the window unfocused. The
     * resume is posted to the UI thread as a full, non-focus-gain resume.
     */
    public void handleFocusGained() {
        if (this.focusLost && this.pendingFocusGain) {
            this.pendingFocusGain = false;
            this.runOnUiThread(() -> this.handleResume(false));
        }
    }

    public static Display.Mode getCurrentDisplayMode() {
        return GameApp.getInstance().getWindowManager().getDefaultDisplay().getMode();
    }

    public static void testDeviceIntegrity(byte[] data) {
        if (GameApp.getInstance() == null) {
            return;
        }
        GameApp.getInstance().getClass();
    }

    /**
     * Returns 0 while the user has notifications turned off. Otherwise it counts the notifications
     * this app currently shows in the status bar.
     */
    public static int getNumberOfActiveNotifications() {
        if (!GameApp.areNotificationsEnabled()) {
            return 0;
        }
        GameApp gameApp = GameApp.getInstance();
        StatusBarNotification[] activeNotifications = gameApp.getSystemService(NotificationManager.class).getActiveNotifications();
        List<StatusBarNotification> list = activeNotifications == null ? new ArrayList<>() : Arrays.asList(activeNotifications);
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (GameApp.isNativeLibraryLoaded()) {
            GameApp.nOnConfigurationChanged(configuration);
        }
        super.onConfigurationChanged(configuration);
    }

    /**
     * Results go first to the Google service client, whatever their request code. The purchase
     * manager gets only request 10000004. Next come the registered listeners, and native code
     * last.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        GoogleServiceClient googleServiceClient = this.googleServiceClient;
        if (googleServiceClient != null) {
            googleServiceClient.onActivityResult(requestCode, resultCode, intent);
        }
        PurchaseManager purchaseManager = this.purchaseManager;
        if (purchaseManager != null && requestCode == 10000004) {
            purchaseManager.onActivityResult(requestCode, resultCode, intent);
        }
        ArrayList<OnActivityResultListener> listeners;
        // The listeners are copied under the lock and called outside it, so one of them may remove
        // itself during the call without breaking the loop.
        synchronized (this.activityResultListeners) {
            listeners = new ArrayList<>(this.activityResultListeners);
        }
        for (OnActivityResultListener onActivityResultListener : listeners) {
            onActivityResultListener.onActivityResult(requestCode, resultCode, intent);
        }
        if (GameApp.isNativeLibraryLoaded()) {
            GameApp.nOnActivityResult(requestCode, resultCode, intent);
        }
    }

    public String getGooglePlayClientID() {
        return this.googlePlayClientId;
    }

    public String getKLSSO() {
        return StringLookup.get(888009526);
    }

    public boolean isStopped() {
        return this.stopped;
    }

    /**
     * Tests whether the named feature is in a static ArrayList field read by reflection. The
     * getField call throws first when BuildConfig lacks that field. Any failure, including a wrong
     * field type, logs a warning and returns false.
     */
    public static boolean isFeatureEnabled(String feature) {
        String fieldName = StringLookup.get(415629515);
        try {
            BuildConfig.class.getField(fieldName);
            return ((ArrayList)ReflectionUtils.getStaticFieldValue(StringLookup.get(1866169455), fieldName)).contains(feature);
        }
        catch (Exception exception) {
            String message = new StringBuilder(StringLookup.get(827056106)).append(feature).append(StringLookup.get(873099138)).toString();
            SentryLogcatAdapter.w(StringLookup.get(1408335051), message);
            return false;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // handleFocusGained runs before focusLost is updated, so it still sees the old value,
        // which is true when focus had been lost earlier.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            this.handleFocusGained();
            this.setSystemUiVisibility();
        }
        boolean lostFocus = !hasFocus;
        this.focusLost = lostFocus;
        if (GameApp.isNativeLibraryLoaded()) {
            GameApp.nOnWindowFocusChanged(hasFocus);
        }
    }

    public static void hapticFeedback(int type) {
        if (GameApp.getInstance() != null) {
            GameApp.getInstance().runOnUiThread(() -> GameApp.getInstance().view.performHapticFeedback(type));
        }
    }

    /**
     * Vibrates for 400 ms when the device has a vibrator. Errors are only logged.
     */
    public static void vibrateDevice() {
        try {
            Vibrator vibrator = (Vibrator)instance.getSystemService(StringLookup.get(1980240635));
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(400L);
            }
        }
        catch (Exception exception) {
            String tag = StringLookup.get(1804174022);
            String message = StringLookup.get(455091768);
            SentryLogcatAdapter.e(tag, message, exception);
        }
    }

    /**
     * Reports a failed alarm registration as a delivery, with deliveryErrorCode set to 3 or 4. A
     * missing source is reported as LOCAL, and nothing is sent while the natives are not loaded.
     */
    public static void trackDeliveryFailure(ScheduledNotification notification, int deliveryErrorCode) {
        if (!GameApp.isNativeLibraryLoaded()) {
            return;
        }
        NotificationData notificationData = new NotificationData();
        String notificationId = notification.notificationId;
        String emptyValue = StringLookup.get(980086674);
        notificationData.notificationId = notificationId == null ? emptyValue : notificationId;
        String uniqueId = notification.uniqueId;
        notificationData.uniqueId = uniqueId == null ? emptyValue : uniqueId;
        NotificationSource notificationSource = notification.source;
        notificationData.source = (notificationSource == null ? NotificationSource.LOCAL : notificationSource).code;
        notificationData.message = notification.message;
        notificationData.title = notification.title;
        notificationData.channelId = notification.channelId;
        notificationData.chronosEventId = emptyValue;
        notificationData.actionId = emptyValue;
        notificationData.extraData = notification.extraData;
        notificationData.deliveryErrorCode = deliveryErrorCode;
        GameApp.notificationDelivered(notificationData);
    }

    public static void openNotificationSettings() {
        Context context = GameApp.getInstance();
        Intent intent = new Intent();
        intent.setAction(StringLookup.get(215222611));
        intent.putExtra(StringLookup.get(1211507931), context.getPackageName());
        context.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Vector<ActivityEventListener> listeners = this.activityEventListeners;
        if (listeners != null) {
            // A copy, so that a listener may remove itself while it is told.
            for (ActivityEventListener activityEventListener : new ArrayList<>(listeners)) {
                activityEventListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public final void onRestart() {
        if (GameApp.isNativeLibraryLoaded()) {
            GameApp.nOnRestart();
        }
        super.onRestart();
    }

    /**
     * Registered as the OnBackInvokedCallback on API 36 and later. An open web-view custom view is
     * closed first. Native code then gets the press, and the activity finishes only when native
     * code returns false. With no view, nothing happens.
     */
    @Override
    public void onBackPressed() {
        if (TitanWebView.isInCustomView()) {
            TitanWebView.hideCustomView();
            return;
        }
        if (this.view != null && !GameApp.backButtonPressed()) {
            this.finish();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls, such as the one in reloadApp, see this newest
        // intent. Deep links and notification taps are handled only once a view exists.
        this.setIntent(intent);
        if (this.view != null && intent != null) {
            Uri uri = intent.getData();
            String deepLink = uri != null ? uri.toString() : null;
            this.handleDeepLink(deepLink);
            GameApp.handleNotificationIntent(intent);
        }
    }

    /**
     * Scales the margins by the view's scale and truncates them to ints. Example: safeMarginTop
     * 100 with scaleY 0.5 sends 50. The native call takes its arguments in the order bottom, top,
     * start, end.
     */
    public void setScaledSafeMargins() {
        float scaleX = this.getView().getScaleX();
        float scaleY = this.getView().getScaleY();
        int bottom = (int)((float)this.safeMarginBottom * scaleY);
        int top = (int)((float)this.safeMarginTop * scaleY);
        int start = (int)((float)this.safeMarginStart * scaleX);
        int end = (int)((float)this.safeMarginEnd * scaleX);
        GameApp.setSafeMargins(bottom, top, start, end);
    }

    public void removeActivityResultListener(OnActivityResultListener onActivityResultListener) {
        synchronized (this.activityResultListeners) {
            this.activityResultListeners.remove(onActivityResultListener);
        }
    }

    /**
     * Opens the store page for appId. The listener is told false at once when another request is
     * still pending or no activity can be started.
     */
    public void showStorePage(String appId, String params, ShowStorePageListener showStorePageListener) {
        AtomicBoolean requestPending = this.storePageRequestPending;
        if (requestPending.compareAndSet(false, true)) {
            PackageManager packageManager = this.getPackageManager();
            Intent intent = new Intent(StringLookup.get(763699719));
            intent.setPackage(StringLookup.get(2005040382));
            StringBuilder builder = new StringBuilder(StringLookup.get(1675403213)).append(appId);
            String separator = StringLookup.get(1742714233);
            intent.setData(Uri.parse(builder.append(separator).append(params).toString()));
            // The store-app intent is used only when some activity resolves it. Otherwise the data
            // is replaced by a second URI prefix with the same appId and params, and the package
            // restriction stays in place.
            if (intent.resolveActivity(packageManager) != null) {
                intent.putExtra(StringLookup.get(861622003), true);
                intent.putExtra(StringLookup.get(1688944546), this.getPackageName());
            } else {
                intent.setData(Uri.parse(new StringBuilder(StringLookup.get(1056041559)).append(appId).append(separator).append(params).toString()));
            }
            this.addActivityResultListener(new StorePageResultListener(this, showStorePageListener));
            try {
                this.startActivityForResult(intent, SHOW_STORE_PAGE_REQUEST_CODE);
                return;
            }
            catch (ActivityNotFoundException activityNotFoundException) {
                // Only this failure path clears the pending flag here. After a successful start
                // the flag stays set when this method returns.
                requestPending.set(false);
                showStorePageListener.onCompletion(false);
                return;
            }
        }
        showStorePageListener.onCompletion(false);
    }

    /**
     * Posts the runnable to the view's message queue. With no view, the runnable is dropped, and
     * the drop is logged through native code when the natives are loaded.
     */
    public void runOnView(Runnable runnable) {
        if (runnable != null) {
            View view = this.view;
            if (view != null) {
                view.post(runnable);
                return;
            }
            if (GameApp.isNativeLibraryLoaded()) {
                GameApp.logDebuggerException(new StringBuilder(StringLookup.get(1554986965)).append(runnable.toString()).toString());
            }
        }
    }

    public static void trackNotificationReceived(NotificationData notificationData) {
        if (notificationData != null && GameApp.isNativeLibraryLoaded()) {
            notificationData.source = GameApp.resolveSource(notificationData.source, notificationData.chronosEventId);
            GameApp.notificationReceived(notificationData);
        }
    }

    /**
     * Passes the link to native code, then stores a Base64 payload carried in the link. A null
     * link still reaches the preferences read but stores nothing.
     */
    public void handleDeepLink(String deepLink) {
        SharedPreferences sharedPreferences = null;
        if (deepLink != null) {
            GameApp.handleDeeplinkURL(deepLink);
        }
        String key = StringLookup.get(2133674313);
        try {
            sharedPreferences = this.getSharedPreferences(StringLookup.get(483949893), 0);
            sharedPreferences.getString(key, null);
            if (deepLink != null && deepLink.contains(StringLookup.get(2103507675))) {
                // The payload is everything after the last separator. When there is no separator,
                // lastIndexOf returns -1, start becomes 0 and the whole link is decoded. Invalid
                // Base64 throws an IllegalArgumentException, which the catch below logs.
                int start = deepLink.lastIndexOf(StringLookup.get(329543665));
                if (deepLink.length() > ++start) {
                    String encoded = deepLink.substring(start);
                    if (!encoded.isEmpty()) {
                        byte[] decodedBytes = Base64.decode(encoded, Base64.DEFAULT);
                        Charset charset = StandardCharsets.UTF_8;
                        String decoded = new String(decodedBytes, charset);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString(key, decoded);
                        editor.apply();
                    }
                }
            }
        }
        catch (Exception exception) {
            String tag = StringLookup.get(1275269094);
            String message = StringLookup.get(1639171177);
            SentryLogcatAdapter.e(tag, message, exception);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        if (GameApp.isNativeLibraryLoaded()) {
            GameApp.nOnTrimMemory(level);
        }
    }

    /**
     * The default flags are applied the first time, and after that whatever systemUiFlags holds.
     * It does nothing before the view exists.
     */
    public void setSystemUiVisibility() {
        View view = this.view;
        if (view == null) {
            return;
        }
        if (this.systemUiFlags == -1) {
            this.systemUiFlags = 5894;
        }
        view.setSystemUiVisibility(this.systemUiFlags);
    }

    /**
     * Unregisters the callbacks and the display listener that onCreate and onStart added. Only
     * when the natives are loaded does it destroy the native side, empty the main handler's queue
     * so that posted runInUiThreadFromCpp work cannot run afterwards, and close FMOD.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.getApplication().unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
        if (Build.VERSION.SDK_INT >= 36 && this.backInvokedCallback != null) {
            this.getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(this.backInvokedCallback);
            this.backInvokedCallback = null;
        }
        if (this.displayListener != null) {
            this.getSystemService(DisplayManager.class).unregisterDisplayListener(this.displayListener);
            this.displayListener = null;
        }
        if (GameApp.isNativeLibraryLoaded()) {
            GameApp.nOnDestroy();
            this.mainHandler.removeCallbacksAndMessages(null);
            FMOD.close();
        }
        PurchaseManagerGoogle purchaseManagerGoogle = this.purchaseManager;
        if (purchaseManagerGoogle != null) {
            purchaseManagerGoogle.onDestroy();
        }
        GoogleUtils.onDestroy(this);
    }

    /**
     * Native code sees every key press before the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        GameApp.nOnKeyDownEvent(keyCode, keyEvent.getUnicodeChar(), keyEvent.getMetaState());
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Returns 0 both when the named integer resource does not exist and when its value is 0, so
     * callers cannot tell the two apart.
     */
    public int getIntegerResourceByName(String name) {
        String packageName = this.getPackageName();
        Resources resources = this.getResources();
        int identifier = resources.getIdentifier(name, StringLookup.get(1476716047), packageName);
        if (identifier == 0) {
            return 0;
        }
        return resources.getInteger(identifier);
    }

    /**
     * Asks the user for one runtime permission; PermissionResultListener answers the listener and
     * removes itself when the result for request 980002 arrives.
     */
    public static void requestPermission(String permission, RequestPermissionListener listener) {
        GameApp game = GameApp.getInstance();
        game.addActivityEventListener(new PermissionResultListener(listener));
        game.requestPermissions(new String[]{permission}, 980002);
    }

    /**
     * The listener vector is created on first use, and removeActivityEventListener warns when it
     * is called before that.
     */
    public void addActivityEventListener(ActivityEventListener activityEventListener) {
        if (this.activityEventListeners == null) {
            this.activityEventListeners = new Vector<>();
        }
        this.activityEventListeners.add(activityEventListener);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Registered before super.onCreate, so the forwarding callbacks also receive this
        // activity's own pause and resume.
        this.getApplication().registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
        super.onCreate(bundle);
        GameApp.instance = this;
        this.mainHandler = new Handler(this.getMainLooper());
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 36 and later, back gestures are routed to onBackPressed. A callback that is
        // already present only produces a warning, so it is never registered twice.
        if (sdkInt >= 36) {
            if (this.backInvokedCallback != null) {
                String tag = StringLookup.get(163255330);
                String message = StringLookup.get(1062316650);
                SentryLogcatAdapter.w(tag, message);
            } else {
                this.backInvokedCallback = this::onBackPressed;
                this.getOnBackInvokedDispatcher().registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, this.backInvokedCallback);
            }
        }
        new MilalorManager(this);
        new PromonTitan(this).addObserver(this);
        ApplicationUtil.requestAdvertiserInfoOnNewThread();
        this.googlePlayClientId = this.getStringResourceByName(StringLookup.get(358809690));
        // An explicit title resource wins. Otherwise a title that is missing, empty or equal to
        // the default is replaced by the string resource looked up by name, and an empty result
        // falls back to the default title.
        if (this.titleResId != -1) {
            this.gameTitle = this.getResources().getString(this.titleResId);
        } else {
            String defaultTitle = StringLookup.get(380442082);
            if (this.gameTitle == null || this.gameTitle.isEmpty() || this.gameTitle.equals(defaultTitle)) {
                String titleResourceName = StringLookup.get(1626741107);
                String resourceTitle = this.getStringResourceByName(titleResourceName);
                this.gameTitle = resourceTitle;
                if (this.gameTitle.isEmpty()) {
                    this.gameTitle = defaultTitle;
                }
            }
        }
        FragmentManager fragmentManager = this.getFragmentManager();
        if (fragmentManager != null) {
            String fragmentTag = StringLookup.get(1411202810);
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
            // A NativeDialogManager fragment that was restored together with the activity is
            // dismissed at startup.
            if (fragment instanceof NativeDialogManager) {
                ((NativeDialogManager)fragment).startupDismiss();
            }
        }
        this.savedState = bundle;
        // Below API 29 a full Wi-Fi lock is created but not acquired here. handleResume acquires
        // it and onStop releases it.
        if (sdkInt < 29) {
            WifiManager wifiManager = (WifiManager)this.getApplicationContext().getSystemService(StringLookup.get(1772448623));
            if (wifiManager != null) {
                this.wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, this.getPackageName());
                try {
                    wifiManager.reconnect();
                }
                catch (Exception exception) {
                }
            }
        }
        this.alarmManager = (AlarmManager)this.getSystemService(StringLookup.get(526488405));
        Window window = this.getWindow();
        WindowFlags.set(window, WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= 28) {
            window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        WindowFlags.set(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        this.requestedOrientation = this.getRequestedOrientation();
        // On one specific release, a sensor-portrait request is switched to sensor landscape and
        // back, so the orientation request is applied a second time.
        if (StringLookup.get(208852255).equals(Build.VERSION.RELEASE) && this.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            this.setRequestedOrientation(this.requestedOrientation);
        }
        // One shared detector is created on first use. Detection runs on a background thread so
        // that onCreate does not wait for it.
        if (EmulatorDetector.mEmulatorDetector == null) {
            EmulatorDetector.mEmulatorDetector = new EmulatorDetector(this.getApplicationContext());
        }
        EmulatorDetector emulatorDetector = EmulatorDetector.mEmulatorDetector;
        Thread thread = new Thread(() -> this.emulatorDetected = emulatorDetector.detect());
        thread.start();
        this.emulatorCheckThread = thread;
        if (!this.initialized) {
            this.initialized = true;
            Context context = this.getApplicationContext();
            String dataDir = context.getApplicationInfo().dataDir;
            String cachePath = context.getCacheDir().getAbsolutePath();
            Optional optional = Optional.ofNullable(context.getExternalFilesDir(null)).map(File::getAbsolutePath);
            String fallback = StringLookup.get(327944971);
            String externalFilesPath = (String)optional.orElse(fallback);
            File cacheDir = this.getCacheDir();
            long availableBytes;
            // The internal cache is a candidate only when it is writable and reports a positive
            // number of free bytes.
            if (cacheDir != null && cacheDir.canWrite()) {
                String cacheDirPath = cacheDir.toString();
                availableBytes = 0L;
                try {
                    availableBytes = new StatFs(cacheDirPath).getAvailableBytes();
                }
                catch (Exception exception) {
                }
                if (availableBytes <= 0L) {
                    cacheDir = null;
                    availableBytes = 0L;
                }
            } else {
                cacheDir = null;
                availableBytes = 0L;
            }
            String storagePath;
            // The internal cache is used when it has at least 1,073,741,824 bytes (1 GiB) free.
            // Otherwise an external cache directory is chosen only if it has more free bytes than
            // the internal one. Example: internal 500 MB, external A 2 GB and B 3 GB picks B.
            // Internal 500 MB against an external 200 MB keeps the internal cache.
            if (cacheDir != null && availableBytes >= 1073741824L) {
                storagePath = cacheDir.toString();
            } else {
                // Fall back to the writable external cache directory with the most free space.
                try {
                    File[] externalCacheDirs = this.getExternalCacheDirs();
                    for (File file : externalCacheDirs) {
                        if (file == null || !file.canWrite()) {
                            continue;
                        }
                        String filePath = file.toString();
                        long fileBytes = 0L;
                        try {
                            fileBytes = new StatFs(filePath).getAvailableBytes();
                        }
                        catch (Exception exception) {
                        }
                        if (fileBytes > availableBytes) {
                            cacheDir = file;
                            availableBytes = fileBytes;
                        }
                    }
                }
                catch (Exception exception) {
                }
                if (cacheDir != null) {
                    storagePath = cacheDir.toString();
                } else {
                    storagePath = null;
                }
            }
            long storageBytes;
            // The chosen path's free space is measured again. Zero bytes, a failed measurement or
            // no path at all switches to the fallback path with a byte count of 0.
            if (storagePath != null) {
                storageBytes = 0L;
                try {
                    storageBytes = new StatFs(storagePath).getAvailableBytes();
                }
                catch (Exception exception) {
                }
                if (storageBytes <= 0L) {
                    storagePath = fallback;
                }
            } else {
                storagePath = fallback;
                storageBytes = 0L;
            }
            // Without an Android ID, the upper-case package name becomes the password of the user
            // store.
            String androidId = ApplicationUtilBase.getAndroidID();
            if (androidId == null || androidId.isEmpty()) {
                androidId = this.getPackageName().toUpperCase(Locale.ENGLISH);
            }
            this.secureUserPrefs = new SecurePreferences(this, StringLookup.get(1851341800), androidId, true);
            String legacyPassword = ApplicationUtilBase.getAndroidID();
            if (legacyPassword == null || legacyPassword.isEmpty()) {
                legacyPassword = androidId + StringLookup.get(106118968);
            }
            // A value that is still empty in notificationPrefs causes the legacy store to be
            // opened. A non-empty value found there is copied over and removed from the legacy
            // store, so the move happens only once.
            SharedPreferences sharedPreferences = this.getSharedPreferences(StringLookup.get(1097273253), 0);
            this.notificationPrefs = sharedPreferences;
            if (sharedPreferences != null) {
                String migratedKey = StringLookup.get(1717647151);
                if (sharedPreferences.getString(migratedKey, fallback).isEmpty()) {
                    this.legacySecurePrefs = new SecurePreferences(this, StringLookup.get(1884405918), legacyPassword, true);
                    String legacyValue = this.legacySecurePrefs.getString(migratedKey);
                    if (!legacyValue.isEmpty()) {
                        this.notificationPrefs.edit().putString(migratedKey, legacyValue).apply();
                        this.legacySecurePrefs.removeValue(migratedKey);
                    }
                }
            }
            // Mask mixed into the package name to derive the key-value store password.
            int[] keyMask = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            String packageName = this.getPackageName();
            // The package name is walked from its last character to its first. Each character is
            // XORed with the mask entry at index mod 24, cut to its low 5 bits and raised by 48,
            // which always gives a character from '0' to 'O' (codes 48 to 79). These characters
            // are appended to the fallback string to form the password. The storage path was
            // already fixed above, so reusing the variable does not change it.
            int index = packageName.length();
            while (--index >= 0) {
                int keyChar = ((packageName.charAt(index) ^ keyMask[index % 24]) & 0x1F) + 48;
                fallback = new StringBuilder(fallback).append((char)keyChar).toString();
            }
            this.secureKeyPrefs = new SecurePreferences(this, StringLookup.get(1725891452), fallback, true);
            // Before the native libraries are loaded, a first surface view is shown,
            // NativeLoadTask is posted on it, and onCreate returns here.
            if (!TitanApplication.nativeLibrariesLoaded) {
                this.setContentView(this.view = new GL2JNISurfaceView(context));
                this.view.post(new NativeLoadTask(this));
                return;
            }
            // FMOD and the HTTP client manager are set up before createGameMain runs.
            FMOD.init(this);
            NativeHTTPClientManager.getInstance();
            HelpshiftTitan.getNotificationCount();
            Display display = this.getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            int densityDpi = displayMetrics.densityDpi;
            Point point = new Point();
            display.getSize(point);
            int width = point.x;
            int height = point.y;
            // The native game receives the directories, the free-byte count, the display size in
            // pixels and the density. The string it returns is the key handed to
            // PurchaseManagerGoogle.
            String purchaseKey = GameApp.createGameMain(context.getAssets(), dataDir, cachePath, storagePath, storageBytes, width, height, densityDpi, displayMetrics.xdpi, displayMetrics.ydpi, 2, externalFilesPath, this);
            this.purchaseManager = new PurchaseManagerGoogle(this, purchaseKey);
            (this.view = new GL2JNISurfaceView(context)).setFocusable(true);
            this.view.setFocusableInTouchMode(true);
            this.setContentView(this.view);
            this.setSystemUiVisibility();
            this.googleServiceClient = new GoogleServiceClient(this);
            if (Build.VERSION.SDK_INT >= 28) {
                // On API 28 and later the margins follow the display cutout's safe insets whenever
                // insets are applied. Insets without a cutout leave the margins as they were.
                this.view.setOnApplyWindowInsetsListener((v, insets) -> {
                    DisplayCutout cutout = insets.getDisplayCutout();
                    if (cutout != null) {
                        this.safeMarginTop = cutout.getSafeInsetTop();
                        this.safeMarginBottom = cutout.getSafeInsetBottom();
                        this.safeMarginStart = cutout.getSafeInsetLeft();
                        this.safeMarginEnd = cutout.getSafeInsetRight();
                        this.setScaledSafeMargins();
                    }
                    return insets;
                });
            } else {
                int horizontalMargin = 0;
                // Below API 28 a vendor notch helper is queried by reflection. In portrait the
                // notch height becomes the top and bottom margins, and in landscape the start and
                // end margins. Example: portrait with height 80 gives top = bottom = 80 and start
                // = end = 0.
                if (GameApp.hasHuaweiNotchInScreen(this.getApplicationContext())) {
                    int notchHeight = GameApp.getHuaweiNotchSize(this.getApplicationContext())[1];
                    int verticalMargin = this.isPortrait() ? notchHeight : 0;
                    this.safeMarginTop = verticalMargin;
                    this.safeMarginBottom = verticalMargin;
                    if (!this.isPortrait()) {
                        horizontalMargin = notchHeight;
                    }
                    this.safeMarginEnd = horizontalMargin;
                    this.safeMarginStart = horizontalMargin;
                    this.setScaledSafeMargins();
                } else if (this.getApplicationContext().getPackageManager().hasSystemFeature(StringLookup.get(970998801))) {
                    int verticalMargin = this.isPortrait() ? 100 : 0;
                    this.safeMarginTop = verticalMargin;
                    this.safeMarginBottom = verticalMargin;
                    if (!this.isPortrait()) {
                        horizontalMargin = 100;
                    }
                    this.safeMarginEnd = horizontalMargin;
                    this.safeMarginStart = horizontalMargin;
                    this.setScaledSafeMargins();
                }
            }
            if (GameApp.isNativeLibraryLoaded()) {
                GameApp.nOnCreate();
                Intent intent = this.getIntent();
                if (intent != null && intent.getExtras() != null) {
                    BaseBundle extras = intent.getExtras();
                    // When any of the three notification keys is among the launch extras, the
                    // activity was opened from a notification, and it is reported the same way
                    // onNewIntent reports one.
                    if (extras.containsKey(StringLookup.get(947868281)) || extras.containsKey(StringLookup.get(2046095934)) || extras.containsKey(StringLookup.get(1112049484))) {
                        GameApp.handleNotificationIntent(this.getIntent());
                    }
                }
            }
        }
        // The launch deep link is handled only after the native game exists. Without natives,
        // nothing is handled here.
        if (!GameApp.isNativeLibraryLoaded()) {
            return;
        }
        Intent intent = this.getIntent();
        String deepLink = intent != null && intent.getData() != null ? intent.getData().toString() : null;
        this.handleDeepLink(deepLink);
    }

    /**
     * A missing resource is logged by name, and the looked-up default string is returned in place
     * of an exception.
     */
    public String getStringResourceByName(String name) {
        String packageName = this.getPackageName();
        int identifier = this.getResources().getIdentifier(name, StringLookup.get(1134387920), packageName);
        if (identifier == 0) {
            String message = StringLookup.get(1206849928);
            String tag = StringLookup.get(1627879846);
            SentryLogcatAdapter.d(tag, message);
            SentryLogcatAdapter.d(tag, name);
            return StringLookup.get(163528276);
        }
        return this.getString(identifier);
    }

    public void removeActivityEventListener(ActivityEventListener activityEventListener) {
        if (this.activityEventListeners == null) {
            String tag = StringLookup.get(1371303986);
            String message = StringLookup.get(930457593);
            SentryLogcatAdapter.w(tag, message);
            return;
        }
        if (activityEventListener != null) {
            this.activityEventListeners.remove(activityEventListener);
        }
    }

    /**
     * System.exit ends the process at once, so onDestroy and the other lifecycle callbacks may not
     * run after finishAndRemoveTask.
     */
    public static void killGame() {
        GameApp gameApp = GameApp.getInstance();
        gameApp.finishAndRemoveTask();
        System.exit(1);
    }

    /**
     * Rotations 0 and 2, which are 0 and 180 degrees from the display's natural orientation, count
     * as portrait.
     */
    public boolean isPortrait() {
        WindowManager windowManager = (WindowManager)this.getApplicationContext().getSystemService(StringLookup.get(1074674384));
        Display display = windowManager.getDefaultDisplay();
        int orientation = display.getOrientation();
        return orientation == 0 || orientation == 2;
    }

    /**
     * Chains to the resource-id constructor with -1 and then sets gameTitle. onCreate keeps that
     * title unless it is empty or equals the default title.
     */
    @Deprecated
    public GameApp(String gameTitle, Class<?> alarmIntentClass, Class<?> otherClass) {
        this(-1, alarmIntentClass, otherClass);
        this.gameTitle = gameTitle;
    }

    /**
     * The margins are sent again after the surface's fixed size changes.
     */
    public void setFixedSize(int width, int height) {
        this.view.setFixedSize(width, height);
        this.setScaledSafeMargins();
    }

    public GameApp(Class<?> alarmIntentClass, Class<?> otherClass) {
        this(-1, alarmIntentClass, otherClass);
    }

    public void addActivityResultListener(OnActivityResultListener onActivityResultListener) {
        synchronized (this.activityResultListeners) {
            this.activityResultListeners.add(onActivityResultListener);
        }
    }

    public static Display.Mode[] getDisplayModes() {
        return GameApp.getInstance().getWindowManager().getDefaultDisplay().getSupportedModes();
    }

    /**
     * The long value is handed back unchanged to nRunFromUiThread on the main looper. onDestroy
     * removes any such posts that have not run yet.
     */
    public void runInUiThreadFromCpp(long function) {
        this.mainHandler.post(() -> GameApp.nRunFromUiThread(function));
    }

    public static boolean areNotificationsEnabled() {
        return GameApp.getInstance().getSystemService(NotificationManager.class).areNotificationsEnabled();
    }

    /**
     * The otherClass argument is accepted but not stored.
     */
    public GameApp(int titleResId, Class<?> alarmIntentClass, Class<?> otherClass) {
        this.titleResId = titleResId;
        this.alarmIntentClass = alarmIntentClass;
    }

    /**
     * Reads the notch size through a vendor class loaded by reflection. onCreate uses index 1 as
     * the notch height. Any Throwable, including a missing class, gives {0, 0}.
     */
    public static int[] getHuaweiNotchSize(Context context) {
        int[] defaultSize = {0, 0};
        try {
            Class<?> notchUtil = context.getClassLoader().loadClass(StringLookup.get(433531055));
            return (int[])notchUtil.getMethod(StringLookup.get(1097076762), (Class<?>[])null).invoke(notchUtil, (Object[])null);
        }
        catch (Throwable throwable) {
            return defaultSize;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    public static boolean isPlayingUserMusic() {
        AudioManager audioManager;
        if (GameApp.getInstance() != null && (audioManager = (AudioManager)GameApp.getInstance().getSystemService(StringLookup.get(2095400596))) != null) {
            return audioManager.isMusicActive();
        }
        return false;
    }

    @Override
    public final void onStop() {
        // Native code and the Google client are stopped, the Wi-Fi lock is released and expired
        // notifications are pruned before the remaining ones are handed to AlarmManager.
        String warningPrefix = StringLookup.get(701861457);
        if (GameApp.isNativeLibraryLoaded()) {
            GameApp.nOnStop();
        }
        GoogleServiceClient googleServiceClient = this.googleServiceClient;
        if (googleServiceClient != null) {
            googleServiceClient.onStop();
        }
        WifiManager.WifiLock wifiLock = this.wifiLock;
        if (wifiLock != null && wifiLock.isHeld()) {
            this.wifiLock.release();
        }
        if (this.notificationPrefs != null) {
            long currentTime = System.currentTimeMillis();
            this.removeOutOfDateNotifications(currentTime);
            AlarmManager alarmManager = GameApp.instance.alarmManager;
            JSONArray pendingArray = new JSONArray();
            // Registers an alarm with a ten-minute window for each future notification and
            // persists them as one JSON array that replaces the stored list. With none left, the
            // stored key is removed. More than 490 entries also sends a warning with the count.
            synchronized (scheduledNotifications) {
                this.stopped = true;
                if (scheduledNotifications.size() > 490) {
                    Locale locale = Locale.US;
                    int size = scheduledNotifications.size();
                    SentryTitan.captureWarning(new StringBuilder(warningPrefix).append(size).toString());
                }
                for (int index = 0; index < scheduledNotifications.size(); index++) {
                    long fireTime = scheduledNotificationTimes.get(index);
                    if (currentTime < fireTime) {
                        ScheduledNotification notification = scheduledNotifications.get(index);
                        String message = notification.message;
                        try {
                            PendingIntent pendingIntent = notification.pendingIntent;
                            alarmManager.setWindow(AlarmManager.RTC_WAKEUP, fireTime, 600000L, pendingIntent);
                        }
                        catch (IllegalStateException illegalStateException) {
                            SentryTitan.addEvent(null, SentryLevel.ERROR, illegalStateException, new SentryTitan.EventAttachment[]{new SentryTitan.EventFileAttachment(this.getFilesDir().getParent() + StringLookup.get(1276238614))}, null);
                        }
                        JSONObject notificationJson = GameApp.notificationToJson(notification);
                        if (notificationJson != null) {
                            pendingArray.put(notificationJson);
                        }
                    }
                }
                int length = pendingArray.length();
                SharedPreferences sharedPreferences = this.notificationPrefs;
                if (length > 0) {
                    sharedPreferences.edit().putString(StringLookup.get(954132524), pendingArray.toString()).apply();
                } else {
                    sharedPreferences.edit().remove(StringLookup.get(429629580)).apply();
                }
            }
        } else {
            this.stopped = true;
        }
        super.onStop();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        // Native code receives every key release after the special handling below.
        switch (keyCode) {
            // After back or a volume key, the UI flags are applied now and again 5000 ms later.
            case KeyEvent.KEYCODE_BACK: 
            case KeyEvent.KEYCODE_VOLUME_UP: 
            case KeyEvent.KEYCODE_VOLUME_DOWN: 
            case KeyEvent.KEYCODE_VOLUME_MUTE: {
                this.setSystemUiVisibility();
                long delay = 5000L;
                this.setSystemUiVisibilityDelayed(delay);
                break;
            }
            // Escape goes to the native back handler and the result is ignored.
            case KeyEvent.KEYCODE_ESCAPE: {
                GameApp.backButtonPressed();
                break;
            }
        }
        GameApp.nOnKeyUpEvent(keyCode, keyEvent.getUnicodeChar(), keyEvent.getMetaState());
        return super.onKeyUp(keyCode, keyEvent);
    }

    /**
     * Reconnects Wi-Fi, acquires the lock and brings the game side back. Nothing in this class
     * passes true, so the full path always runs.
     */
    public void handleResume(boolean fromFocusGain) {
        WifiManager wifiManager = (WifiManager)this.getApplicationContext().getSystemService(StringLookup.get(1273844074));
        if (wifiManager != null) {
            try {
                wifiManager.reconnect();
                WifiManager.WifiLock wifiLock = this.wifiLock;
                if (wifiLock != null && !wifiLock.isHeld()) {
                    this.wifiLock.acquire();
                }
            }
            catch (Exception exception) {
            }
        }
        if (!VirtualKeyboardHandler.visible) {
            VirtualKeyboardHandler.hideKeyboard();
        }
        // The full path reports each notification shown while away as received-only and removes
        // them all from the status bar. It also cancels the alarms of in-memory scheduled
        // notifications but keeps them in the vectors, so onStop can register them again.
        if (!fromFocusGain) {
            this.googleServiceClient.onStart();
            NotificationManager notificationManager = (NotificationManager)this.getSystemService(StringLookup.get(1375648107));
            if (notificationManager != null) {
                try {
                    for (NotificationData notificationData : displayedNotifications.values()) {
                        GameApp.trackNotificationReceivedOnly(notificationData);
                    }
                    displayedNotifications.clear();
                    notificationManager.cancelAll();
                }
                catch (Exception exception) {
                }
            }
            AlarmManager alarmManager = GameApp.instance.alarmManager;
            synchronized (scheduledNotifications) {
                for (int index = 0; index < scheduledNotifications.size(); index++) {
                    ScheduledNotification notification = scheduledNotifications.get(index);
                    alarmManager.cancel(notification.pendingIntent);
                    GameApp.trackNotificationCanceled(notification);
                }
            }
        }
        PurchaseManagerGoogle purchaseManagerGoogle = this.purchaseManager;
        if (purchaseManagerGoogle != null) {
            purchaseManagerGoogle.onResume();
        }
        HelpshiftTitan.onResume();
        if (this.view != null) {
            GameApp.nOnStart();
        }
    }

    public void removeOutOfDateNotifications() {
        if (!scheduledNotifications.isEmpty()) {
            this.removeOutOfDateNotifications(System.currentTimeMillis());
        }
    }

    /**
     * Scans from the end so that removing an entry does not shift the indexes still to be visited.
     * Every in-memory entry with this request code is cancelled, reported and removed from both
     * vectors.
     */
    public static void cancelNotification(int requestCode) {
        synchronized (scheduledNotifications) {
            int index = scheduledNotifications.size();
            while (--index >= 0) {
                ScheduledNotification notification = scheduledNotifications.get(index);
                if (notification.requestCode != requestCode) continue;
                GameApp app = instance;
                if (app != null) {
                    AlarmManager alarmManager = app.alarmManager;
                    if (alarmManager != null) {
                        alarmManager.cancel(notification.pendingIntent);
                    }
                }
                GameApp.trackNotificationCanceled(notification);
                scheduledNotifications.remove(index);
                scheduledNotificationTimes.remove(index);
            }
        }
        GameApp app = instance;
        if (app != null) {
            SharedPreferences sharedPreferences = app.notificationPrefs;
            if (sharedPreferences != null) {
                String storedNotifications = sharedPreferences.getString(StringLookup.get(1579527201), StringLookup.get(1794053598));
                if (!storedNotifications.isEmpty()) {
                    AlarmManager alarmManager = instance.alarmManager;
                    try {
                        JSONArray storedArray = new JSONArray(storedNotifications);
                        JSONArray remainingArray = new JSONArray();
                        // Matching persisted entries are rebuilt to cancel their alarms. The
                        // stored JSON has no sound, channel, icon, image, group or badge fields,
                        // so these come back empty. Cancellation still works because PendingIntent
                        // matching ignores extras.
                        for (int i = 0; i < storedArray.length(); ++i) {
                            JSONObject storedObject = storedArray.getJSONObject(i);
                            if (requestCode == storedObject.getInt(StringLookup.get(913309964))) {
                                String notificationId = storedObject.getString(StringLookup.get(440745370));
                                String summary = storedObject.getString(StringLookup.get(2011773496));
                                String title = storedObject.optString(StringLookup.get(774955517));
                                String sound = storedObject.optString(StringLookup.get(735691953));
                                String channelId = storedObject.optString(StringLookup.get(372492950));
                                String iconName = storedObject.optString(StringLookup.get(1225278486));
                                String imageName = storedObject.optString(StringLookup.get(1819570658));
                                String groupKey = storedObject.optString(StringLookup.get(918281056));
                                int badge = storedObject.optInt(StringLookup.get(1052154255));
                                NotificationSource notificationSource = NotificationSource.fromCode(storedObject.optInt(StringLookup.get(776370248), NotificationSource.NOT_SET.code));
                                ScheduledNotification notification = GameApp.buildPendingNotification(notificationId, storedObject.getString(StringLookup.get(745113513)), title, summary, requestCode, sound, channelId, iconName, imageName, badge, groupKey, notificationSource, storedObject.optString(StringLookup.get(1298970673), StringLookup.get(454909222)), storedObject.optString(StringLookup.get(1177971372), StringLookup.get(365568099)));
                                if (alarmManager != null) {
                                    alarmManager.cancel(notification.pendingIntent);
                                }
                                GameApp.trackNotificationCanceled(notification);
                            } else {
                                remainingArray.put(storedObject);
                            }
                        }
                        int remainingLength = remainingArray.length();
                        // The stored list is rewritten only when something was removed, and its
                        // key is removed once the list is empty.
                        if (remainingLength != storedArray.length()) {
                            if (remainingLength == 0) {
                                GameApp.instance.notificationPrefs.edit().remove(StringLookup.get(937461313)).apply();
                                return;
                            }
                            String remainingJson = remainingArray.toString();
                            GameApp.instance.notificationPrefs.edit().putString(StringLookup.get(474218753), remainingJson).apply();
                            return;
                        }
                    }
                    catch (Exception exception) {
                        SentryTitan.captureException(exception);
                        String tag = StringLookup.get(987428783);
                        String message = StringLookup.get(528831386);
                        SentryLogcatAdapter.e(tag, message, exception);
                        GameApp.debuggerException(exception);
                    }
                }
            }
        }
    }

    /**
     * Holds exactly the fields that the cancel paths read back, including the requestCode they
     * match on. putOpt leaves out null values. A null source throws on .code, and the catch then
     * returns null, so the caller skips the entry.
     */
    public static JSONObject notificationToJson(ScheduledNotification notification) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt(StringLookup.get(1956277623), notification.title);
            jsonObject.putOpt(StringLookup.get(1927485020), notification.summary);
            jsonObject.put(StringLookup.get(1780023066), notification.message);
            jsonObject.put(StringLookup.get(39741798), notification.notificationId);
            jsonObject.put(StringLookup.get(1458545847), notification.requestCode);
            jsonObject.put(StringLookup.get(1993798391), StringLookup.get(1467032598));
            jsonObject.put(StringLookup.get(1979124000), notification.source.code);
            jsonObject.putOpt(StringLookup.get(305599000), notification.uniqueId);
            jsonObject.putOpt(StringLookup.get(1058221820), notification.extraData);
            return jsonObject;
        }
        catch (Exception exception) {
            SentryTitan.captureException(exception);
            String tag = StringLookup.get(2002360927);
            String message = StringLookup.get(1121238689);
            SentryLogcatAdapter.e(tag, message, exception);
            GameApp.debuggerException(exception);
            return null;
        }
    }

    /**
     * Unknown codes go through fromCode to NOT_SET and are then inferred. Example: code 7 with
     * chronos id "e1" gives CHRONOS (1), code 7 with no id gives SERVER (2), and code 3 stays 3.
     */
    public static int resolveSource(int sourceCode, String chronosEventId) {
        if (NotificationSource.fromCode(sourceCode) != NotificationSource.NOT_SET) {
            return sourceCode;
        }
        if (chronosEventId != null && !chronosEventId.isEmpty()) {
            return NotificationSource.CHRONOS.code;
        }
        return NotificationSource.SERVER.code;
    }

    /**
     * Logs the exception and stores its full stack trace text for getDebuggerExceptions.
     */
    public static void debuggerException(Exception exception) {
        if (exception != null && instance != null) {
            StringWriter stringWriter = new StringWriter();
            exception.printStackTrace(new PrintWriter(stringWriter));
            String stackTrace = stringWriter.toString();
            String tag = StringLookup.get(1618176550);
            String message = StringLookup.get(1476205279);
            SentryLogcatAdapter.e(tag, message, exception);
            instance.debuggerMessages.add(stackTrace);
        }
    }

    /**
     * Reports a newly scheduled notification to native code. A null id or uniqueId becomes the
     * looked-up empty value, and a null source becomes LOCAL.
     */
    public static void trackNotificationScheduled(ScheduledNotification notification) {
        if (!GameApp.isNativeLibraryLoaded()) {
            return;
        }
        NotificationData notificationData = new NotificationData();
        String notificationId = notification.notificationId;
        String emptyValue = StringLookup.get(1480415524);
        notificationData.notificationId = notificationId == null ? emptyValue : notificationId;
        String uniqueId = notification.uniqueId;
        notificationData.uniqueId = uniqueId == null ? emptyValue : uniqueId;
        NotificationSource notificationSource = notification.source;
        notificationData.source = (notificationSource == null ? NotificationSource.LOCAL : notificationSource).code;
        notificationData.message = notification.message;
        notificationData.title = notification.title;
        notificationData.channelId = notification.channelId;
        notificationData.chronosEventId = emptyValue;
        notificationData.actionId = emptyValue;
        notificationData.extraData = notification.extraData;
        GameApp.notificationScheduled(notificationData);
    }

    /**
     * The mode is a display mode id, as from Display.Mode.getModeId for one of the modes returned
     * by getDisplayModes. It is applied on the UI thread.
     */
    public static void setDisplayMode(int mode) {
        GameApp.getInstance().runOnUiThread(() -> {
            Window window = GameApp.getInstance().getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.preferredDisplayModeId = mode;
            window.setAttributes(attributes);
        });
    }

    @Override
    public final void onStart() {
        super.onStart();
        String methodName = StringLookup.get(1258973247);
        // This reflective call runs even before the natives are loaded. The rest of onStart is
        // skipped until they are.
        ReflectionUtils.callStaticMethod(StringLookup.get(1283326421), methodName, GameApp.class, this);
        if (!GameApp.isNativeLibraryLoaded()) {
            return;
        }
        this.stopped = false;
        // With focus lost, the resume waits for handleFocusGained. Otherwise it runs now.
        if (this.focusLost) {
            this.pendingFocusGain = true;
        } else {
            this.pendingFocusGain = false;
            this.focusLost = false;
            this.handleResume(false);
        }
        // The display listener is registered once and forwards display changes to native code on
        // the main looper. onDestroy unregisters it.
        if (this.displayListener == null) {
            this.displayListener = new DisplayManager.DisplayListener() {
                @Override
                public void onDisplayAdded(int displayId) {
                    GameApp.nOnDisplayAdded(displayId);
                }

                @Override
                public void onDisplayRemoved(int displayId) {
                    GameApp.nOnDisplayRemoved(displayId);
                }

                @Override
                public void onDisplayChanged(int displayId) {
                    GameApp.nOnDisplayChanged(displayId);
                }
            };
            ((DisplayManager)this.getSystemService(StringLookup.get(1206871387))).registerDisplayListener(this.displayListener, new Handler(Looper.getMainLooper()));
        }
        GameApp.nOnStart();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (!GameApp.isNativeLibraryLoaded()) {
            return;
        }
        this.isFinishing();
        PurchaseManagerGoogle purchaseManagerGoogle = this.purchaseManager;
        if (purchaseManagerGoogle != null) {
            purchaseManagerGoogle.onPause();
        }
        GameApp.nOnPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!GameApp.isNativeLibraryLoaded()) {
            return;
        }
        // A soft keyboard left open is hidden when the activity resumes, before native code is
        // resumed.
        String serviceName = StringLookup.get(259208839);
        InputMethodManager inputMethodManager = (InputMethodManager)this.getSystemService(serviceName);
        View contentView = this.findViewById(android.R.id.content);
        IBinder windowToken = contentView.getWindowToken();
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
        GameApp.nOnResume();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration configuration) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, configuration);
        this.view.onMultiWindowModeChanged(isInMultiWindowMode, configuration);
    }

    /**
     * Scans from the end and drops every entry whose fire time is at or before currentTime.
     * Example: times [5, 20, 10] with currentTime 10 remove indexes 2 and 0 and leave [20].
     */
    public void removeOutOfDateNotifications(long currentTime) {
        synchronized (scheduledNotifications) {
            int index = scheduledNotifications.size();
            while (--index >= 0) {
                if (currentTime >= scheduledNotificationTimes.get(index)) {
                    scheduledNotifications.remove(index);
                    scheduledNotificationTimes.remove(index);
                }
            }
        }
    }

    /**
     * Reads from the key store first. On a miss, a non-empty value from the user store is copied
     * into the key store and a backup is requested, which moves the value over on its first read.
     * An empty result is returned as is.
     */
    public synchronized String getKeyValue(String key) {
        String value = this.secureKeyPrefs.getString(key);
        if (!value.isEmpty()) {
            return value;
        }
        String legacyValue = this.secureUserPrefs.getString(key);
        if (!legacyValue.isEmpty()) {
            this.secureKeyPrefs.put(key, legacyValue);
            this.requestBackup();
        }
        return legacyValue;
    }

    public static void addDisplayedNotificationForCancelTracking(NotificationData notificationData) {
        if (notificationData != null) {
            String notificationId = notificationData.notificationId;
            if (notificationId != null && !notificationId.isEmpty()) {
                displayedNotifications.put(notificationData.notificationId, notificationData);
            }
        }
    }

    /**
     * Writes the warning to the log and keeps it for getDebuggerExceptions. It uses instance
     * without a null check.
     */
    public static void debuggerWarning(String warning) {
        if (warning != null) {
            String header = StringLookup.get(671191266);
            String tag = StringLookup.get(81555132);
            SentryLogcatAdapter.w(tag, header);
            SentryLogcatAdapter.w(tag, warning);
            instance.debuggerMessages.add(warning);
        }
    }

    /**
     * Any Throwable from the reflective call, including a missing class, gives false.
     */
    public static boolean hasHuaweiNotchInScreen(Context context) {
        try {
            Class<?> notchUtil = context.getClassLoader().loadClass(StringLookup.get(620706276));
            return (Boolean)notchUtil.getMethod(StringLookup.get(1295630039), (Class<?>[])null).invoke(notchUtil, (Object[])null);
        }
        catch (Throwable throwable) {
            return false;
        }
    }

    /**
     * Finishes this activity and starts it again with its current intent.
     */
    public static void reloadApp() {
        SentryLogcatAdapter.w(StringLookup.get(1198324503), StringLookup.get(1977546187));
        GameApp gameApp = GameApp.getInstance();
        gameApp.requestFinish();
        gameApp.startActivity(gameApp.getIntent());
    }

    /**
     * Maps a scheduled notification to NotificationData. The overload below then skips the report
     * while the natives are not loaded. A null notification id is replaced by a random UUID, and
     * the source must not be null because its code is read directly.
     */
    public static void trackNotificationCanceled(ScheduledNotification notification) {
        NotificationData notificationData = new NotificationData();
        String notificationId = notification.notificationId;
        notificationData.notificationId = notificationId == null ? UUID.randomUUID().toString() : notificationId;
        String uniqueId = notification.uniqueId;
        String emptyValue = StringLookup.get(160067482);
        notificationData.uniqueId = uniqueId == null ? emptyValue : uniqueId;
        notificationData.source = notification.source.code;
        notificationData.message = notification.message;
        notificationData.title = notification.title;
        notificationData.actionId = emptyValue;
        notificationData.chronosEventId = emptyValue;
        notificationData.channelId = notification.channelId;
        notificationData.extraData = notification.extraData;
        GameApp.trackNotificationCanceled(notificationData);
    }

    public static void trackNotificationDelivered(NotificationData notificationData) {
        if (notificationData != null && GameApp.isNativeLibraryLoaded()) {
            notificationData.source = GameApp.resolveSource(notificationData.source, notificationData.chronosEventId);
            GameApp.notificationDelivered(notificationData);
        }
    }

    public static void trackNotificationReceivedOnly(NotificationData notificationData) {
        if (notificationData != null && GameApp.isNativeLibraryLoaded()) {
            notificationData.source = GameApp.resolveSource(notificationData.source, notificationData.chronosEventId);
            GameApp.notificationReceivedOnly(notificationData);
        }
    }

    public static void trackNotificationCanceled(NotificationData notificationData) {
        if (notificationData != null && GameApp.isNativeLibraryLoaded()) {
            notificationData.source = GameApp.resolveSource(notificationData.source, notificationData.chronosEventId);
            GameApp.notificationCanceled(notificationData);
        }
    }

    /**
     * Once per frame while the keyboard is visible, a measurement is posted to the main thread
     * every fourth call (counter values 0, 4, 8 and so on). A size is reported only when it
     * differs from the last one reported. Example: the first measurement of 900 against NaN is
     * reported, and later frames with 900 report nothing.
     */
    public void beforeLogicCallback() {
        PurchaseManager purchaseManager = this.getPurchaseManager();
        if (purchaseManager != null) {
            purchaseManager.updateBeforeFrame();
        }
        NativeHTTPClientManager.getInstance().updateBeforeFrame();
        if (VirtualKeyboardHandler.visible) {
            if (this.keyboardFrameCounter == 0) {
                new Handler(this.getMainLooper()).post(this.keyboardPostRunnable);
            }
            if (++this.keyboardFrameCounter == 4) {
                this.keyboardFrameCounter = 0;
            }
            float currentKeyboardSize = this.keyboardSize;
            if (currentKeyboardSize != this.lastKeyboardSize) {
                this.lastKeyboardSize = currentKeyboardSize;
                VirtualKeyboardHandler.keyboardSizeChanged(currentKeyboardSize, 0.0F);
            }
            return;
        }
        // Once the keyboard is hidden, a zero size is reported if a non-zero one was last
        // measured, and all measurement state is reset.
        if (this.keyboardSize != 0.0F) {
            VirtualKeyboardHandler.keyboardSizeChanged(0.0F, 0.0F);
        }
        this.lastKeyboardSize = 0.0F;
        this.keyboardSize = 0.0F;
        this.keyboardFrameCounter = 0;
    }

    /**
     * Reads a static field of the game's BuildConfig class by reflection. The class name is the
     * package name from a string resource, or this app's package when that resource is empty, plus
     * a fixed suffix. Any failure is logged and returns null.
     */
    public Object getBuildConfigFromGame(String fieldName) {
        String tag = StringLookup.get(2046317353);
        try {
            String classSuffix = StringLookup.get(422442699);
            String gamePackage = this.getStringResourceByName(StringLookup.get(1571159305));
            String className;
            if (gamePackage.isEmpty()) {
                SentryLogcatAdapter.d(tag, StringLookup.get(1214906246));
                className = this.getPackageName() + classSuffix;
            } else {
                className = gamePackage.concat(classSuffix);
            }
            Class<?> buildConfigClass = Class.forName(className);
            return buildConfigClass.getField(fieldName).get(buildConfigClass);
        }
        catch (Exception exception) {
            SentryLogcatAdapter.d(tag, new StringBuilder(StringLookup.get(913179977)).append(fieldName).toString());
            return null;
        }
    }

    public SecurePreferences getSecurePreferences() {
        return this.secureUserPrefs;
    }

    public GL2JNISurfaceView getView() {
        return this.view;
    }

    public void requestBackup() {
        try {
            new BackupManager(this).dataChanged();
        }
        catch (Exception exception) {
            SentryLogcatAdapter.e(StringLookup.get(744909531), StringLookup.get(515151567), exception);
        }
    }

    /**
     * new Handler() binds to the calling thread's looper, so this must be called on a thread that
     * has one, such as the main thread from onKeyUp.
     */
    public void setSystemUiVisibilityDelayed(long delayMillis) {
        new Handler().postDelayed(this::setSystemUiVisibility, delayMillis);
    }

    /**
     * Writes the value to both secure stores and requests one backup when either store changed.
     * Only secureUserPrefs is checked for null because onCreate creates both stores in the same
     * setup block.
     */
    public synchronized void storeKeyValue(String key, String value) {
        if (this.secureUserPrefs == null) {
            return;
        }
        boolean keyStoreChanged = this.storeIfChanged(key, value, this.secureKeyPrefs);
        if (this.storeIfChanged(key, value, this.secureUserPrefs) | keyStoreChanged) {
            this.requestBackup();
        }
    }

    public void tencentLoginDone() {
    }

    public GameApp(int titleResId, Class<?> alarmIntentClass) {
        this(titleResId, alarmIntentClass, null);
    }

    /**
     * Uses TimeAlarm as the alarm receiver class and no title resource.
     */
    public GameApp() {
        this(TimeAlarm.class, null);
    }

    @Deprecated
    public GameApp(String gameTitle, Class<?> alarmIntentClass) {
        this(gameTitle, alarmIntentClass, null);
    }

    /**
     * Returns true when native code handled the back press. onBackPressed finishes the activity
     * only on false.
     */
    public static native boolean backButtonPressed();

    public static native String createGameMain(AssetManager assetManager, String dataDir, String cacheDir, String storageDir, long storageBytes, int width, int height, int densityDpi, float xdpi, float ydpi, int platformId, String externalFilesDir, Activity activity);

    public static native void deinit();

    public static native void dialogDismissed(int dialogId, int buttonIndex);

    public static native int getAllowedScreenRotations();

    public static native void handleDeeplinkURL(String url);

    public static native void handleObservation(int observation);

    public static native boolean isScreenResizeSupported();

    public static native void logDebuggerException(String message);

    public static native void nOnActivityResult(int requestCode, int resultCode, Intent data);

    public static native void nOnAppStart();

    public static native void nOnAppStop();

    public static native void nOnApplicationCreate();

    public static native void nOnConfigurationChanged(Configuration configuration);

    public static native void nOnCreate();

    public static native void nOnDestroy();

    public static native void nOnDisplayAdded(int displayId);

    public static native void nOnDisplayChanged(int displayId);

    public static native void nOnDisplayRemoved(int displayId);

    public static native void nOnKeyDownEvent(int keyCode, int unicodeChar, int metaState);

    public static native void nOnKeyRemap(long deviceId, int[] fromKeys, int[] toKeys, String deviceName);

    public static native void nOnKeyUpEvent(int keyCode, int unicodeChar, int metaState);

    public static native void nOnMouseEvent(float x, float y);

    public static native void nOnMouseHoverEvent(float x, float y);

    public static native void nOnPause();

    public static native void nOnRestart();

    public static native void nOnResume();

    public static native void nOnStart();

    public static native void nOnStop();

    public static native void nOnSurfaceChanged(Surface surface, int width, int height);

    public static native void nOnSurfaceCreated(Surface surface);

    public static native void nOnSurfaceDestroyed(Surface surface);

    public static native void nOnTouchEvent(int action, int pointerId, int x, int y);

    public static native void nOnTrimMemory(int level);

    public static native void nOnWindowFocusChanged(boolean hasFocus);

    public static native void nRunFromUiThread(long function);

    private static native void notificationCanceled(NotificationData notificationData);

    private static native void notificationDelivered(NotificationData notificationData);

    private static native void notificationReceived(NotificationData notificationData);

    private static native void notificationReceivedOnly(NotificationData notificationData);

    private static native void notificationScheduled(NotificationData notificationData);

    public static native void setDeviceVerificationResult(boolean passed, boolean checked, String result);

    public static native void setPushNotificationValues(int type, String token, String provider);

    public static native void setSafeMargins(int bottom, int top, int start, int end);

    /**
     * The notification record passed to native code. source starts as NOT_SET so that
     * resolveSource can infer it, and the three string fields default to empty.
     */
    public static class NotificationData {
        public String actionId;
        public String channelId;
        public String chronosEventId;
        public int deliveryErrorCode;
        public String message;
        public String notificationId;
        public String title;
        public int source = NotificationSource.NOT_SET.code;
        public String uniqueId = "";
        public String extraData = "";
        public String gameNotificationId = "";
    }

    /**
     * Forwards the pause and resume of every activity in the application to MilalorManager.
     */
    public static class MilalorActivityLifecycleCallbacks
    implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
            MilalorManager.onPause();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            MilalorManager.onResume();
        }
    }

    /**
     * The codes are written into notification intents and into the persisted JSON. fromCode maps
     * any unknown code to NOT_SET.
     */
    public static enum NotificationSource {
        NOT_SET(-1),
        CHRONOS(1),
        SERVER(2),
        LOCAL(3),
        SOCIAL(4);

        public final int code;

        private NotificationSource(int code) {
            this.code = code;
        }

        public static NotificationSource fromCode(int code) {
            switch (code) {
                case -1: {
                    return NOT_SET;
                }
                case 1: {
                    return CHRONOS;
                }
                case 2: {
                    return SERVER;
                }
                case 3: {
                    return LOCAL;
                }
                case 4: {
                    return SOCIAL;
                }
            }
            return NOT_SET;
        }
    }

    /**
     * Called with false when showStorePage refuses a request or cannot start the store activity.
     */
    public static interface ShowStorePageListener {
        void onCompletion(boolean success);
    }

    /**
     * Receives every permission result. requestPermission registers one for request 980002.
     */
    public static interface ActivityEventListener {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * Every registered listener receives every result, whatever its request code, so each one must
     * check the code itself.
     */
    public static interface OnActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
