/*
 * Feeds one activity's lifecycle into a Flutter engine as a LifecycleOwner, combining
 * application-wide activity callbacks with resume and pause calls from a panel. The object
 * registers itself both as the engine's exclusive activity component and as an observer of its own
 * LifecycleRegistry, so each registry event is turned into a lifecycle channel message for the
 * engine. The registry reaches RESUMED only when the activity and the panel are both resumed, and
 * it drops back to paused as soon as either one pauses. attachToEngine must be called with the
 * constructor's activity before anything is forwarded, because it does the registration and
 * replays create, start and resume.
 */
package com.sellerex.id.flutter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import io.flutter.embedding.android.ExclusiveAppComponent;
import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivityLifecycleManager implements ExclusiveAppComponent<Activity>, LifecycleOwner, LifecycleEventObserver, Application.ActivityLifecycleCallbacks {
    private static final String TAG = "FlutterALM";

    @NonNull
    private Activity activity;

    @NonNull
    private final LifecycleRegistry lifecycle;

    @Nullable
    private FlutterEngine engine;

    @NonNull
    private final Class<? extends Activity> activityClass;

    @NonNull
    private final Application application;

    /**
     * Both flags start false, so the resume replayed by attachToEngine cannot raise ON_RESUME
     * until onPanelResumed also arrives.
     */
    private boolean panelResumed = false;
    private boolean activityResumed = false;

    public FlutterActivityLifecycleManager(@NonNull Activity activity) {
        this.activity = activity;
        // The class is kept so that a new instance of the same activity class can be adopted in
        // onActivityCreated, while activities of other classes are ignored.
        this.activityClass = activity.getClass();
        this.application = activity.getApplication();
        this.lifecycle = new LifecycleRegistry(this);
    }

    /**
     * Calls for a different activity, or a repeat with the current engine, return early, so the
     * registration and replay happen once per engine. The replay is needed because the activity is
     * already running when this is called, and the application callbacks only report later
     * transitions.
     */
    public void attachToEngine(@NonNull Activity activity, @NonNull FlutterEngine engine) {
        if (activity != this.activity) {
            return;
        }

        if (engine == this.engine) {
            return;
        }

        this.engine = engine;
        attachToFlutterEngine();

        onActivityCreated(activity, null);
        onActivityStarted(activity);
        onActivityResumed(activity);
    }

    @Override
    public @NonNull Activity getAppComponent() {
        return activity;
    }

    private void attachToFlutterEngine() {
        lifecycle.addObserver(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void detachFromFlutterEngine() {
        application.unregisterActivityLifecycleCallbacks(this);
        lifecycle.removeObserver(this);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Only this check compares by class rather than by identity, which lets a recreated
        // instance replace the stored activity; every other callback then matches only that exact
        // instance.
        if (!activity.getClass().equals(activityClass)) {
            return;
        }

        this.activity = activity;

        if (engine != null) {
            engine.getActivityControlSurface().attachToActivity(this, getLifecycle());
            // Attaching detaches the previous exclusive component, which may be this one, so the
            // callbacks and the observer are registered again exactly once.
            detachFromFlutterEngine();
            attachToFlutterEngine();
        }

        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (activity != this.activity) {
            return;
        }

        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    /**
     * LifecycleRegistry does nothing when asked to move to the state it is already in. For
     * example, if the activity is resumed but the panel is paused, the state stays STARTED; once
     * the panel resumes, the state becomes RESUMED.
     */
    private void updatePaused() {
        if (!activityResumed || !panelResumed) {
            lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }
    }

    private void updateResumed() {
        if (activityResumed && panelResumed) {
            lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (activity != this.activity) {
            return;
        }

        activityResumed = true;
        updateResumed();
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if (activity != this.activity) {
            return;
        }

        activityResumed = false;
        updatePaused();
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (activity != this.activity) {
            return;
        }

        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (activity != this.activity) {
            return;
        }

        // Clearing the reference afterwards makes the identity-checked callbacks ignore everything
        // until onActivityCreated sees a new instance of the class.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        this.activity = null;
    }

    public void onPanelResumed(@NonNull Activity activity) {
        if (activity != this.activity) {
            return;
        }

        panelResumed = true;
        updateResumed();
    }

    public void onPanelPaused(@NonNull Activity activity) {
        if (activity != this.activity) {
            return;
        }

        panelResumed = false;
        updatePaused();
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (engine == null) {
            return;
        }

        switch (event) {
            case ON_RESUME: {
                engine.getLifecycleChannel().appIsResumed();
                break;
            }
            case ON_START:
            case ON_PAUSE: {
                engine.getLifecycleChannel().appIsInactive();
                break;
            }
            case ON_STOP: {
                engine.getLifecycleChannel().appIsPaused();
                break;
            }
            default: {
                break;
            }
        }
    }
}
