package com.sellerex.shadows;

import com.sellerex.titan.GameApp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stand-in, under Robolectric, for the native engine's side of GameApp's deep-link,
 * notification-report and run-on-UI-thread natives: it keeps what the engine was told or asked to
 * run. (A shadow of an Activity
 * subclass extends ShadowActivity, so the activity's own shadow keeps working.)
 */
@Implements(GameApp.class)
public class ShadowGameApp extends ShadowActivity {
    public static final List<String> deepLinks = new CopyOnWriteArrayList<>();
    public static final List<GameApp.NotificationData> delivered = new CopyOnWriteArrayList<>();
    public static final List<GameApp.NotificationData> received = new CopyOnWriteArrayList<>();
    public static final List<GameApp.NotificationData> canceled = new CopyOnWriteArrayList<>();
    public static final List<Long> uiThreadCalls = new CopyOnWriteArrayList<>();

    @Implementation
    protected static void nRunFromUiThread(long function) {
        uiThreadCalls.add(function);
    }

    @Implementation
    protected static void handleDeeplinkURL(String url) {
        deepLinks.add(url);
    }

    @Implementation
    protected static void notificationDelivered(GameApp.NotificationData notificationData) {
        delivered.add(notificationData);
    }

    @Implementation
    protected static void notificationReceived(GameApp.NotificationData notificationData) {
        received.add(notificationData);
    }

    @Implementation
    protected static void notificationCanceled(GameApp.NotificationData notificationData) {
        canceled.add(notificationData);
    }
}
