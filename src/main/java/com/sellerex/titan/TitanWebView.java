/*
 * Hosts an Android WebView over the activity's content for native code. The native side drives it
 * through the public methods, which mostly hop onto the UI thread through GameApp, and the
 * WebView's events go back through the native methods. init builds the view tree once and creates
 * the WebView: a vertical column with a navigation bar above a touch-filtering frame, plus a
 * separate full-screen holder. show, moveView, hide and close then place, hide or tear down that
 * tree. TitanWebViewClient reports page starts, finishes and errors, injects the bridge built from
 * the three synchronized registries, and rebuilds the WebView after a render process crash, while
 * TitanWebChromeClient handles full-screen views and file choosing.
 */
package com.sellerex.titan;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.webkit.CookieManager;

import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewFeature;

import org.json.JSONObject;

import app.guard.StringLookup;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import unnamed.DispatchRunnable;


public class TitanWebView
{
    /**
     * Shared by every instance: it is set while any instance shows a full-screen view, so the
     * static helpers below can reach that view without holding an instance.
     */
    public static TitanWebChromeClient fullscreenChromeClient;
    /**
     * The full-screen view now shown, or null; onShowCustomView refuses a second one while this is
     * set, whichever instance asks.
     */
    public static View customView;

    /**
     * Holder added on top of the column; it stays GONE except while a full-screen view is shown.
     */
    public FrameLayout customViewContainer;
    public WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Frame that holds the WebView; its parent is the column that init adds to the activity.
     */
    public FrameLayout container;
    public WebView webView;
    public TitanWebChromeClient chromeClient;

    public LinearLayout navigationBarLayout;
    public View navigationBar;
    public boolean navigationBarVisible;
    public ImageView backButton;
    public ImageView trailingButton;
    public ImageView closeButton;
    /**
     * Drawable resource id from setNavigationBarTrailingButton; 0 means not found or never set,
     * which keeps the trailing button hidden.
     */
    public int trailingButtonId;
    /**
     * Refreshed from WebView.canGoBack after each finished page; it drives the back button and
     * canGoBack.
     */
    public boolean hasBackHistory;
    public boolean ignoreTouches;
    /**
     * Pending callback of the file chooser; onShowFileChooser answers an old one with null before
     * replacing it.
     */
    public ValueCallback filePathCallback;
    public boolean navigationEnabled;
    /**
     * Last URL given to loadURL; it is reloaded when the render process dies.
     */
    public String lastUrl;

    /**
     * The same object passed to addContentView for the column; show changes its margins and size
     * and sets it again.
     */
    public ViewGroup.MarginLayoutParams marginParams;
    public boolean backgroundColorSet = false;
    public int backgroundColor;
    /**
     * Nonzero means media playback needs a user gesture; createWebView reads it.
     */
    public int mediaPlaybackRequiresGesture = 1;
    public boolean autoPlayEnabled;
    public boolean suppressSentryReports;
    /**
     * Script run at each document start, through the document-start API when supported, else by
     * evaluation in onPageStarted.
     */
    public String initScript = "";
    /**
     * True once the document-start API has taken initScript, so onPageStarted must not run it a
     * second time.
     */
    public boolean scriptInjected = false;

    public final Rect visibleDisplayFrame = new Rect();
    public boolean trackVisibleDisplayFrame;
    /**
     * The timeout task posted by loadURL, or null; it is only touched on the main thread.
     */
    public Runnable pendingTask;
    public int pendingNavigationCount;
    /**
     * Load timeout in milliseconds; 0 or less turns the timeout off for later loads.
     */
    public int timeoutMs = 0;
    /**
     * Headers for the next load only; loadURL sends them and then resets this to an empty map.
     */
    public Map<String, String> additionalHeaders = Collections.emptyMap();

