/*
 * Runs one of several fixed background actions, chosen by the integer passed to the constructor,
 * so a single Runnable type can be posted to an executor or handler for each job. Indices 0 and
 * any unknown value trigger the virtual keyboard OK action. Index 1 loads emoji data. Indices 3, 4
 * and 5 drive the help-desk context's analytics, migration logging, push-token sync and
 * conversation poller. Index 3 reads the shared HSContext.instance, so that context must already
 * be set up when the task runs.
 */
package com.sellerex.titan;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Trace;

import androidx.emoji2.text.EmojiCompat;

import com.google.android.gms.internal.measurement.zzir;
import com.google.firebase.messaging.GmsRpc;
import com.google.firebase.messaging.Store;
import com.google.zxing.Result;
import com.helpshift.Helpshift$1;
import com.helpshift.Helpshift$16;
import com.helpshift.analytics.HSAnalyticsEventDM;
import com.helpshift.analytics.HSAnalyticsEventDM$1;
import com.helpshift.core.HSContext;
import com.helpshift.migrator.MigrationFailureLogProvider;
import com.helpshift.user.UserManager;

import io.sentry.DateUtils;
import io.sentry.JsonObjectSerializer;
import io.sentry.SamplingContext;
import io.sentry.android.core.SentryLogcatAdapter;
import io.sentry.hints.SessionEndHint;
import io.sentry.util.LogUtils;

import java.util.HashMap;

import org.json.JSONArray;

import strings.StringPool;

import unnamed.ConsentCallback;

public final class TitanEditTextTask implements Runnable {
    /**
     * Selects the branch taken in run(); it is fixed at construction, so a given instance always
     * repeats the same action.
     */
    public final int classId;

    public TitanEditTextTask(int classId) {
        this.classId = classId;
    }

