package com.sellerex.titan;

import android.content.Context;
import android.os.SystemClock;

import app.guard.NativeLoader;
import app.guard.ShieldApplication;
import app.guard.StringLookup;

import io.sentry.android.core.i1;
import io.sentry.android.core.o0;
import io.sentry.android.core.u;

import unnamed.CrashReportConfig;

/**
 * Application entry point. It records start timing, publishes currentApp, loads the native
 * libraries and registers the lifecycle observer.
 */
public class TitanApplication extends ShieldApplication {

    public static TitanApplication currentApp;

    public static Context getAppContext() {
        return currentApp;
    }

    public static volatile boolean inForeground;
    public static boolean isInForeground() { return inForeground; }

    public static boolean nativeLibrariesLoaded = false;

    public final BackgroundObserver backgroundObserver = new BackgroundObserver(new AppLifecycleListener());

    @Override
    public void onCreate() {
        io.sentry.android.core.performance.g nativeConfig = io.sentry.android.core.performance.g.n0;
        // The timestamp is taken before super.onCreate so that the recorded start also covers the
        // base class setup.
        long startUptimeMs = SystemClock.uptimeMillis();

        // Record the start of application creation for app start timing
        io.sentry.android.core.performance.g appStartConfig = io.sentry.android.core.performance.g.c();
        io.sentry.android.core.performance.h appStartSpan = appStartConfig.f_2;
        if (appStartSpan.c == 0L) {
            appStartSpan.f(startUptimeMs);
            appStartConfig.g(TitanApplication.this);
        }

        super.onCreate();
        // currentApp is set only here, so getAppContext returns null until onCreate runs.
        TitanApplication.currentApp = this;

        CrashReportConfig reportConfig = new CrashReportConfig(20);

        i1.b(this, new u(3), reportConfig);

        String TAG = StringLookup.decode(1140660126);

        // Tries the first library, then an alternative. Only if one of them loads is
        // LibsSideload.loadLibG tried, with a third library as its fallback.
        boolean libraryDidLoad = false;
        try {
            System.loadLibrary(StringLookup.decode(84121269));
            libraryDidLoad = true;
        }
        catch (UnsatisfiedLinkError e) {
            try {
                System.loadLibrary(StringLookup.decode(1053951329));
                libraryDidLoad = true;
            }
            catch (UnsatisfiedLinkError e2) {
                o0.e(TAG, StringLookup.decode(1700860756), e);
                o0.e(TAG, StringLookup.decode(1596165926), e2);
            }
        }

        if (libraryDidLoad) {
            if ((libraryDidLoad = LibsSideload.loadLibG(this)) == false) {
                try {
                    System.loadLibrary(StringLookup.decode(1527204488));
                    libraryDidLoad = true;
                }
                catch (UnsatisfiedLinkError e) {
                    o0.e(TAG, StringLookup.decode(45851896), e);
                }
            }
        }

        // The native callbacks run only after every load has succeeded. Calling them earlier
        // throws UnsatisfiedLinkError. On failure nativeLibrariesLoaded stays false and startup
        // continues.
        if (libraryDidLoad) {
            nativeLibrariesLoaded = true;
            nOnNativeLibrariesLoaded();

            nOnApplicationCreate();
        }

        // The observer is registered whether or not the native libraries loaded.
        registerActivityLifecycleCallbacks(backgroundObserver);

        long endUptimeMs = SystemClock.uptimeMillis();
        io.sentry.android.core.performance.h appStartSpan1 = io.sentry.android.core.performance.g.c().f_2;
        if (appStartSpan1.c()) {
            String className = getClass().getName();
            appStartSpan1.a = (className.concat(StringLookup.decode(1270827962)));
            appStartSpan1.d = endUptimeMs;
        }
    }

    public static native void nOnNativeLibrariesLoaded();

    public static void nOnApplicationCreate() { GameApp.nOnApplicationCreate(); }

    static {
        // Runs when the class loads, before onCreate.
        NativeLoader.init();
        StringLookup.init();
    }
}
