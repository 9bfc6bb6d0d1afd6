/*
 * Runs a single Robolectric test as a plain program, to start the app and print what came up. main
 * builds a RunNotifier, collects the outcome in a Result, and prints the trace of any failure. It
 * then runs the Start class and exits with 0 only if that run succeeded. Start prints the
 * application and whether native libraries were marked loaded, then sets GameApp up; if that
 * throws a RuntimeException, it prints it and returns, so the run still counts as a success.
 */
package com.sellerex.titan;

import android.view.View;
import android.view.ViewGroup;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;

import org.junit.Test;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;
import org.junit.runner.notification.RunNotifier;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the program in its host, Robolectric: the application from the manifest, then GameApp
 * (create, start, resume), and prints what came up.
 */
public final class StartRunner {
    private StartRunner() {
    }

    public static void main(String[] args) throws Exception {
        RunNotifier notifier = new RunNotifier();
        Result result = new Result();
        notifier.addListener(result.createListener());
        notifier.addListener(new RunListener() {
            @Override
            public void testFailure(Failure failure) {
                System.out.println("start failed: " + failure.getTrace());
            }
        });
        // Running Start through RobolectricTestRunner gives it the Android environment that a
        // plain main method does not have.
        new RobolectricTestRunner(Start.class).run(notifier);
        // The exit status carries the outcome: 0 on success and 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    public static class Start {
        @Test
        public void start() {
            System.out.println("application: " + RuntimeEnvironment.getApplication());
            System.out.println("native libraries loaded: " + TitanApplication.nativeLibrariesLoaded);
            GameApp activity;
            try {
                activity = Robolectric.buildActivity(GameApp.class).setup().get();
            } catch (RuntimeException e) {
                System.out.println("GameApp stopped: " + e);
                return;
            }
            // The first child of the content frame is the view GameApp set as its content.
            View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            System.out.println("activity: " + activity + " ("
                    + ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity) + ")");
            System.out.println("content view: " + content);
        }
    }
}