    @Override
    public final void run() {
        // Cases 0 and default do the same thing, so out-of-range values fall back to the keyboard
        // OK action instead of throwing.
        switch(this.classId) {
            case 0: {
                VirtualKeyboardHandler.inputOkPressed();
                return;
            }
            case 1: {
                // The finally block closes the trace section on both return paths, keeping begin
                // and end calls balanced even if loading throws.
                try {
                    Trace.beginSection(StringPool.get(576));
                    // Loading is skipped when EmojiCompat has not been set up, because
                    // EmojiCompat.get() is only called once sInstance is non-null.
                    if (EmojiCompat.sInstance != null) {
                        EmojiCompat.get().load();
                        return;
                    }
                    return;
                } finally {
                    Trace.endSection();
                }
            }
            case 2: {
                zzir.zzc();
                return;
            }
            case 3: {
                final HSContext instance = HSContext.instance;
                final HSAnalyticsEventDM analyticsEventDM = instance.analyticsEventDM;
                // Locking on the analytics object keeps the read of the last-send time, the append
                // of this launch and the consume step together as one unit.
                synchronized (analyticsEventDM) {
                    final long long1 = ((Store)((JsonObjectSerializer)analyticsEventDM.persistentStorage).jsonReflectionObjectSerializer).getLong(StringPool.get(573));
                    final long currentTimeMillis = System.currentTimeMillis();
                    // The launch is stored before the day check, so it is included in any batch
                    // that is consumed and sent below.
                    analyticsEventDM.addAppLaunchEventToStorage(currentTimeMillis);
                    // 86400000 is one day in milliseconds. For example, a stored time of 172800000
                    // (day 2) and a current time of 259200001 pass both checks, since the gap is
                    // over a day and the epoch-day indices 2 and 3 differ.
                    if (currentTimeMillis > (86400000L + long1)) {
                        final long currentTimeMillis2 = System.currentTimeMillis();
                        if (long1 / 86400000L != currentTimeMillis2 / 86400000L) {
                            final JSONArray consumeStoredAppLaunchEventsJson = analyticsEventDM.consumeStoredAppLaunchEventsJson();
                            // An empty batch is not submitted, so no network job runs when there
                            // is nothing to send.
                            if (consumeStoredAppLaunchEventsJson.length() != 0) {
                                ((SamplingContext)((ConsentCallback)analyticsEventDM.hsServices).executor).submit(new HSAnalyticsEventDM$1(analyticsEventDM, consumeStoredAppLaunchEventsJson, currentTimeMillis, 0));
                            }
                        }
                    }
                }
                final HSAnalyticsEventDM analyticsEventDM2 = instance.analyticsEventDM;
                final JSONArray failedAnalyticsEvents = ((JsonObjectSerializer)analyticsEventDM2.persistentStorage).getFailedAnalyticsEvents();
                // Previously failed analytics events are retried on the executor only when some
                // exist.
                if (failedAnalyticsEvents.length() != 0) {
                    ((SamplingContext)((ConsentCallback)analyticsEventDM2.hsServices).executor).submit(new Helpshift$16(analyticsEventDM2, failedAnalyticsEvents, 22, false));
                }
                final Object inProgress = MigrationFailureLogProvider.inProgress;
                final SessionEndHint httpTransport = instance.httpTransport;
                final Result device = instance.device;
                final ConsentCallback hsThreadingService = instance.hsThreadingService;
                final Application context = instance.context;
                final JsonObjectSerializer persistentStorage = instance.persistentStorage;
                final MigrationFailureLogProvider migrationFailureLogProvider = new MigrationFailureLogProvider(context, httpTransport, persistentStorage, device, hsThreadingService);
                final SharedPreferences preferences = migrationFailureLogProvider.preferences;
                final int int1 = preferences.getInt(StringPool.get(574), 0);
                // The migration failure log is sent only when the stored state is neither 0 nor 1
                // and the sent flag, which defaults to false, is still unset.
                if (int1 != 1 && int1 != 0 && !preferences.getBoolean(StringPool.get(575), false)) {
                    ((SamplingContext)migrationFailureLogProvider.hsThreadingService.executor).submit(new Helpshift$1(migrationFailureLogProvider, 29));
                }
                final UserManager userManager = instance.userManager;
                // When a stored push token exists but has not been synced and polling is allowed,
                // the token request is sent and the method returns before the poller starts.
                if (!userManager.isPushTokenSynced() && userManager.shouldPoll()) {
                    final JsonObjectSerializer jsonObjectSerializer = (JsonObjectSerializer)userManager.persistentStorage;
                    if (!LogUtils.isEmpty(jsonObjectSerializer.getCurrentPushToken())) {
                        final String currentPushToken = jsonObjectSerializer.getCurrentPushToken();
                        final HashMap map = userManager.getActiveUserDataForNetworkCall();
                        ((GmsRpc)userManager.pushTokenManager).pushTokenRequest(currentPushToken, map, false, new JsonObjectSerializer(userManager));
                        return;
                    }
                }
                // This point is reached when no token request was sent, whether the token was
                // already synced, polling was not allowed, or no token was stored.
                instance.conversationPoller.startPoller();
                return;
            }
            case 4: {
                HSContext.instance.conversationPoller.stopPoller();
                return;
            }
            case 5: {
                try {
                    // Install verification gates the serial job, so nothing is logged or queued
                    // when it fails.
                    if (HSContext.verifyInstall()) {
                        final String a = StringPool.get(569);
                        DateUtils.d(StringPool.get(570), a, null);
                        final HSContext instance2 = HSContext.instance;
                        instance2.hsThreadingService.runSerial(new Helpshift$1(instance2, 28));
                    }
                    return;
                }
                catch (final Exception ex) {
                    SentryLogcatAdapter.e(StringPool.get(571), StringPool.get(572), ex);
                    return;
                }
            }
            default: {
                VirtualKeyboardHandler.inputOkPressed();
            }
        }
    }
}
