/*
 * Plain data holder for one notification: public fields with no logic, filled and read directly by
 * callers.
 */
package com.sellerex.titan;

import android.app.PendingIntent;

public final class NotificationData {
   public String channelId;
   public String contentText;
   public String contentTitle;
   public String extra;
   public PendingIntent intent;
   public int id;
   public GameApp.NotificationSource source;
   public String tag;
   public String ticker;
   public String title;
}
