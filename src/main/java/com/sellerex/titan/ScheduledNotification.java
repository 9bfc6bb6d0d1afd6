package com.sellerex.titan;

import android.app.PendingIntent;

/** A local notification that was handed to the AlarmManager (or waits to be). */
public class ScheduledNotification {
    public PendingIntent pendingIntent;
    public int requestCode;
    public String message;
    public String title;
    public String notificationId;
    public String summary;
    public String channelId;
    public GameApp.NotificationSource source;
    public String uniqueId;
    public String extraData;
}
