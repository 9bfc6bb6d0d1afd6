/*
 * Turns a scheduled alarm intent into a system notification that opens the app's launcher
 * activity. onReceive resolves the launcher class and runs the three-argument
 * handleLocalNotification on a background thread. That method reads the intent extras, reports a
 * delivery record to GameApp, and calls createNotification only when GameApp has no instance or
 * reports itself stopped. It then passes the alarm's integer id to GameApp.cancelNotification.
 * createNotification picks a small icon by fallback, creates a low-importance channel, optionally
 * loads a large icon from a network or file URL, and posts the result under an id hashed from the
 * notification id, title or message.
 */
package com.sellerex.titan;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BaseBundle;

import app.guard.StringLookup;

import androidx.core.app.NotificationCompat;

import io.sentry.android.core.SentryLogcatAdapter;
import io.sentry.instrumentation.file.SentryFileInputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;


/**
 * Receives scheduled local-notification alarms. onReceive hands the intent, the context and the
 * launcher activity class to a background task instead of building the notification here.
 */
public class TimeAlarm extends BroadcastReceiver
{
    public static final String DEFAULT_CHANNEL_ID = "default";

    /**
     * The public extra names below are not what this class reads or writes; every key it uses
     * comes from StringLookup, so editing one of these constants changes nothing in this class.
     */
    public static final String NOTIFICATION_TITLE = "title";
    public static final String NOTIFICATION_MESSAGE = "msg";
    public static final String NOTIFICATION_SOUND = "sound";
    public static final String NOTIFICATION_ID = "id";
    public static final String NOTIFICATION_UNIQUE_ID = "notificationUniqueId";
    public static final String NOTIFICATION_IMAGE_URL = "imageURL";
    public static final String NOTIFICATION_CHANNEL_ID = "channelId";
    public static final String NOTIFICATION_CHANNEL_NAME = "channelName";
    public static final String NOTIFICATION_CHANNEL_DESCRIPTION = "channelDesc";
    public static final String NOTIFICATION_ICON_RESOURCE_NAME = "iconResourceName";
    public static final String NOTIFICATION_COLOR = "color";
    public static final String NOTIFICATION_GAME_ID = "notificationGameId";
    public static final String NOTIFICATION_USER_ID = "userId";
    public static final String NOTIFICATION_SOURCE = "source";
    public static final String NOTIFICATION_EXTRA_DATA = "notificationExtraData";

    public static final String NOTIFICATION_CHRONOS_ID = "chronosPushNotificationId";

