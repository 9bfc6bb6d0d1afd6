package com.sellerex.titan;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/** Device details that take time to get: the advertising id is fetched off the main thread. */
public class ApplicationUtil extends ApplicationUtilBase {
    public static volatile String advertiserId = "";
    public static volatile boolean limitAdTracking;

    public static void requestAdvertiserInfoOnNewThread() {
        GameApp game = GameApp.getInstance();
        new Thread(() -> {
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(game);
                advertiserId = info.getId();
                limitAdTracking = info.isLimitAdTrackingEnabled();
            } catch (Exception e) {
                // No advertising id on this device: it stays empty.
            }
        }).start();
    }
}
