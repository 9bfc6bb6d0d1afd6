package com.sellerex.titan;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import app.guard.StringLookup;

import io.sentry.android.core.SentryLogcatAdapter;

public class AppUpdater {

    public static AppUpdateManager updateManager;

    /**
     * True when no timestamp is stored, when it cannot be parsed, or when more than 86,400,000 ms
     * (24 h) have passed. A stored time in the future gives a negative difference and counts as
     * not due.
     */
    public static boolean shouldCheckUpdate() {
        String lastCheckString = GameApp.getInstance().getKeyValue(StringLookup.get(803585660));

        if (!lastCheckString.isEmpty()) {
            long lastCheckTimeStamp;
            long now = System.currentTimeMillis();
            try {
                lastCheckTimeStamp = Long.parseLong(lastCheckString);
            } catch (NumberFormatException e) {
                StringBuilder errorMsg = new StringBuilder(StringLookup.get(291040151));
                errorMsg.append(lastCheckString);
                errorMsg.append(StringLookup.get(2029117025));
                SentryLogcatAdapter.e(StringLookup.get(628951256), errorMsg.toString(), e);
                // An unreadable stored value is logged and treated as due, so a bad entry never
                // blocks checks.
                return true;
            }

            // The time between checks is 24 hours
            if (now - lastCheckTimeStamp <= 86400000L) {
                return false;
            }
        }

        return true;
    }

    /**
     * Gets the process-wide manager, keeps it in a static field, then starts the request. The
     * result is handled only by the listeners added at the end. Without the store's update service
     * the task fails at once, so the failure listener still runs.
     */
    public static void checkUpdate(GameApp gameActivity) {
        Context applicationContext = gameActivity.getApplicationContext();

        AppUpdateManager manager = AppUpdateManagerFactory.create(applicationContext);
        updateManager = manager;

        Task<AppUpdateInfo> task = manager.getAppUpdateInfo();
        // Listeners are added after the request; Play Tasks still call listeners added to an
        // already completed task.
        task.addOnSuccessListener(info -> {
            gameActivity.storeKeyValue(StringLookup.get(803585660), String.valueOf(System.currentTimeMillis()));
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                manager.startUpdateFlow(info, gameActivity, AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE));
            }
        });
        task.addOnFailureListener(e -> SentryLogcatAdapter.e(StringLookup.get(628951256), e.toString(), e));
    }
}