    /**
     * Builds and posts one notification and returns nothing; it blocks on network or file I/O when
     * an image URL is given, so callers run it off the main thread.
     */
    public static void createNotification(Context context,
                                           String message, String title, String sound, String notificationID, String imageURL,
                                           String notificationChannelID, String notificationChannelName, String notificationChannelDescription,
                                           String iconResourceName, int colorARGB, int source,
                                           String gameId, String userId, String uniqueId, String extraData,
                                           Class<?> launchIntentTargetClazz, Service service)
    {
        // The looked-up service name is cast to NotificationManager; if the lookup yields null,
        // the method returns without doing anything.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringLookup.get(2128333735));
        if (notificationManager != null)
        {
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkgName = context.getPackageName();
            Resources resources = context.getResources();

            String appName = TimeAlarm.getApplicationName(context);
            // A null title is replaced by a looked-up value; the result is later tested for
            // emptiness as a content title and used as the second choice for the system id.
            String notificationTitle = (title != null ? title : StringLookup.get(630556682));
            String resDefType = StringLookup.get(1822744242);

            // getIdentifier returns 0 when no resource matches, and each fallback below triggers
            // on that 0. For example, a missing "ic_x" falls back to a fixed resource name, and
            // then to the application's own icon.
            int smallIconResourceId = 0;
            if (iconResourceName == null || iconResourceName.isEmpty())
            {
                smallIconResourceId = 0;
            }
            else
            {
                smallIconResourceId = resources.getIdentifier(iconResourceName, resDefType, context.getPackageName());
            }

            if (smallIconResourceId == 0)
            {
                smallIconResourceId = resources.getIdentifier(StringLookup.get(2008671105), resDefType, pkgName);
            }

            if (smallIconResourceId == 0)
            {
                smallIconResourceId = appInfo.icon;
            }

            Intent launchIntent = new Intent(context, launchIntentTargetClazz);
            // With SINGLE_TOP and CLEAR_TOP, an existing instance of the target activity is reused
            // and any activities above it are cleared, rather than a new copy being stacked.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launchIntent.putExtra(StringLookup.get(821441399), notificationTitle);
            launchIntent.putExtra(StringLookup.get(668784496), message);
            // The source code is always attached. The next four extras are attached only when
            // non-empty, while the id, channel, image and icon extras are attached whenever they
            // are non-null, even if empty.
            launchIntent.putExtra(StringLookup.get(1910214329), source);

            if (gameId != null && !gameId.isEmpty())
            {
                launchIntent.putExtra(StringLookup.get(1914202546), gameId);
            }

            if (userId != null && !userId.isEmpty())
            {
                launchIntent.putExtra(StringLookup.get(112990837), userId);
            }

            if (uniqueId != null && !uniqueId.isEmpty())
            {
                launchIntent.putExtra(StringLookup.get(1828099138), uniqueId);
            }

            if (extraData != null && !extraData.isEmpty())
            {
                launchIntent.putExtra(StringLookup.get(2110334783), extraData);
            }

            if (notificationID != null)
            {
                launchIntent.putExtra(StringLookup.get(981081626), notificationID);
            }

            if (notificationChannelID != null)
            {
                launchIntent.putExtra(StringLookup.get(688191399), notificationChannelID);
            }
            if (imageURL != null)
            {
                launchIntent.putExtra(StringLookup.get(2026261880), imageURL);
            }
            if (iconResourceName != null)
            {
                launchIntent.putExtra(StringLookup.get(66644662), iconResourceName);
            }

            // The id is chosen in order from a non-empty notificationID, a non-empty title, or the
            // message. For example, "abc" hashes to 96354. A later notification with the same id
            // replaces this one. When both the id and the title are empty, message must be
            // non-null.
            int notificationIDForSystem = notificationID != null && !notificationID.isEmpty() ? notificationID.hashCode() : (!notificationTitle.isEmpty()) ? notificationTitle.hashCode() : message.hashCode();

            notificationChannelID = (notificationChannelID != null && !notificationChannelID.isEmpty()) ? notificationChannelID : StringLookup.get(1536725812);
            // The channel name falls back to the application label and then to the platform
            // "untitled" string.
            notificationChannelName = (notificationChannelName != null && !notificationChannelName.isEmpty()) ? notificationChannelName : (appName != null) ? appName : context.getString(android.R.string.untitled);

            // Android keeps a channel's importance as first created, so re-creating an existing
            // channel id here only updates its name and description.
            NotificationChannel notificationChannel = new NotificationChannel(notificationChannelID, notificationChannelName, NotificationManager.IMPORTANCE_LOW);
            if (notificationChannelDescription != null)
            {
                notificationChannel.setDescription(notificationChannelDescription);
            }

            notificationManager.createNotificationChannel(notificationChannel);

            // The system id doubles as the request code, so different ids get separate
            // PendingIntents. Without FLAG_UPDATE_CURRENT, a matching existing PendingIntent keeps
            // its original extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationIDForSystem, launchIntent, PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notificationChannelID);
            builder.setContentIntent(pendingIntent);
            builder.setSmallIcon(smallIconResourceId);
            // Grouping by package name puts every notification from this app into one group.
            builder.setGroup(context.getPackageName());
            builder.setAutoCancel(true);

            boolean hasLargeIcon = false;
            if (imageURL != null && !imageURL.isEmpty())
            {
                try
                {
                    // Only the lowercased copy is used to test the scheme; the original string is
                    // what gets opened or parsed.
                    String lower = imageURL.toLowerCase();
                    byte[] imageData = null;
                    if (lower.startsWith(StringLookup.get(748622953)) || lower.startsWith(StringLookup.get(895546149)))
                    {
                        URL url = new URL(imageURL);
                        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                        urlConnection.setRequestMethod(StringLookup.get(64905022));
                        // Connect and read each have their own 5 s limit, so a slow server can
                        // hold this thread for more than 5 s in total.
                        urlConnection.setConnectTimeout(5000); // 5s
                        urlConnection.setReadTimeout(5000); // 5s

                        try (InputStream in = urlConnection.getInputStream())
                        {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] buffer = new byte[0x4000]; // 16 KiB
                            int n = 0;
                            // The whole response is buffered in memory in 16 KiB chunks before
                            // decoding.
                            while (-1 != (n = in.read(buffer, 0, buffer.length)))
                            {
                                out.write(buffer, 0, n);
                            }
                            out.flush();
                            imageData = out.toByteArray();
                        }
                    }
                    else if (lower.startsWith(StringLookup.get(347828549)))
                    {
                        // Any URL that matches neither scheme test leaves imageData null, so the
                        // bundled fallback icon below is used.
                        imageData = readFileContent(imageURL);
                    }

                    if (imageData != null)
                    {
                        Bitmap largeIconBitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                        // decodeByteArray returns null for bytes it cannot decode, which also
                        // leads to the fallback icon.
                        if (largeIconBitmap != null)
                        {
                            builder.setLargeIcon(largeIconBitmap);
                            hasLargeIcon = true;
                        }
                    }
                }
                catch (IOException e)
                {
                    // Only IOException is caught here, including a malformed URL. The failure is
                    // logged as a warning and the notification is still posted, without the
                    // downloaded image.
                    String msg = new StringBuilder(StringLookup.get(1398292992)).append(imageURL).append(StringLookup.get(1343664075)).append(e.getLocalizedMessage()).toString();
                    SentryLogcatAdapter.w(StringLookup.get(2108726314), msg);
                }
            }

            // Fall back to the bundled large icon when no image could be loaded
            if (!hasLargeIcon)
            {
                try
                {
                    // If the resource is missing, or a NotFoundException is swallowed, the
                    // notification keeps no large icon at all.
                    int bitmapResourceId = resources.getIdentifier(StringLookup.get(1842189352), resDefType, pkgName);
                    if (bitmapResourceId != 0)
                    {
                        Bitmap bitmap = BitmapFactory.decodeResource(resources, bitmapResourceId);
                        builder.setLargeIcon(bitmap);
                    }
                }
                catch (Resources.NotFoundException e)
                {

                }
            }

            if (!notificationTitle.isEmpty())
            {
                builder.setContentTitle(notificationTitle);
            }

            if (message != null && !message.isEmpty())
            {
                builder.setContentText(message);
                builder.setTicker(message);

                // BigTextStyle lets the expanded notification show the full message instead of one
                // truncated line.
                NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
                textStyle.bigText(message);
                builder.setStyle(textStyle);
            }

            // fileName starts as sound, so a null or empty sound stays null or empty for the
            // default-sound test after build().
            String fileName = sound;
            if (sound != null && !sound.isEmpty())
            {
                // Each replaceAll treats its looked-up first argument as a regular expression; the
                // three replacements run in this order on the sound name before it is placed into
                // the resource URI.
                fileName = sound.replaceAll(StringLookup.get(247501315), StringLookup.get(630556682));
                fileName = fileName.replaceAll(StringLookup.get(997249790), StringLookup.get(362699711));
                fileName = fileName.replaceAll(StringLookup.get(653392448), StringLookup.get(362699711));
                String resourcePackage = context.getPackageName() + StringLookup.get(1965142801);
                builder.setSound(Uri.parse(StringLookup.get(54369158) + resourcePackage + StringLookup.get(659587105) + fileName));
            }

            // A value of 0 means no color, so fully transparent black can never be requested.
            if (colorARGB != 0)
            {
                builder.setColor(colorARGB);
            }

            Notification notification = builder.build();

            boolean useDefaultSound = fileName == null || fileName.isEmpty();
            // The default sound is added only when no custom sound was set; vibration and lights
            // defaults are always added.
            notification.defaults |= (useDefaultSound ? Notification.DEFAULT_SOUND : 0) | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            try
            {
                // A SecurityException from notify is swallowed, so the notification is then
                // silently not shown.
                notificationManager.notify(notificationIDForSystem, notification);
            }
            catch (SecurityException e)
            {

            }
        }
    }

    /**
     * Resolves the app's display label. It first tries a looked-up resource name, then the
     * manifest's labelRes. When both are 0, it requires nonLocalizedLabel to be set.
     */
    public static String getApplicationName(Context context)
    {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        Resources resources = context.getResources();
        String packageName = context.getPackageName();

        int labelRes = resources.getIdentifier(StringLookup.get(861388721), StringLookup.get(418599386), packageName);
        if (labelRes == 0)
        {
            labelRes = applicationInfo.labelRes;
        }

        if (labelRes == 0)
        {
            return applicationInfo.nonLocalizedLabel.toString();
        }

        return context.getString(labelRes);
    }

    /**
     * Returns immediately when the intent has no extras, so nothing is tracked or cancelled in
     * that case.
     */
    public static void handleLocalNotification(Context context, Intent intent, Class<?> launchIntentTargetClazz)
    {
        BaseBundle bundle = intent.getExtras();
        if (bundle == null)
        {
            return;
        }

        String title = null;
        if (bundle.containsKey(StringLookup.get(97466393)))
        {
            title = bundle.getString(StringLookup.get(97466393));
        }

        String message = bundle.getString(StringLookup.get(1072222712));
        String sound = bundle.getString(StringLookup.get(1963590834));
        // getInt yields 0 for a missing key, so an absent id cancels id 0 and an absent color
        // means no color.
        int id = bundle.getInt(StringLookup.get(49972369));
        String notificationID = bundle.getString(StringLookup.get(1104619412));
        String uniqueId = bundle.getString(StringLookup.get(459067449));
        String extraData = bundle.getString(StringLookup.get(1228230169));
        String imageURL = bundle.getString(StringLookup.get(1529884487));

        String notificationChannelID = bundle.getString(StringLookup.get(941544229));
        String notificationChannelName = bundle.getString(StringLookup.get(407872588));
        String notificationChannelDescription = bundle.getString(StringLookup.get(724104137));
        int color = bundle.getInt(StringLookup.get(743268914));

        String iconResourceName = bundle.getString(StringLookup.get(1853844023));
        int sourceCode = bundle.getInt(StringLookup.get(2069549013), GameApp.NotificationSource.NOT_SET.code);
        // A missing source key reads as the NOT_SET code, and any code that fromCode maps to
        // NOT_SET is recorded as LOCAL.
        if (GameApp.NotificationSource.fromCode(sourceCode) == GameApp.NotificationSource.NOT_SET)
        {
            sourceCode = GameApp.NotificationSource.LOCAL.code;
        }

        GameApp.NotificationData notificationData = new GameApp.NotificationData();
        // Without an id, the delivery record gets a fresh random UUID. createNotification still
        // receives the null id, however, and derives its system id from the title or message
        // instead.
        notificationData.notificationId = notificationID != null ? notificationID : UUID.randomUUID().toString();
        notificationData.uniqueId = uniqueId != null ? uniqueId : StringLookup.get(877112590);
        notificationData.title = title != null ? title : StringLookup.get(877112590);
        notificationData.message = message != null ? message : StringLookup.get(877112590);
        notificationData.channelId = notificationChannelID != null ? notificationChannelID : StringLookup.get(877112590);
        notificationData.chronosEventId = StringLookup.get(877112590);
        notificationData.actionId = StringLookup.get(877112590);
        notificationData.source = sourceCode;
        notificationData.extraData = extraData != null ? extraData : StringLookup.get(877112590);

        GameApp.trackNotificationDelivered(notificationData);

        // Tracking happens first and cancellation last, whether or not a notification is shown.
        // This path always passes null gameId and userId, so those launch extras are never set
        // from here.
        if ((GameApp.getInstance() == null || GameApp.getInstance().isStopped()))
        {
            TimeAlarm.createNotification(context, message, title, sound, notificationID, imageURL,
                                         notificationChannelID, notificationChannelName, notificationChannelDescription,
                                         iconResourceName, color, sourceCode, null,
                                         null, uniqueId, extraData,
                                         launchIntentTargetClazz, null);
        }

        GameApp.cancelNotification(id);
    }

    public static byte[] readFileContent(String filename) throws IOException
    {
        Uri uri = Uri.parse(filename);
        File file = new File(uri.getPath());

        try (InputStream inputStream = SentryFileInputStream.Factory.create(new FileInputStream(file), file))
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[0x4000]; // 16 KiB
            int n = 0;
            while (-1 != (n = inputStream.read(buffer, 0, buffer.length)))
            {
                out.write(buffer, 0, n);
            }
            out.flush();
            return out.toByteArray();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // onReceive does not call goAsync, so the system does not wait for the background work it
        // starts.
        TimeAlarm.handleLocalNotification(context, intent);
    }

    public static void handleLocalNotification(Context context, Intent intent)
    {
        try
        {
            String packageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            // If the package has no launcher activity, getLaunchIntentForPackage returns null. The
            // resulting exception is swallowed and the alarm is dropped untracked.
            String className = pm.getLaunchIntentForPackage(packageName).getComponent().getClassName();
            Class<?> launchIntentTargetClazz = Class.forName(className);

            // AsyncTask.execute queues the work on the shared serial executor. Exceptions thrown
            // inside the task are outside this try block.
            AsyncTask.execute(() -> TimeAlarm.handleLocalNotification(context, intent, launchIntentTargetClazz));
        }
        catch (Exception e)
        {

        }
    }

}
