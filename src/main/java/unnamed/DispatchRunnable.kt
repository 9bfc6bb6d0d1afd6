/*
 * Runs one small UI or plugin action, picked by taskId, on two untyped arguments whose meaning
 * depends on that id. The external-link cases work as a group. Case 10 sets up the tab callback,
 * the service connection and the tab intent on an ScExternalWebView. Case 9 opens a URL with that
 * intent and can post case 11 as a delayed timeout task. The other cases reply to scanner start
 * calls, detect swipes, hide a TitanWebView, check for a JavaScript bridge, start the consent SDK
 * and attach a video surface.
 */
package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView

import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent

import com.sellerex.id.scid_plugin.MobileScannerHandler
import com.sellerex.id.scid_plugin.mobile_scanner.objects.MobileScannerStartParameters
import com.sellerex.titan.GameApp
import com.sellerex.titan.ScExternalWebView
import com.sellerex.titan.TitanWebView
import com.sellerex.titan.VideoTexturePlayer
import com.sellerex.titan.WebViewResultListener
import com.sellerex.titan.usercentrics.UsercentricsInitializer
import com.usercentrics.sdk.UsercentricsOptions

import io.flutter.plugin.common.MethodChannel
import io.sentry.android.core.SentryLogcatAdapter

import java.lang.reflect.Method

/**
 * Runs one of several small actions, chosen by [taskId], on the two stored arguments.
 */
