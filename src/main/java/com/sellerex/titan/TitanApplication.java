/*
 * Application entry point that records app-start timing, initializes the crash reporter with the
 * server environment, and loads native libraries in a fixed fallback order. Only after a
 * successful load does it signal native code and GameApp. The static initializer runs
 * NativeLoader.init and StringLookup.init when the class loads, before onCreate, so the string
 * lookups inside onCreate are already available. The lifecycle observer is registered whether or
 * not loading succeeded.
 */
package com.sellerex.titan;

import android.content.Context;
import android.os.SystemClock;

import app.guard.NativeLoader;
import app.guard.ShieldApplication;
import app.guard.StringLookup;

import io.sentry.Sentry;
import io.sentry.android.core.AndroidLogger;
import io.sentry.android.core.SentryAndroid;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.core.SentryLogcatAdapter;
import io.sentry.android.core.performance.AppStartMetrics;
import io.sentry.android.core.performance.TimeSpan;


public class TitanApplication extends ShieldApplication {

    /**
     * Stays null until onCreate assigns it after super.onCreate, so getAppContext returns null
     * before that point.
     */
    public static TitanApplication currentApp;

    public static Context getAppContext() {
        return currentApp;
    }

    /**
     * Volatile so that reads on any thread see the latest write; this class itself never writes
     * it.
     */
    public static volatile boolean inForeground;
    public static boolean isInForeground() { return inForeground; }

    /**
     * Set to true only when both loading stages below succeed.
     */
    public static boolean nativeLibrariesLoaded = false;

    public final BackgroundObserver backgroundObserver = new BackgroundObserver(new AppLifecycleListener());

    @Override
    public void onCreate() {
        AppStartMetrics nativeConfig = AppStartMetrics.getInstance();
        long startUptimeMs = SystemClock.uptimeMillis();

        // Record the start of application creation for app start timing
        AppStartMetrics appStartConfig = AppStartMetrics.getInstance();
        TimeSpan appStartSpan = appStartConfig.getApplicationOnCreateTimeSpan();
        // The start is recorded only if the span has not started yet, so an earlier start time is
        // kept.
        if (appStartSpan.hasNotStarted()) {
            appStartSpan.setStartedAt(startUptimeMs);
            AppStartMetrics.onApplicationCreate(TitanApplication.this);
        }

        super.onCreate();
        TitanApplication.currentApp = this;

        // The crash reporter's address comes from the manifest; reports carry the server environment.
        Sentry.OptionsConfiguration<SentryAndroidOptions> reportConfig = options -> options.setEnvironment(com.sellerex.clashroyale.BuildConfig.SERVER_ENVIRONMENT);

        SentryAndroid.init(this, new AndroidLogger(), reportConfig);

        String TAG = StringLookup.get(1140660126);

        // The first library name is tried, then the second. If both fail, both errors are logged
        // and every later native step is skipped.
        boolean libraryDidLoad = false;
        try {
            System.loadLibrary(StringLookup.get(84121269));
            libraryDidLoad = true;
        }
        catch (UnsatisfiedLinkError e) {
            try {
                System.loadLibrary(StringLookup.get(1053951329));
                libraryDidLoad = true;
            }
            catch (UnsatisfiedLinkError e2) {
                SentryLogcatAdapter.e(TAG, StringLookup.get(1700860756), e);
                SentryLogcatAdapter.e(TAG, StringLookup.get(1596165926), e2);
            }
        }

        if (libraryDidLoad) {
            // The sideload result is assigned inside the condition. If it fails, a third library
            // is loaded directly, and a failure there leaves the flag false.
            if ((libraryDidLoad = LibsSideload.loadLibG(this)) == false) {
                try {
                    System.loadLibrary(StringLookup.get(1527204488));
                    libraryDidLoad = true;
                }
                catch (UnsatisfiedLinkError e) {
                    SentryLogcatAdapter.e(TAG, StringLookup.get(45851896), e);
                }
            }
        }

        if (libraryDidLoad) {
            nativeLibrariesLoaded = true;
            // nOnNativeLibrariesLoaded is native, so it is called only after loading succeeds.
            nOnNativeLibrariesLoaded();

            nOnApplicationCreate();
        }

        registerActivityLifecycleCallbacks(backgroundObserver);

        long endUptimeMs = SystemClock.uptimeMillis();
        TimeSpan appStartSpan1 = AppStartMetrics.getInstance().getApplicationOnCreateTimeSpan();
        // The span is stopped only once; its description is the runtime class name plus a
        // looked-up suffix.
        if (appStartSpan1.hasNotStopped()) {
            String className = getClass().getName();
            appStartSpan1.setDescription(className.concat(StringLookup.get(1270827962)));
            appStartSpan1.setStoppedAt(endUptimeMs);
        }
    }

    public static native void nOnNativeLibrariesLoaded();

    public static void nOnApplicationCreate() { GameApp.nOnApplicationCreate(); }

    static {
        NativeLoader.init();
        StringLookup.init();
    }
}
