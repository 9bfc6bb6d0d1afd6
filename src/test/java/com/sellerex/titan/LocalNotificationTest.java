/*
 * Checks how GameApp schedules, stores, cancels and shows local notifications, on an attached but
 * uncreated activity whose alarm manager and notification preferences the Before step assigns by
 * hand. A notification made with a delay while the game runs stays in GameApp's static lists.
 * onStop then arms one alarm aimed at TimeAlarm for each kept notification and writes them as a
 * JSON array into the preferences; resuming disarms the alarms but keeps the list. A fired
 * TimeAlarm posts a system notification only when no game is running, and a tapped notification
 * reaches the engine through onNewIntent. The static lists and the shadow's delivered, received
 * and canceled records outlive a test, so the Before and After steps reset them.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import app.guard.StringLookup;

import com.sellerex.shadows.ShadowGameApp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Local notifications as the engine schedules them, on a GameApp that is attached but not created
 * (its onCreate stops at the secure store, see StartTest); the test sets the alarm manager and the
 * preferences that onCreate would take by hidden names. Every preference key, JSON field and
 * intent extra is a hidden string with its own id at each place, so the stand-in's tokens differ
 * between writer and reader: a stored list is prepared under the reader's tokens.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    private final GameApp app = Robolectric.buildActivity(GameApp.class).get();
    /**
     * Robolectric's alarm manager, given to app.alarmManager in the Before step; scheduled alarms
     * are read through its shadow.
     */
    private final AlarmManager alarms = app.getSystemService(AlarmManager.class);
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    /** The notification service's name is hidden; this context hands it out under the token. */
    private final Context platform = new ContextWrapper(app.getApplicationContext()) {
        @Override
        public Object getSystemService(String name) {
            // Answers the notification manager for the name StringLookup gives id 2128333735 and
            // hands every other name to the real context.
            return name.equals(StringLookup.get(2128333735)) ? notifications : super.getSystemService(name);
        }
    };

    @Before
    public void gameRuns() {
        GameApp.instance = app;
        app.alarmManager = alarms;
        // The preference file is opened under the name StringLookup gives id 1097273253.
        app.notificationPrefs = app.getSharedPreferences(StringLookup.get(1097273253), 0);
        ShadowGameApp.delivered.clear();
        ShadowGameApp.received.clear();
        ShadowGameApp.canceled.clear();
    }

    @After
    public void forgetGame() {
        // scheduledNotifications and scheduledNotificationTimes are static, so leftovers would
        // change later tests' counts.
        GameApp.scheduledNotifications.clear();
        GameApp.scheduledNotificationTimes.clear();
        GameApp.instance = null;
    }

    private static int create(String id, int delaySeconds) {
        // Creates a notification with the given id and delay and every other option left null or
        // zero; it returns a non-zero request code when the notification is kept for later, and 0
        // when it is due at once.
        return GameApp.createNotification(id, "Your chest is open", delaySeconds, 0L, 0, "Chest", null, null, null, null, "summary", null, null);
    }

    @Test
    public void notificationIsArmedAndKeptInPreferencesWhenTheGameStops() throws Exception {
        int requestCode = create("chest", 3600);
        assertNotEquals(0, requestCode);
        // No alarm exists yet: a notification made while the game runs is only kept in memory
        // until onStop.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        app.onStop();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The alarm fires at the time GameApp recorded for the first kept notification.
        assertEquals((long) GameApp.scheduledNotificationTimes.get(0), alarm.getTriggerAtMs());
        assertEquals(TimeAlarm.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Reads back the first stored entry; its request code and message fields are looked up
        // under their StringLookup ids.
        JSONObject stored = new JSONArray(app.notificationPrefs.getString(StringLookup.get(954132524), "")).getJSONObject(0);
        assertEquals(requestCode, stored.getInt(StringLookup.get(1458545847)));
        assertEquals("Your chest is open", stored.getString(StringLookup.get(1780023066)));
    }

    @Test
    public void notificationMadeWhileTheGameIsStoppedIsArmedAndStoredAtOnce() throws Exception {
        // Stopping first means a new notification cannot wait for a later onStop, so it must be
        // armed and stored immediately.
        app.onStop();
        int requestCode = create("later", 600);

        // Exactly one alarm is armed right after creation.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        JSONObject stored = new JSONArray(app.notificationPrefs.getString(StringLookup.get(1068726118), "")).getJSONObject(0);
        assertEquals(requestCode, stored.getInt(StringLookup.get(1458545847)));
    }

    @Test
    public void returningGameDisarmsAlarmsButKeepsNotificationsForTheNextStop() {
        create("chest", 3600);
        app.onStop();
        app.googleServiceClient = new GoogleServiceClient(app); // as onCreate makes it

        app.handleResume(false); // the resume work of onStart
        // Resuming cancels the alarms armed at the last stop, but the notification stays in the
        // list, so the next onStop arms it again.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        app.onStop();
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void dueNotificationIsArmedAtOnceAndNotKept() {
        // A zero delay returns request code 0 and arms one alarm at once, and nothing is kept for
        // onStop or a cancel to find later.
        assertEquals(0, create("now", 0));
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertTrue(GameApp.scheduledNotifications.isEmpty());
    }

    @Test
    public void cancelDropsTheNotificationAndItsStoredAlarmOnly() throws Exception {
        int kept = create("kept", 3600);
        int dropped = create("dropped", 3600);
        // Two entries, one per request code, each with an id of the form id followed by the code,
        // so the cancel record can be matched to the dropped one.
        JSONArray stored = new JSONArray();
        for (int requestCode : new int[]{kept, dropped}) {
            stored.put(new JSONObject().put(StringLookup.get(913309964), requestCode)
                    .put(StringLookup.get(440745370), "id" + requestCode).put(StringLookup.get(2011773496), "")
                    .put(StringLookup.get(745113513), "message"));
        }
        app.notificationPrefs.edit().putString(StringLookup.get(1579527201), stored.toString()).commit();
        // onStop arms one alarm for each kept notification, two here.
        app.onStop();
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());

        // Cancelling one request code removes only that entry from memory, its alarm and its
        // stored JSON entry, and records a cancel for the id stored with it, for example id
        // followed by the dropped code.
        GameApp.cancelNotification(dropped);
        assertEquals(1, GameApp.scheduledNotifications.size());
        assertEquals(kept, GameApp.scheduledNotifications.get(0).requestCode);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals("id" + dropped, ShadowGameApp.canceled.get(ShadowGameApp.canceled.size() - 1).notificationId);
        JSONArray remaining = new JSONArray(app.notificationPrefs.getString(StringLookup.get(474218753), ""));
        assertEquals(1, remaining.length());
        assertEquals(kept, remaining.getJSONObject(0).getInt(StringLookup.get(913309964)));
    }

    @Test
    public void cancelAllForgetsEveryNotificationAndCancelsTheStoredAlarms() throws Exception {
        JSONArray stored = new JSONArray();
        for (int requestCode : new int[]{create("first", 3600), create("second", 7200)}) {
            stored.put(new JSONObject().put(StringLookup.get(533401772), "id" + requestCode).put(StringLookup.get(168628443), "")
                    .put(StringLookup.get(1187911329), "message").put(StringLookup.get(673486428), requestCode));
        }
        app.onStop();
        // This list is written after onStop and overwrites what onStop stored, so the cancel works
        // from these entries.
        app.notificationPrefs.edit().putString(StringLookup.get(1644217905), stored.toString()).commit();
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());

        // cancelAllNotifications empties the list and leaves none of the two alarms scheduled.
        GameApp.cancelAllNotifications();
        assertTrue(GameApp.scheduledNotifications.isEmpty());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    private static Intent alarm(String message) {
        // An alarm intent carrying title, message and notification id under three StringLookup
        // extra keys, as TimeAlarm receives it.
        return new Intent().putExtra(StringLookup.get(97466393), "Chest").putExtra(StringLookup.get(1072222712), message)
                .putExtra(StringLookup.get(1104619412), "chest");
    }

    @Test
    public void firedAlarmShowsTheNotificationWhenTheGameIsAway() throws Exception {
        // With no running game, TimeAlarm posts the notification itself.
        GameApp.instance = null;
        new TimeAlarm().onReceive(platform, alarm("Your chest is open").putExtra(StringLookup.get(459067449), "player-1"));

        // The notification appears asynchronously, so the test polls for up to five seconds in 10
        // ms steps instead of idling a looper.
        for (long end = System.currentTimeMillis() + 5000; shadowOf(notifications).size() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Chest", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your chest is open", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The small icon is the application's own icon, and the next check requires it to be a
        // real resource.
        assertEquals(app.getApplicationInfo().icon, shown.getSmallIcon().getResId());
        assertNotEquals(0, shown.getSmallIcon().getResId());
        Intent launch = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(GameApp.class.getName(), launch.getComponent().getClassName());
        // The alarm's unique id goes on as the unique id, not as the user id.
        assertEquals("player-1", launch.getStringExtra(StringLookup.get(1828099138)));
        assertFalse(launch.hasExtra(StringLookup.get(112990837)));
        // The delivery is also reported to the engine under the notification id the alarm carried.
        assertEquals("chest", ShadowGameApp.delivered.get(0).notificationId);
    }

    @Test
    public void firedAlarmShowsNothingWhileTheGameRuns() {
        // GameApp.instance is still set here, so the game counts as running and nothing is posted.
        TimeAlarm.handleLocalNotification(platform, alarm("Your chest is open"), GameApp.class);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void activeNotificationsCountOnlyWhileNotificationsAreEnabled() {
        // Posts one notification directly through the manager so there is something to count.
        notifications.notify(1, new Notification.Builder(app, "default").setSmallIcon(android.R.drawable.star_on).build());
        assertTrue(GameApp.areNotificationsEnabled());
        assertEquals(1, GameApp.getNumberOfActiveNotifications());

        // Turning notifications off makes the count read 0 even though the posted one remains.
        shadowOf(notifications).setNotificationsEnabled(false);
        assertFalse(GameApp.areNotificationsEnabled());
        assertEquals(0, GameApp.getNumberOfActiveNotifications());
    }

    @Test
    public void tappedNotificationIsReportedAndNoLongerTrackedAsOnlyShown() {
        GameApp.NotificationData shown = new GameApp.NotificationData();
        shown.notificationId = "n1";
        // Tracked as displayed under n1, the id the tap intent will carry.
        GameApp.addDisplayedNotificationForCancelTracking(shown);
        app.view = new GL2JNISurfaceView(app);

        // The intent carries only the notification id extra; onNewIntent drops n1 from the
        // displayed map and reports it as received.
        app.onNewIntent(new Intent().putExtra(StringLookup.get(1230739019), "n1"));
        assertFalse(GameApp.displayedNotifications.containsKey("n1"));
        assertEquals("n1", ShadowGameApp.received.get(0).notificationId);
    }
}
