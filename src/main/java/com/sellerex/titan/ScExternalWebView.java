/*
 * Keeps state for an externally shown browser page that native code owns: a native object pointer,
 * a visibility flag and a timeout length, with native callbacks for page finished, page failed and
 * closed. loadURL and init hand their work to DispatchRunnable on the UI thread of the GameApp
 * activity. close cancels any pending timeout task, clears the pointer and visibility, finishes
 * the activity started with request code 41036, and unbinds any held service connection.
 */
package com.sellerex.titan;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;

import app.guard.StringLookup;

import io.sentry.android.core.SentryLogcatAdapter;

import unnamed.DispatchRunnable;
import unnamed.WebViewCallback;
import unnamed.WebViewServiceConnection;

public class ScExternalWebView {
	/**
	 * Zero means no native object is attached; close resets it to zero.
	 */
	public long objPtr;
	public boolean visible;
	public long timeoutMillis;
	public final Handler handler;
	public Runnable timeoutTask;
	public WebViewServiceConnection serviceConnection;
	public CustomTabsIntent listener;
	public CustomTabsClient client;
	public WebViewCallback callback;

	public ScExternalWebView() {
		objPtr = 0L;
		visible = false;
		// Default of 60000 ms, which is 60 seconds, until setTimeout replaces it.
		timeoutMillis = 60000L;

		final Looper looper = Looper.getMainLooper();
		// Bound to the main looper, so timeoutTask is queued and removed on the UI thread's queue.
		handler = new Handler(looper);
	}

	public void loadURL(final String url) {
		final Activity activity = GameApp.getInstance();
		activity.runOnUiThread(new DispatchRunnable(9, this, url));
	}

	public void init() {
		final Activity activity = GameApp.getInstance();
		activity.runOnUiThread(new DispatchRunnable(10, this, activity));
	}

	public void close() {
		final String tag = StringLookup.get(783928674);

		cancelTimeout();
		objPtr = 0L;
		visible = false;

		// A failure here is only logged as a warning, so the unbind below still runs.
		try {
			GameApp
					.getInstance().finishActivity(41036);
		} catch (Exception ex) {
			final String msg = new StringBuilder(StringLookup.get(62690401))
					.append(ex.getMessage()).toString();
			SentryLogcatAdapter.w(tag, msg);
		}

		if (serviceConnection != null) {
			try {
				GameApp
						.getInstance().getApplicationContext()
						.unbindService(serviceConnection);
			} catch (Exception ex) {
				final String msg = new StringBuilder(StringLookup.get(2100373868))
						.append(ex.getMessage()).toString();
				SentryLogcatAdapter.w(tag, msg);
			}
			// Cleared so a second close skips the unbind.
			serviceConnection = null;
		}
	}

	/**
	 * Nulling the task after removal makes repeated calls a no-op.
	 */
	public final void cancelTimeout() {
		if (timeoutTask != null && handler != null) {
			handler.removeCallbacks(timeoutTask);
			timeoutTask = null;
		}
	}

	public long getObjPtr() {
		return objPtr;
	}

	public void setObjPtr(final long ptr) {
		objPtr = ptr;
	}

	public void setTimeout(final long timeoutMs) {
		timeoutMillis = timeoutMs;
	}

	public boolean isVisible() {
		return visible;
	}

	public native void onPageFinished(final String param0);

	public native void onPageFailed(final String param0);

	public native void onClosed();

}
