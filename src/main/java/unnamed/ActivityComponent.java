package unnamed;

import android.app.Activity;

import io.flutter.embedding.android.ExclusiveAppComponent;

/**
 * The host activity as the engine's exclusive app component; FlutterSupport itself detaches the
 * engine, so a take-over by another component needs nothing here.
 */
public final class ActivityComponent implements ExclusiveAppComponent<Activity> {
    private final Activity activity;

    public ActivityComponent(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void detachFromFlutterEngine() {
    }

    @Override
    public Activity getAppComponent() {
        return activity;
    }
}
