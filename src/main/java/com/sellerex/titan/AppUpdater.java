package com.sellerex.titan;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import app.guard.StringLookup;

import io.sentry.android.core.o0;

import unnamed.ContextModule;
import unnamed.ManagerProvider;
import unnamed.PlayLogger;
import unnamed.ServiceConnector;
import unnamed.ServiceTask;
import unnamed.UpdateComponent;
import unnamed.UpdateComponentHolder;
import unnamed.UpdateException;
import unnamed.UpdateFailureListener;
import unnamed.UpdateManager;
import unnamed.UpdateService;
import unnamed.UpdateState;
import unnamed.UpdateSuccessListener;

public class AppUpdater {

    public static UpdateManager updateManager;
    public static UpdateState updateState;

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
                o0.s(StringLookup.get(628951256), errorMsg.toString(), e);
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
     * Builds or reuses the process-wide component, keeps the manager and a fresh state in static
     * fields, then starts the request. The result is handled only by the listeners added at the
     * end.
     */
    public static void checkUpdate(GameApp gameActivity) {
        Context applicationContext = gameActivity.getApplicationContext();

        UpdateComponent component;
        // Locking on the holder class ensures concurrent callers create only one component.
        synchronized (UpdateComponentHolder.class) {
            if (UpdateComponentHolder.instance == null) {
                Context applicationContext1 = applicationContext.getApplicationContext();
                if (applicationContext1 != null) {
                    // use application context, don't need to worry about leaks
                    applicationContext = applicationContext1;
                }
                UpdateComponentHolder.instance = new UpdateComponent(new ContextModule(applicationContext));
            }
            component = UpdateComponentHolder.instance;
        }

        UpdateManager manager = (UpdateManager) ((ManagerProvider) component.managerProvider).get();
        updateManager = manager;
        updateState = new UpdateState();

        UpdateService service = manager.service;
        String packageName = manager.context.getPackageName();
        Object connection = service.connection;
        Task task;
        // With no connection the task fails at once with UpdateException(-9), so the failure
        // listener still runs.
        if (connection == null) {
            PlayLogger logger = UpdateService.logger;
            Object[] args = new Object[]{-9};
            String message = StringLookup.get(2091533681);
            String tag = StringLookup.get(1135327125);
            if (Log.isLoggable(tag, 6)) {
                o0.d(tag, PlayLogger.format(logger.prefix, message, args));
            } else {
                logger.getClass();
            }
            task = Tasks.forException(new UpdateException(-9));
        }
        else {
            PlayLogger logger = UpdateService.logger;
            Object[] args = new Object[]{packageName};
            logger.info(StringLookup.get(1682190496), args);
            final TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
            ServiceTask requestTask = new ServiceTask(service, taskCompletionSource, packageName, taskCompletionSource);
            // The connect task wraps the request task, and both complete the same completion
            // source.
            ServiceTask connectTask = new ServiceTask((ServiceConnector) connection, taskCompletionSource, taskCompletionSource, requestTask, 2);
            ServiceConnector connector = (ServiceConnector) connection;
            connector.getHandler().post(connectTask);
            task = taskCompletionSource.getTask();
        }
        // Listeners are added after posting; Play Tasks still call listeners added to an already
        // completed task.
        task.addOnSuccessListener(new UpdateSuccessListener(gameActivity, 7));
        task.addOnFailureListener(new UpdateFailureListener(10));
    }
}