class DispatchRunnable(
    @JvmField val taskId: Int,
    @JvmField val firstArg: Any?,
    @JvmField val secondArg: Any?,
) : Runnable {

    /**
     * Each branch casts firstArg and secondArg to its own types, so wrong arguments throw
     * ClassCastException here. A taskId with no branch does nothing.
     */
    override fun run() {
        when (this.taskId) {
            5 -> {
                // Argument order differs between branches: here the result comes first and the
                // parameters second, while case 6 takes the exception first and the result second.
                MobileScannerHandler.replyStartSuccess(this.firstArg as MethodChannel.Result, this.secondArg as MobileScannerStartParameters)
            }
            6 -> {
                MobileScannerHandler.reportStartError(this.secondArg as MethodChannel.Result, this.firstArg as Exception)
            }
            9 -> {
                val webView = this.firstArg as ScExternalWebView
                val url = this.secondArg as String
                try {
                    val uri = Uri.parse(url)
                    val callback = webView.callback
                    // Resets the callback's state so that its later reports refer to this URL and
                    // not to an earlier load.
                    if (callback != null) {
                        callback.url = url
                        callback.completed = false
                    }

                    // Clears any earlier timeout before scheduling a new one, so at most one
                    // timeout from this path is pending.
                    webView.cancelTimeout()
                    val timeout = webView.timeoutMillis
                    // A value of zero or less means no timeout. For example, with 15000, case 11
                    // runs after 15 seconds with the URL as its message unless something cancels
                    // it first.
                    if (timeout > 0L) {
                        val task = DispatchRunnable(11, webView, url)
                        webView.timeoutTask = task
                        webView.handler.postDelayed(task, timeout)
                    }

                    val listener = webView.listener
                    // The listener exists only after case 10 has run. Without it the URL goes
                    // straight to a plain view intent, and no timeout stays pending.
                    if (listener != null) {
                        try {
                            listener.intent.data = uri
                            GameApp.getInstance().startActivityForResult(webView.listener.intent, 41036)
                            GameApp.getInstance().addActivityResultListener(WebViewResultListener(webView))
                            webView.visible = true
                        } catch (e: ActivityNotFoundException) {
                            // Falling back to a plain browser yields no result to wait for, so the
                            // timeout is cancelled and the view is marked not visible.
                            webView.cancelTimeout()
                            SentryLogcatAdapter.w("ScExternalWebView", "Custom Tabs not available, falling back to browser")
                            GameApp.getInstance().startActivity(Intent("android.intent.action.VIEW", uri))
                            webView.visible = false
                        }
                    } else {
                        webView.cancelTimeout()
                        GameApp.getInstance().startActivity(Intent("android.intent.action.VIEW", uri))
                        webView.visible = false
                    }
                } catch (e: Exception) {
                    // Any other failure cancels the timeout and logs the URL with the exception
                    // instead of rethrowing it.
                    webView.cancelTimeout()
                    SentryLogcatAdapter.e("ScExternalWebView", "Failed to open URL: $url", e)
                    webView.visible = false
                }
            }
            10 -> {
                val webView = this.firstArg as ScExternalWebView
                val context: Context = this.secondArg as GameApp
                // Must run before case 9, which reads the callback and the listener set here.
                webView.callback = WebViewCallback(webView)
                webView.serviceConnection = WebViewServiceConnection(webView)
                // A failed bind is only logged. The tab intent is still built, so links can still
                // open without callbacks.
                if (!CustomTabsClient.bindCustomTabsService(context.applicationContext, "com.android.chrome", webView.serviceConnection)) {
                    SentryLogcatAdapter.w("ScExternalWebView", "Could not bind to Custom Tabs service, callbacks may not work")
                }

                val builder = CustomTabsIntent.Builder()
                builder.setShowTitle(true)
                webView.listener = builder.build()
            }
            11 -> {
                // This is the task that case 9 posts, and its message is the URL that was being
                // opened.
                val webView = this.firstArg as ScExternalWebView
                val message = this.secondArg as String
                webView.onPageFailed(message)
            }
            16 -> {
                val source = this.firstArg as TitanWebView
                val target = this.secondArg as TitanWebView
                val webView = source.webView
                // If there is no inner web view, no touch listener is installed.
                if (webView != null) {
                    val instance = GameApp.getInstance()
                    val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
                        override fun onFling(start: MotionEvent?, end: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                            // A mostly horizontal fling to the right is a swipe right.
                            if (start != null && end.x - start.x > Math.abs(end.y - start.y) && velocityX > 0) {
                                target.onSwipeRight()
                                return true
                            }
                            return false
                        }
                    }
                    val detector = GestureDetector(instance, gestureListener)
                    // Returning false leaves the touch unconsumed, so the web view still scrolls
                    // and clicks normally while the detector watches.
                    webView.setOnTouchListener { _, event ->
                        detector.onTouchEvent(event)
                        false
                    }
                }
            }
            17 -> {
                val titanWebView = this.firstArg as TitanWebView
                val activity: Activity = this.secondArg as GameApp
                val webView = titanWebView.webView
                if (webView != null) {
                    // Setting zero alpha as well as INVISIBLE hides the view even if only one of
                    // the two is later restored.
                    webView.alpha = 0F
                    webView.visibility = View.INVISIBLE
                    titanWebView.navigationBarLayout.visibility = View.GONE
                    val currentWebView = titanWebView.webView
                    if (currentWebView != null) {
                        val instance = GameApp.getInstance()
                        // The service lookup may return null, and in that case the keyboard is
                        // left alone.
                        val inputMethodManager = instance.getSystemService("input_method") as InputMethodManager?
                        if (inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(currentWebView.windowToken, 0)
                        }

                        currentWebView.clearFocus()
                        instance.setSystemUiVisibility()
                        // Applies the system UI visibility at once and again after 2000 ms, in
                        // case something changes it in between.
                        instance.setSystemUiVisibilityDelayed(2000L)
                    }

                    activity.window.setSoftInputMode(titanWebView.pendingNavigationCount)
                }
            }
            18 -> {
                val client = this.firstArg as TitanWebView.TitanWebViewClient
                val webView = this.secondArg as WebView
                // The callback receives the result as a JSON-encoded string, so a true expression
                // arrives as the text "true".
                webView.evaluateJavascript("typeof window.bridge !== 'undefined' && typeof window.bridge.postMessage === 'function'", { present ->
                    // Without a bridge the page gets it injected again.
                    if (present != "true") {
                        client.injectBridge(webView)
                    }
                })
            }
            20 -> {
                // Hands the context and options to the consent initializer on whatever thread runs
                // this task.
                UsercentricsInitializer.initialize(this.firstArg as Context, this.secondArg as UsercentricsOptions)
            }
            21 -> {
                setPlayerSurface()
            }
        }
    }

    /**
     * Attaches the surface by calling the player's stored reflective method on its native player.
     * If either of them is null, nothing happens. Any Throwable, including an invocation failure,
     * is stored as text in lastError rather than thrown.
     */
    private fun setPlayerSurface() {
        val player = this.firstArg as VideoTexturePlayer
        val surface = this.secondArg as Surface
        try {
            val nativePlayer = player.nativePlayer
            if (nativePlayer != null) {
                val setSurfaceMethod: Method? = player.setSurfaceMethod
                if (setSurfaceMethod != null) {
                    setSurfaceMethod.invoke(nativePlayer, surface)
                    return
                }
            }
        } catch (e: Throwable) {
            player.lastError = e.toString()
        }
    }

}
