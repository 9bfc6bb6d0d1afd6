/*
 * Runs one of several unrelated jobs, picked by an integer given at construction and read by a
 * switch in run. Cases 0 and any unmatched value press the virtual keyboard's OK action; case 1
 * loads EmojiCompat inside a trace section; case 2 calls zzir.zzc. Case 3 does Helpshift start-up
 * work through the shared HSContext.instance: it records an app launch, sends stored launch events
 * once a day, retries failed analytics events, may upload a migration failure log, and then either
 * syncs the push token or starts the conversation poller. Case 4 stops that poller, and case 5
 * verifies the install and schedules a serial task.
 */
package com.sellerex.titan;

import android.content.SharedPreferences;
import android.os.Trace;

import androidx.emoji2.text.EmojiCompat;

import com.google.android.gms.internal.measurement.zzir;
import com.google.firebase.messaging.GmsRpc;
import com.google.firebase.messaging.Store;
import com.helpshift.Helpshift$1;
import com.helpshift.Helpshift$16;
import com.helpshift.analytics.HSAnalyticsEventDM$1;
import com.helpshift.core.HSContext;
import com.helpshift.log.HSLogger;
import com.helpshift.migrator.MigrationFailureLogProvider;
import com.helpshift.user.UserManager;

import strings.StringTable;

import io.sentry.DateUtils;
import io.sentry.JsonObjectSerializer;
import io.sentry.SamplingContext;

import java.util.HashMap;

import org.json.JSONArray;

import unnamed.AnalyticsManager;

public final class TitanEditText$1 implements Runnable {
   /**
    * Fixed for the life of the Runnable, so repeated runs of one instance always do the same job;
    * values outside 0–5 act like 0.
    */
   final public int classId;
   public TitanEditText$1(int classId) {
      this.classId = classId;
   }

   @Override
   public void run() {
      switch (classId) {
         case 0:
           VirtualKeyboardHandler.inputOkPressed();
           return;
         case 1:
           try {
              // The section is closed in finally, so an exception from load still ends it; load is
              // skipped when no EmojiCompat instance exists.
              Trace.beginSection(StringTable.get(455));
              if (EmojiCompat.sInstance != null) {
                 EmojiCompat.get().load();
              }
           } finally {
              Trace.endSection();
           }
           return;
         case 2:
           zzir.zzc();
           return;
         case 3:
           HSContext hSContext = HSContext.instance;
           GmsRpc analyticsEventDM = hSContext.analyticsEventDM;
           // Holding the lock on the analytics object keeps the read of the last-sent time, the
           // storing of this launch and the consuming of stored events together against other code
           // that locks the same object.
           synchronized(analyticsEventDM) {
              long lastSent = ((Store) ((JsonObjectSerializer) analyticsEventDM.metadata).jsonReflectionObjectSerializer).getLong(StringTable.get(452));
              long currentTimeMillis = System.currentTimeMillis();
              // The launch is stored before the check, so when sending happens it is part of the
              // batch consumed below.
              analyticsEventDM.addAppLaunchEventToStorage(currentTimeMillis);
              // Stored app-launch events are sent once a new day has started
              if (currentTimeMillis > lastSent + 86400000L && lastSent / 86400000L != System.currentTimeMillis() / 86400000L) {
                 // Getting here needs more than 86,400,000 ms (one day) since the last send and a
                 // different epoch-day index, e.g. lastSent 950,400,000 (day 11) and now
                 // 1,036,800,500 (day 12) passes both tests.
                 JSONArray appLaunchEvents = analyticsEventDM.consumeStoredAppLaunchEventsJson();
                 // With an empty batch nothing is submitted to the executor.
                 if (appLaunchEvents.length() != 0) {
                    ((SamplingContext) ((AnalyticsManager) analyticsEventDM.userAgentPublisher).executor).submit(new HSAnalyticsEventDM$1(analyticsEventDM, appLaunchEvents, currentTimeMillis, 0));
                 }
              }
           }
           // Retry analytics events that failed earlier
           GmsRpc retryEventDM = hSContext.analyticsEventDM;
           // Failed events come from the same metadata store; a retry task is queued only when at
           // least one exists.
           JSONArray failedAnalyticsEvents = ((JsonObjectSerializer) retryEventDM.metadata).getFailedAnalyticsEvents();
           if (failedAnalyticsEvents.length() != 0) {
              ((SamplingContext) ((AnalyticsManager) retryEventDM.userAgentPublisher).executor).submit(new Helpshift$16(retryEventDM, failedAnalyticsEvents, 22, false));
           }
           // A new provider is built on each run from the context's storage, transport, device and
           // threading parts.
           MigrationFailureLogProvider migrationFailureLogProvider = new MigrationFailureLogProvider(hSContext.context, hSContext.httpTransport, hSContext.persistentStorage, hSContext.device, hSContext.hsThreadingService);
           SharedPreferences preferences = migrationFailureLogProvider.preferences;
           int storedStatus = preferences.getInt(StringTable.get(453), 0);
           // Status defaults to 0 when unset; e.g. a stored 2 with the second flag still false
           // queues the upload task, while 0 or 1, or a set flag, queues nothing.
           if (storedStatus != 1 && storedStatus != 0 && !preferences.getBoolean(StringTable.get(454), false)) {
              ((SamplingContext) migrationFailureLogProvider.hsThreadingService.executor).submit(new Helpshift$1(migrationFailureLogProvider, 29));
           }
           UserManager userManager = hSContext.userManager;
           // A push-token request is sent only when the token is not yet synced, polling is
           // allowed and a non-empty token is stored; that path returns without starting the
           // poller.
           if (!userManager.isPushTokenSynced() && userManager.shouldPoll()) {
              JsonObjectSerializer userStorage = (JsonObjectSerializer) userManager.persistentStorage;
              if (!DateUtils.isEmpty(userStorage.getCurrentPushToken())) {
                 String currentPushToken = userStorage.getCurrentPushToken();
                 HashMap activeUserDataForNetworkCall = userManager.getActiveUserDataForNetworkCall();
                 JsonObjectSerializer callback = new JsonObjectSerializer(userManager);
                 ((GmsRpc) userManager.pushTokenManager).pushTokenRequest(currentPushToken, activeUserDataForNetworkCall, false, callback);
                 return;
              }
           }
           // Reached when the token is synced, polling is not allowed or no token is stored.
           hSContext.conversationPoller.startPoller();
           return;
         case 4:
           HSContext.instance.conversationPoller.stopPoller();
           return;
         case 5:
           try {
              // Any exception from the check or the scheduling is logged, and the task then ends.
              if (HSContext.verifyInstall()) {
                 // Logged before scheduling, so the message appears even if runSerial then throws.
                 HSLogger.d(StringTable.get(451), StringTable.get(450), null);
                 HSContext helpshiftContext = HSContext.instance;
                 // runSerial queues the task on the threading service's serial path rather than
                 // running it here.
                 helpshiftContext.hsThreadingService.runSerial(new Helpshift$1(helpshiftContext, 28));
             }
           } catch(Exception ignore){
              HSLogger.d(StringTable.get(451), "Install verification or serial scheduling failed", ignore);
           }
           return;
         default:
           // Same action as case 0.
           VirtualKeyboardHandler.inputOkPressed();
           return;
      }
   }
}