    /**
     * Bridge registries written from the caller's thread and read by injectBridge; any iteration
     * over them must hold their lock.
     */
    public final Set bridgeFunctions = Collections.synchronizedSet(new HashSet<>());
    public final Map bridgeData = Collections.synchronizedMap(new HashMap<>());
    public final Map bridgeScripts = Collections.synchronizedMap(new HashMap<>());
    /**
     * Handle set through setObjPtr; close resets it to 0 at once, on the calling thread.
     */
    public long nativePointer = 0;
    /**
     * Posts the load timeout so that cancelPendingTask can remove it later.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean isInCustomView() {
        return (customView != null);
    }

    /**
     * Delegates to the chrome client that showed the full-screen view; without one it does
     * nothing.
     */
    public static void hideCustomView() {
        if (fullscreenChromeClient == null) {
            return;
        }
        fullscreenChromeClient.onHideCustomView();
    }

    /**
     * Applies again, on the UI thread, the orientation the activity keeps in its
     * requestedOrientation field.
     */
    public static void restoreOrientation() {
        GameApp gameActivity = GameApp.getInstance();

        gameActivity.runOnUiThread(() -> gameActivity.setRequestedOrientation(gameActivity.requestedOrientation));
    }

    /**
     * Only makes the view visible, at once and with no animation.
     */
    public void slideUp(final View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Implemented in native code; these carry user actions and page events to the native side, and
     * postMessage returns the native reply synchronously.
     */
    public native void onSwipeRight();
    public native void hideNative();
    public native void onWebViewClosed();
    public native void onPageFinished(String url);
    public native void onPageStarted(String url);
    public native void onReceivedError(String description, String url);
    public native boolean shouldOverrideUrlLoading(String url);
    public native String postMessage(String type, String variation);
    public native void onNavigationBarTrailingAction();
    public native void onCookiesDeleted();

    /**
     * Removes a still-posted timeout so it cannot fire after the page has finished or failed; a
     * second call finds null and does nothing.
     */
    public final void cancelPendingTask()
    {
        Runnable targetTask = pendingTask;

        if (targetTask != null) {
            mainHandler.removeCallbacks(targetTask);
            pendingTask = null;
        }
    }

    public void addSwipeRightRecognizer() {
        GameApp gameActivity = GameApp.getInstance();
        gameActivity.runOnUiThread(new DispatchRunnable(16, this, this));
    }

    public final void createWebView()
    {
        // Name under which this object is exposed to page scripts, which makes the
        // @JavascriptInterface postMessage callable from the page.
        String functionName = StringLookup.get(1512930835);

        // Built invisible, transparent and with alpha 0, so nothing shows until show makes it
        // visible.
        try {
            WebView newWebView = new WebView(GameApp.getInstance());

            newWebView.setVisibility(View.INVISIBLE);
            newWebView.setBackgroundColor(0);
            newWebView.setAlpha(0.0f);
            newWebView.getSettings().setJavaScriptEnabled(true);
            newWebView.getSettings().setDomStorageEnabled(true);
            newWebView.setWebViewClient(new TitanWebViewClient(this));
            newWebView.setWebChromeClient(chromeClient);
            newWebView.addJavascriptInterface(this, functionName);

            webView = newWebView;
        }
        catch (Exception e) {
            // On failure webView keeps its earlier value, which is null when called from init or
            // after a render crash, so the block below is skipped and no view is added.
            String message = new StringBuilder(StringLookup.get(714235824)).append(e.getMessage()).toString();

            SentryLogcatAdapter.d(StringLookup.get(659697104), message);

            // The Sentry report is skipped when init was given suppressReports.
            if (!suppressSentryReports) {
                SentryTitan.captureException(e);
            }
        }

        // Settings are applied again, now including the configured background and media options.
        if (webView != null) {
            webView.setVisibility(View.INVISIBLE);
            webView.setBackgroundColor(0);

            // Colour 0 is fully transparent; a colour set through setBackgroundColor, even before
            // the view existed, replaces it here.
            if (backgroundColorSet) {
                webView.setBackgroundColor(backgroundColor);
            }

            webView.setAlpha(0.0f);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebViewClient(new TitanWebViewClient(this));
            webView.setWebChromeClient(chromeClient);
            webView.addJavascriptInterface(this, functionName);

            // For example 1 gives true and 0 gives false; any other nonzero value also gives true.
            boolean requiresGesture = (mediaPlaybackRequiresGesture != 0);
            webView.getSettings().setMediaPlaybackRequiresUserGesture(requiresGesture);

            // scriptInjected is set only when the document-start feature is available; otherwise
            // onPageStarted evaluates the script at each page start, later in the page's loading.
            if (!initScript.isEmpty()) {
                String featureName = StringLookup.get(293693234);
                if (WebViewFeature.isFeatureSupported(featureName)) {
                    String originRule = StringLookup.get(1651197960);
                    // The single origin rule from the lookup limits which frames receive the
                    // script.
                    WebViewCompat.addDocumentStartJavaScript(webView, initScript, Collections.singleton(originRule));
                    scriptInjected = true;
                }
            }

            // -1 is MATCH_PARENT, so the page fills the container; container must already exist,
            // which init ensures by building it first.
            container.addView(webView, new ViewGroup.LayoutParams(-1, -1));
        }
    }

    /**
     * Must run on the UI thread. The close button has no rule of its own: it shows and hides with
     * the bar it sits in.
     */
    public final void updateNavigationButtons()
    {
        if (navigationBar != null) {
            int navBarVisibility = navigationBarVisible ? View.VISIBLE : View.GONE;
            navigationBar.setVisibility(navBarVisibility);

            if (backButton != null) {
                // For example, a visible bar on the first page, before any history exists, hides
                // the back button.
                int backVisibility = (navigationBarVisible && hasBackHistory) ? View.VISIBLE : View.GONE;
                backButton.setVisibility(backVisibility);
            }

            if (trailingButton != null) {
                ImageView target = trailingButton;
                int buttonVisibility = (navigationBarVisible && trailingButtonId != 0) ? View.VISIBLE : View.GONE;
                target.setVisibility(buttonVisibility);
            }
        }
    }

    /**
     * Answers from the cached flag, so it works off the UI thread, but it is only as fresh as the
     * last onPageFinished.
     */
    public boolean canGoBack() {
        return hasBackHistory;
    }

    /**
     * Tears down what init built; the native side learns of it through onWebViewClosed once the
     * view is destroyed.
     */
    public void close() {
        // Cleared at once on the caller's thread, before the UI work runs.
        nativePointer = 0;

        GameApp.getInstance().runOnUiThread(() -> {
            // The web view's column (navigation bar and page) and the full-screen holder leave
            // the game's screen.
            if (container != null && container.getParent() != null) {
                // The container's parent is the column that also holds the bar, so removing that
                // column removes both.
                View root = (View) container.getParent();
                if (root.getParent() != null) {
                    ((ViewGroup) root.getParent()).removeView(root);
                }
            }
            if (customViewContainer != null && customViewContainer.getParent() != null) {
                ((ViewGroup) customViewContainer.getParent()).removeView(customViewContainer);
            }
            // After this, every method guarded by a null check on webView does nothing.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            onWebViewClosed();
        });
    }

    /**
     * Decodes percent escapes and plus signs with the charset named by the lookup; an unsupported
     * charset yields a fixed lookup string instead of an exception, while malformed input such as
     * a lone percent sign still throws IllegalArgumentException.
     */
    public String decodeURL(String str) {
        String encoding = StringLookup.get(1004040941);

        try {
            return URLDecoder.decode(str, encoding);
        } catch (UnsupportedEncodingException e) {
            return StringLookup.get(879138812);
        }
    }

    public void deleteCookies() {
        // The callback fires after the removal, whatever its boolean result, and onCookiesDeleted
        // tells the native side.
        GameApp.getInstance().runOnUiThread(() -> CookieManager.getInstance().removeAllCookies(removed -> onCookiesDeleted()));
    }

    public void disableTextZoom() {
        GameApp.getInstance().runOnUiThread(() -> {
            if (webView != null) {
                // Fixes text at 100 percent zoom, whatever the default text zoom would be.
                webView.getSettings().setTextZoom(100);
            }
        });
    }

    /**
     * The result is discarded through the null callback; a call before init has built the view, or
     * after close, does nothing.
     */
    public void eval(String script) {
        GameApp.getInstance().runOnUiThread(() -> {
            if (webView != null) {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    public long getObjPtr() {
        return nativePointer;
    }

    /**
     * Checks canGoBack on the view itself, so a stale hasBackHistory cannot cause a step past the
     * first page.
     */
    public void goBack() {
        GameApp.getInstance().runOnUiThread(() -> {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            }
        });
    }

    public void hide()
    {
        GameApp gameActivity = GameApp.getInstance();

        gameActivity.runOnUiThread(new DispatchRunnable(17, this, gameActivity));
    }

    /**
     * Options are stored on the calling thread so createWebView sees them; the view tree is built
     * later on the UI thread, so view calls made before that runs find null fields and do nothing.
     */
    public void init(boolean uiFlag, boolean autoPlayEnabled, boolean suppressReports,
                     int playbackRequiresGesture, String styleInjection)
    {
        GameApp gameActivity = GameApp.getInstance();

        this.autoPlayEnabled = autoPlayEnabled;
        this.suppressSentryReports = suppressReports;
        this.mediaPlaybackRequiresGesture = playbackRequiresGesture;

        // A null style is replaced by a fixed lookup string, so initScript is never null and the
        // isEmpty checks on it cannot fail.
        if (styleInjection == null) {
            styleInjection = StringLookup.get(1085805531);
        }
        this.initScript = styleInjection;

        gameActivity.runOnUiThread(() -> {
            navigationEnabled = uiFlag;
            // Created before createWebView, which installs it on the WebView and on any rebuilt
            // one.
            chromeClient = new TitanWebChromeClient(this);
            container = new FrameLayout(gameActivity) {
                @Override
                public boolean dispatchTouchEvent(MotionEvent event) {
                    // An ignoring page takes no touch, so it goes on to the game below it.
                    return !ignoreTouches && super.dispatchTouchEvent(event);
                }
            };
            customViewContainer = new FrameLayout(gameActivity);
            customViewContainer.setVisibility(View.GONE);
            navigationBarLayout = new LinearLayout(gameActivity);
            // The bar and its layout are the same object; updateNavigationButtons shows or hides
            // it through navigationBar.
            navigationBar = navigationBarLayout;
            backButton = new ImageView(gameActivity);
            backButton.setImageResource(R.drawable.ic_arrow_back);
            backButton.setOnClickListener(view -> goBack());
            trailingButton = new ImageView(gameActivity);
            trailingButton.setOnClickListener(view -> onNavigationBarTrailingAction());
            // The bar's close button asks the engine to hide the web view.
            closeButton = new ImageView(gameActivity);
            closeButton.setImageResource(R.drawable.ic_close);
            closeButton.setOnClickListener(view -> hideNative());
            navigationBarLayout.addView(backButton);
            navigationBarLayout.addView(trailingButton);
            navigationBarLayout.addView(closeButton);
            // Bar on top; the container gets height 0 with weight 1, so it takes all the height
            // the bar leaves.
            LinearLayout root = new LinearLayout(gameActivity);
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(navigationBarLayout);
            root.addView(container, new LinearLayout.LayoutParams(-1, 0, 1f));
            // The content frame lays its children out with FrameLayout's parameters.
            marginParams = new FrameLayout.LayoutParams(-1, -1);
            gameActivity.addContentView(root, marginParams);
            // Added after the column, so the full-screen holder is drawn above the web page.
            gameActivity.addContentView(customViewContainer, new ViewGroup.LayoutParams(-1, -1));
            createWebView();
            updateNavigationButtons();
        });
    }

    /**
     * Reads view state from any thread; it is true only after show has made the view visible.
     */
    public boolean isVisible() {
        if (webView == null) {
            return false;
        }
        return webView.getVisibility() == View.VISIBLE;
    }

    public void loadHTML(String htmlContent) {
        GameApp.getInstance().runOnUiThread(() -> {
            if (webView != null) {
                // The HTML replaces the current page but is not recorded in lastUrl, so a render
                // crash reloads the last URL instead.
                webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
            }
        });
    }

    public void loadURL(String urlString, String[] additionalHeaders)
    {
        // The headers come as name, value pairs; the load that follows sends them.
        GameApp.getInstance().runOnUiThread(() -> {
            Map<String, String> headers = new HashMap<>();
            // A trailing unpaired name is dropped: {A, 1, B} gives only A=1. Both posted tasks run
            // in call order on the UI thread, or inline when called on it, so the headers are in
            // place before the load reads them.
            for (int i = 0; additionalHeaders != null && i + 1 < additionalHeaders.length; i += 2) {
                headers.put(additionalHeaders[i], additionalHeaders[i + 1]);
            }
            this.additionalHeaders = headers;
        });

        loadURL(urlString);
    }

    /**
     * Sizes and places the page frame inside the column, while show places the column itself. The
     * floats are truncated, so a width of 99.7 becomes 99.
     */
    public void moveView(float x, float y, float width, float height, float scaleX, float scaleY, float rotation, boolean animated)
    {
        GameApp gameActivity = GameApp.getInstance();
        gameActivity.runOnUiThread(() -> {
            if (container == null) {
                return;
            }
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.width = (int) width;
            params.height = (int) height;
            container.setLayoutParams(params);
            // The animation only moves and rotates; the new size applies at once.
            if (animated) {
                container.animate().x(x).y(y).rotation(rotation);
            } else {
                container.setX(x);
                container.setY(y);
                container.setRotation(rotation);
            }
        });
    }

    /**
     * Page scripts call this on a WebView background thread, not the UI thread; the native side
     * answers synchronously, and the answer goes back by calling the page function named by
     * callback.
     */
    @JavascriptInterface
    public void postMessage(String message, String param2, String callback)
    {
        String result = TitanWebView.this.postMessage(message, param2);
        GameApp.getInstance().runOnUiThread(() -> {
            if (webView != null) {
                // JSONObject.quote turns the answer into an escaped JavaScript string literal, so
                // callback cb with answer ok runs cb("ok").
                webView.evaluateJavascript(callback + "(" + JSONObject.quote(result) + ")", null);
            }
        });
    }

    /**
     * Each registry change injects the whole bridge again, so the open page sees it without a
     * reload; the new client object is used only for its injectBridge.
     */
    public void registerBridgeData(String key, String data) {
        bridgeData.put(key, data);
        GameApp.getInstance().runOnUiThread(() -> {
            if (webView != null) {
                new TitanWebViewClient(this).injectBridge(webView);
            }
        });
    }

    public void registerBridgeFunction(String functionName) {
        bridgeFunctions.add(functionName);
        GameApp.getInstance().runOnUiThread(() -> {
            if (webView != null) {
                new TitanWebViewClient(this).injectBridge(webView);
            }
        });
    }

    public void registerBridgeScript(String scriptId, String scriptBody)
    {
        bridgeScripts.put(scriptId, scriptBody);
        GameApp.getInstance().runOnUiThread(() -> {
            if (webView != null) {
                new TitanWebViewClient(this).injectBridge(webView);
            }
        });
    }

    public void reload() {
        GameApp.getInstance().runOnUiThread(() -> {
            if (webView != null) {
                webView.reload();
            }
        });
    }

    public void setAlpha(float alpha) {
        GameApp.getInstance().runOnUiThread(() -> {
            if (webView != null) {
                webView.setAlpha(alpha);
            }
        });
    }

    /**
     * Stored first, so a WebView made later by createWebView, including one rebuilt after a crash,
     * gets the same colour.
     */
    public void setBackgroundColor(int color)
    {
        backgroundColorSet = true;
        backgroundColor = color;

        GameApp.getInstance().runOnUiThread(() -> {
            if (webView != null) {
                webView.setBackgroundColor(backgroundColor);
            }
        });
    }

    /**
     * Written on the UI thread, where dispatchTouchEvent reads it.
     */
    public void setIgnoreTouches(boolean ignore) {
        GameApp.getInstance().runOnUiThread(() -> ignoreTouches = ignore);
    }

    public void setNavigationBarTrailingButton(String imageName)
    {
        Context context = GameApp.getInstance();

        String defType = StringLookup.get(1841498526);
        String packageName = context.getPackageName();
        // Looks the name up among the app's resources of the lookup's type; an unknown name gives
        // 0, which hides the trailing button rather than showing an old image.
        trailingButtonId = context.getResources().getIdentifier(imageName, defType, packageName);

        GameApp.getInstance().runOnUiThread(() -> {
            if (trailingButton != null && trailingButtonId != 0) {
                trailingButton.setImageResource(trailingButtonId);
            }
            updateNavigationButtons();
        });
    }

    public void setObjPtr(long ptr) {
        nativePointer = ptr;
    }

    public void setShowNavigationBar(boolean visible)
    {
        // Set on the caller's thread and applied on the UI thread.
        navigationBarVisible = visible;

        GameApp.getInstance().runOnUiThread(this::updateNavigationButtons);
    }

    public void setTextZoom(int zoom) {
        GameApp.getInstance().runOnUiThread(() -> {
            if (webView != null) {
                webView.getSettings().setTextZoom(zoom);
            }
        });
    }

    public void setTimeoutMs(int val) {
        // Takes effect at the next loadURL; a timeout already posted keeps its old delay.
        timeoutMs = val;
    }

    public void setTrackVisibleDisplayFrameEnabled(boolean enabled) {
        trackVisibleDisplayFrame = enabled;
    }

    /**
     * Places the column through margins in the activity's content frame. For x=10, y=20,
     * width=300, height=200 and scale 2, the column gets margins 20 and 40 and a size of 600 by
     * 400.
     */
    public void show(int x, int y, int width, int height, float scale)
    {
        GameApp gameActivity = GameApp.getInstance();
        gameActivity.runOnUiThread(() -> {
            if (webView == null) {
                return;
            }
            // The rectangle is in game pixels; scale converts it to view pixels.
            marginParams.leftMargin = (int) (x * scale);
            marginParams.topMargin = (int) (y * scale);
            marginParams.width = (int) (width * scale);
            marginParams.height = (int) (height * scale);
            ((View) container.getParent()).setLayoutParams(marginParams);
            // Visibility and alpha 1 undo the hidden state that createWebView sets; the focus
            // request lets the page take keyboard input.
            webView.setVisibility(View.VISIBLE);
            webView.setAlpha(1f);
            updateNavigationButtons();
            webView.requestFocus();
        });
    }

    public void unregisterBridgeData(String key)
    {
        bridgeData.remove(key);

        GameApp.getInstance().runOnUiThread(() -> {
            if (webView != null) {
                new TitanWebViewClient(this).injectBridge(webView);
            }
        });
    }

    public void unregisterBridgeFunction(String functionName) {
        bridgeFunctions.remove(functionName);
        GameApp.getInstance().runOnUiThread(() -> {
            if (webView != null) {
                new TitanWebViewClient(this).injectBridge(webView);
            }
        });
    }

    /**
     * No injection follows this removal, so the change shows only from the next injection on, such
     * as at the next page start.
     */
    public void unregisterBridgeScript(String scriptId) {
        bridgeScripts.remove(scriptId);
    }

    public void loadURL(String urlString) {
        GameApp.getInstance().runOnUiThread(() -> {
            if (webView != null) {
                // Saved so onRenderProcessGone can reload it.
                lastUrl = urlString;
                webView.loadUrl(urlString, additionalHeaders);
                additionalHeaders = Collections.emptyMap();
                // A page that has not finished loading within timeoutMs is reported as failed.
                cancelPendingTask();
                if (timeoutMs > 0) {
                    // The loading view is captured, so the timeout stops that view even if webView
                    // is replaced later.
                    WebView loading = webView;
                    pendingTask = () -> {
                        // Cleared inside the task, so a later cancelPendingTask finds nothing to
                        // remove. With timeoutMs 5000, a finish or error within 5 seconds removes
                        // the task; otherwise loading stops and the native side gets the same
                        // error text reportError uses for a missing description.
                        pendingTask = null;
                        loading.stopLoading();
                        GameApp.getInstance().runOnView(() -> onReceivedError(StringLookup.get(1891939427), urlString));
                    };
                    mainHandler.postDelayed(pendingTask, timeoutMs);
                }
            }
        });
    }

    public class TitanWebChromeClient extends WebChromeClient
    {
        /**
         * The owner parameter is not stored; as an inner class, this client works on the enclosing
         * TitanWebView's fields.
         */
        public TitanWebChromeClient(TitanWebView owner) {
        }

        @Override
        public void onHideCustomView()
        {
            // Undoes onShowCustomView and clears the static state, so any instance may show a new
            // full-screen view.
            super.onHideCustomView();
            if (customView == null) {
                return;
            }

            customViewContainer.setVisibility(View.GONE);
            customView.setVisibility(View.GONE);
            customViewContainer.removeView(customView);

            // Lets the WebView leave its full-screen mode.
            customViewCallback.onCustomViewHidden();
            customView = null;
            fullscreenChromeClient = null;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback)
        {
            // One full-screen view across all instances: a second request is refused at once
            // through its own callback.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }

            customView = view;
            fullscreenChromeClient = this;

            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.addView(view);

            customViewCallback = callback;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams)
        {
            // A still pending chooser callback is cancelled before the new one is stored.
            ValueCallback previousCallback = TitanWebView.this.filePathCallback;
            if (previousCallback != null) {
                previousCallback.onReceiveValue(null);
            }

            TitanWebView.this.filePathCallback = filePathCallback;
            // The intent is built from the page's accepted types and chooser options.
            Intent intent = fileChooserParams.createIntent();

            try {
                GameApp gameActivity = GameApp.getInstance();
                // The request code marks this chooser's result for the activity; the listener
                // added below is built with this web view.
                int requestCode = 41019;

                gameActivity.startActivityForResult(intent, requestCode);

                WebFileChooserListener listener = new WebFileChooserListener(TitanWebView.this);
                GameApp.getInstance().addActivityResultListener(listener);

                // True tells the WebView that the callback will be answered later.
                return true;
            }
            catch (ActivityNotFoundException e) {
                // False tells the WebView the chooser was not opened; the stored callback is
                // cleared so nothing answers it.
                TitanWebView.this.filePathCallback = null;
                return false;
            }
        }
    }

    public class TitanWebViewClient extends WebViewClient
    {
        public static final int defaultCode = 0;
        /**
         * Used only by shouldOverrideUrlLoading; the other methods act on the enclosing instance.
         */
        public final TitanWebView owner;

        public TitanWebViewClient(TitanWebView webViewOwner) {
            owner = webViewOwner;
        }

        // Builds the bridge functions, data and scripts and hands them to the page on the UI thread.
        public final void injectBridge(final WebView webView)
        {
            // Functions and data share one builder and scripts use another; the evaluated text is
            // functions and data first, then scripts.
            final StringBuilder functionsBuilder = new StringBuilder();

            // Synchronized collections must be locked by hand while iterated, or a change from
            // another thread could break the loop. HashSet and HashMap keep no fixed order, so the
            // entries may come in any order.
            synchronized (bridgeFunctions) {
                for (String functionName : (Set<String>)bridgeFunctions) {
                    StringBuilder escapedName = new StringBuilder();
                    functionsBuilder.append(functionName);
                    functionsBuilder.append(StringLookup.get(1804816114));
                    escapedName.append(StringLookup.get(528639168)).append(functionName).append(StringLookup.get(1298059992));
                    functionsBuilder.append(escapedName.toString());
                    functionsBuilder.append(StringLookup.get(1400352694));
                }
            }

            synchronized (bridgeData) {
                for (Map.Entry dataEntry : (Set<Map.Entry>)bridgeData.entrySet()) {
                    functionsBuilder.append((String) dataEntry.getKey());
                    functionsBuilder.append(StringLookup.get(2060077957));
                    functionsBuilder.append((String) dataEntry.getValue());
                    functionsBuilder.append(StringLookup.get(1397436860));
                }
            }

            StringBuilder scriptsBuilder = new StringBuilder();
            synchronized (bridgeScripts) {
                // Only the values are used; the script ids serve just for replacement and removal.
                for (String scriptContent : (Collection<String>)bridgeScripts.values()) {
                    scriptsBuilder.append(StringLookup.get(1035450117)).append(scriptContent).append(StringLookup.get(1794024228));
                }
            }

            final String functionsString = functionsBuilder.toString();
            final String scriptsString = scriptsBuilder.toString();
            // evaluateJavascript needs the UI thread; when already on it, the task runs at once.
            GameApp.getInstance().runOnUiThread(() -> webView.evaluateJavascript(functionsString + scriptsString, null));
        }

        /**
         * Limits errors to the main page: it reports only when the view has no URL yet, shows the
         * placeholder URL from the lookup, or shows the failing URL itself. A failed image at
         * another URL on a loaded page is ignored.
         */
        public final void reportError(final WebView webView, final CharSequence description, final String failingUrl)
        {
            String currentUrl = webView.getUrl();
            Objects.toString(description);

            if (currentUrl != null) {
                String placeholder = StringLookup.get(735910483);
                if (!currentUrl.equals(placeholder)) {
                    if (!currentUrl.equals(failingUrl)) {
                        return;
                    }
                }
            }

            // A reported error ends the load, so its timeout must not fire as well.
            cancelPendingTask();
            GameApp gameActivity = GameApp.getInstance();
            // A missing description becomes the same text that the timeout sends.
            final String descriptionStr = (description != null) ? description.toString() : StringLookup.get(1891939427);

            gameActivity.runOnView(() -> TitanWebView.this.onReceivedError(descriptionStr, failingUrl));
        }

        @Override
        public void onPageFinished(WebView webView, String url)
        {
            super.onPageFinished(webView, url);

            cancelPendingTask();
            GameApp gameActivity = GameApp.getInstance();
            gameActivity.runOnUiThread(new DispatchRunnable(18, this, webView));

            // Back history is read after the load, when canGoBack includes the new page.
            gameActivity.runOnUiThread(() -> {
                hasBackHistory = webView.canGoBack();
                updateNavigationButtons();
            });
            gameActivity.runOnView(() -> TitanWebView.this.onPageFinished(url));
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon)
        {
            super.onPageStarted(webView, url, favicon);

            // Runs at each page start, so each new page gets the current bridge again.
            injectBridge(webView);

            TitanWebView webViewOwner = (TitanWebView)TitanWebView.this;

            // Fallback when the document-start API was unavailable: the script runs here, after
            // the page has started loading.
            boolean hasInitScript = !TitanWebView.this.initScript.isEmpty();
            boolean scriptNotInjected = !webViewOwner.scriptInjected;
            if (hasInitScript && scriptNotInjected) {
                webView.evaluateJavascript(webViewOwner.initScript, null);
            }

            GameApp.getInstance().runOnView(() -> TitanWebView.this.onPageStarted(url));
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error)
        {
            // Covers failures such as a lost connection for any request, subresources included;
            // reportError filters them.
            super.onReceivedError(webView, request, error);

            error.getErrorCode();
            CharSequence errorDescription = error.getDescription();
            String failingUrl = request.getUrl().toString();

            reportError(webView, errorDescription, failingUrl);
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse response)
        {
            // Any HTTP error status such as 404 comes here; the reason phrase may be empty, and
            // reportError passes it on unchanged.
            super.onReceivedHttpError(webView, request, response);

            response.getStatusCode();
            CharSequence reasonPhrase = response.getReasonPhrase();

            reportError(webView, reasonPhrase, request.getUrl().toString());
        }

        @Override
        public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail detail)
        {
            TitanWebView.this.cancelPendingTask();

            // Read before the replacement, so a hidden view stays hidden and a shown one stays
            // shown.
            int visibility = webView.getVisibility();
            Activity activity = GameApp.getInstance();

            if (activity != null) {
                // The crashed view is replaced by a new one in the same state.
                activity.runOnUiThread(() -> {
                    // createWebView finds webView null here, so a failed rebuild leaves no view.
                    // The reload uses lastUrl without any headers the first load had.
                    container.removeView(webView);
                    TitanWebView.this.webView.destroy();
                    TitanWebView.this.webView = null;
                    createWebView();
                    if (TitanWebView.this.webView != null) {
                        TitanWebView.this.webView.setVisibility(visibility);
                        if (lastUrl != null) {
                            TitanWebView.this.webView.loadUrl(lastUrl);
                        }
                    }
                });
            }

            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url)
        {
            super.shouldOverrideUrlLoading(webView, url);

            GameApp.getInstance();
            return owner.shouldOverrideUrlLoading(url);
        }
    }
}
