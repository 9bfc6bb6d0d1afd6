/*
 * Hosts a Flutter engine for one activity session and relays binary channel traffic between native
 * code, through the two native methods, and Dart. The constructor picks engine arguments and
 * prepares native libraries on a background thread, then starts Flutter loading on the UI thread.
 * When loading finishes, onFlutterInitialized creates and caches the engine, installs the recorded
 * handlers, runs the Dart entrypoint and flushes queued messages and window state.
 * Application-wide activity callbacks, filtered to the session's activity, drive a
 * LifecycleRegistry that this object also observes to report app states to the engine. Teardown,
 * reached from destroy() or a final activity destruction, destroys the engine and answers every
 * outstanding reply ticket.
 */
package com.sellerex.id;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;
import io.sentry.android.core.SentryLogcatAdapter;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import unnamed.ActivityComponent;
import unnamed.Diagnostics;
import unnamed.ImpellerBlocklist;
import unnamed.NativeLibraryExtractor;
import unnamed.PendingMessage;

/**
 * Registered with the Application for activity and component callbacks, so it sees events for
 * every activity and each handler filters them down to the session's own activity.
 */
public class FlutterSupport
        implements LifecycleOwner, LifecycleEventObserver, Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    private static final String FLUTTER_PLATFORM_CHANNEL_NAME = "supercell/platform";
    private static final String TAG = "FlutterSupport";
    /**
     * Null until onFlutterInitialized runs and again after teardown, so every user checks it
     * first.
     */
    FlutterEngine engine;
    private final Application application;
    private final Handler mainHandler;
    /**
     * Concurrent because messages may be added off the main thread while the main thread drains
     * the queue.
     */
    private final Queue<PendingMessage> messageQueue;
    /**
     * Maps channel name to native handler id and is guarded by synchronizing on itself. It keeps
     * registrations made before the engine exists so applyPendingHandlers can install them later.
     */
    private final Map<String, Long> pendingHandlers;
    /**
     * Native reply handles still owed an answer; completeTicket removes a handle before replying,
     * so each handle is answered at most once.
     */
    private final Set<Long> outstandingTickets;
    /**
     * Captured from the first activity so that a recreated activity of the same class is adopted
     * again.
     */
    private final Class<? extends Activity> activityClass;

    // Native method
    public static native void binaryChannelReply(ByteBuffer data, long responseHandleId);

    // Native method
    public static native void binaryMessageHandler(
            long messageHandleId, ByteBuffer message, BinaryMessenger.BinaryReply reply);

    /**
     * Created by the first adopted onActivityCreated and set back to null on a config-change
     * destroy and in teardown, so it is absent between those points.
     */
    private LifecycleRegistry lifecycle;
    private Activity activity;
    /**
     * Replaced by the constructor's background thread before Flutter loading starts, and later
     * passed to the engine constructor.
     */
    private String[] engineArgs = BASE_ENGINE_ARGS;
    /**
     * Despite its name, this is set by the first applyWindowState call, not when the engine is
     * created.
     */
    private boolean engineInitialized = false;
    private FlutterPanel panel;
    private boolean panelVisible;
    private float[] hitTestRects = new float[0];
    /**
     * ON_RESUME is dispatched only when both this flag and activityResumed are true.
     */
    private boolean panelResumed = false;
    private boolean activityResumed = false;
    /**
     * Shared array that is returned directly when Impeller stays enabled, so it must not be
     * modified.
     */
    private static final String[] BASE_ENGINE_ARGS = {"--no-enable-merged-platform-ui-thread"};
    private static final String DEFAULT_FLUTTER_ENGINE_ID = "scidEngine";

    static {
        // Loads the native library that provides binaryChannelReply and binaryMessageHandler
        // before any instance can call them.
        System.loadLibrary("scid_sdk");
    }

    // True once teardown has run for this session.
    private boolean destroyed = false;
    // Whether the activity is being destroyed because of a config change (not for
    // good). Decides in onActivityDestroyed whether to preserve the engine for the
    // recreated activity or tear down. Also read in onStateChanged so a rotation
    // does not report the Dart app as detached.
    private boolean changingConfigurations = false;

    /**
     * Process-wide cache of the chosen engine args, guarded by the class lock in
     * computeEngineArgs.
     */
    private static String[] processEngineArgs;

    // Set as soon as teardown is requested — unlike `destroyed`, which only flips
    // inside teardown on the main thread.
    private volatile boolean retired = false;

    public FlutterSupport(long handle, Activity activity) {
        messageQueue = new ConcurrentLinkedQueue<>();
        outstandingTickets = ConcurrentHashMap.newKeySet();
        pendingHandlers = new HashMap<String, Long>();
        mainHandler = new Handler(Looper.getMainLooper());
        activityClass = activity.getClass();

        application = activity.getApplication();
        // From here on, callbacks can arrive before the background setup below has finished.
        application.registerActivityLifecycleCallbacks(this);
        application.registerComponentCallbacks(this);

        this.activity = activity;
        // Compute and cache the Impeller blocklist decision before the engine
        // starts; the engine copies these args at construction.
        //
        // The GL renderer probe and SharedPreferences read run off the main
        // thread; Flutter initialization is started on the UI thread afterwards.
        new Thread(() -> {
            // Runs off the main thread because it may read SharedPreferences and create a GL
            // context.
            engineArgs = computeEngineArgs(application);

            ApplicationInfo applicationInfo = this.application.getApplicationInfo();

            // The base APK comes first, followed by any split APKs, which is the order the
            // extractor receives them.
            ArrayList<String> apkPaths = new ArrayList<>();
            String baseApk = applicationInfo.sourceDir;
            if (baseApk != null) {
                apkPaths.add(baseApk);
            }
            String[] splitApks = applicationInfo.splitSourceDirs;
            if (splitApks != null) {
                Collections.addAll(apkPaths, splitApks);
            }
            // Only the ABIs matching the process bitness are considered.
            String[] supportedAbis =
                    android.os.Process.is64Bit() ? Build.SUPPORTED_64_BIT_ABIS : Build.SUPPORTED_32_BIT_ABIS;

            // One 256 KiB buffer (0x40000 bytes) is reused across every library extraction.
            byte[] copyBuffer = new byte[0x40000];
            // Prepare the engine's native libraries ahead of initialization; failures are ignored.
            for (String libName : NativeLibraryExtractor.LIBRARY_NAMES) {
                try {
                    NativeLibraryExtractor.extract(libName, applicationInfo.nativeLibraryDir, apkPaths, supportedAbis, copyBuffer);
                } catch (IOException | RuntimeException ignored) {
                }
            }

            // Touch the sensor service so it is created off the main thread.
            application.getSystemService(Context.SENSOR_SERVICE);

            // Flutter loading is started on the UI thread, and the completion callback is posted
            // to the main looper, so onFlutterInitialized always runs there.
            activity.runOnUiThread(() -> {
                FlutterLoader loader = FlutterInjector.instance().flutterLoader();
                loader.startInitialization(application);
                loader.ensureInitializationCompleteAsync(application, engineArgs,
                        new Handler(Looper.getMainLooper()), this::onFlutterInitialized);
            });
        }, "ScidEngineArgs").start();
    }

    private void onFlutterInitialized() {
        // Bail out if this session was torn down while initialization was pending.
        if (destroyed || retired) return;

        // The engine receives the args computed in the constructor, including the Impeller flag
        // when the device is blocklisted.
        engine = new FlutterEngine(application, engineArgs);
        // Registered under a fixed id; teardown removes the same id.
        FlutterEngineCache.getInstance().put(DEFAULT_FLUTTER_ENGINE_ID, engine);

        // Attach the current activity before Dart starts; onActivityCreated may
        // have run while initialization was still pending.
        if (activity != null && lifecycle != null) {
            engine.getActivityControlSurface().attachToActivity(
                    new ActivityComponent(activity), lifecycle);
        }

        // Handlers are installed before the entrypoint runs so Dart's earliest sends on those
        // channels find them; queued messages are flushed only after Dart has started.
        applyPendingHandlers();
        engine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        processMessageQueue();
        // May trigger a synthetic activity lifecycle replay through applyWindowState if visibility
        // was requested early.
        applyPendingWindowState();
    }

    private static String[] computeEngineArgs(Context context) {
        // The class lock lets two sessions constructed at once compute the args only once; every
        // later call returns the same array.
        synchronized (FlutterSupport.class) {
            if (processEngineArgs == null) {
                processEngineArgs = computeEngineArgsUncached(context);
            }
            return processEngineArgs;
        }
    }

    // Impeller is disabled for remotely blocklisted models, Google SoCs, and, on
    // API 32 and below, GL renderers matching the blocklist pattern.
    private static String[] computeEngineArgsUncached(Context context) {
        // SOC_MANUFACTURER exists only from API 31, so older devices get null and skip that check.
        String socManufacturer = Build.VERSION.SDK_INT >= 31 ? Build.SOC_MANUFACTURER : null;
        Set<String> disabledModels;
        try {
            // Stored entries are normalized the same way as the device model. An unreadable store
            // is logged and treated as an empty list rather than failing engine startup.
            Set<String> storedModels = context.getSharedPreferences("com.sellerex.id.impellerDisabledModels", Context.MODE_PRIVATE)
                    .getStringSet("disabledModels", null);
            disabledModels = new HashSet<>();
            if (storedModels != null) {
                for (String storedModel : storedModels) {
                    String normalized = normalizeModel(storedModel);
                    if (normalized != null) {
                        disabledModels.add(normalized);
                    }
                }
            }
        } catch (Throwable e) {
            SentryLogcatAdapter.w("ImpellerBlocklist", "Reading the remote Impeller model list failed", e);
            disabledModels = new HashSet<>();
        }

        // Normalization makes the comparison ignore case and surrounding spaces; for example, "
        // ABC-1 " becomes "abc-1" and matches a stored "abc-1".
        String model = normalizeModel(Build.MODEL);
        boolean disableImpeller;
        if ((model != null && disabledModels.contains(model)) || "Google".equals(socManufacturer)) {
            disableImpeller = true;
        } else if (Build.VERSION.SDK_INT <= 32) {
            String renderer = probeGlRenderer();
            disableImpeller = renderer != null && ImpellerBlocklist.RENDERER_PATTERN.matcher(renderer).find();
        } else {
            disableImpeller = false;
        }

        String checkedModel = normalizeModel(Build.MODEL);
        if (checkedModel != null) {
            disabledModels.contains(checkedModel);
        }

        if (!disableImpeller) {
            return BASE_ENGINE_ARGS;
        }
        // Copies the base args and appends the flag, giving a two-element array.
        String[] args = Arrays.copyOf(BASE_ENGINE_ARGS, BASE_ENGINE_ARGS.length + 1);
        args[BASE_ENGINE_ARGS.length] = "--enable-impeller=false";
        return args;
    }

    private static String normalizeModel(String model) {
        // Null and blank input both give null, so a blank model never matches any entry.
        if (model == null) return null;
        String trimmed = model.trim();
        if (trimmed.isEmpty()) return null;
        return trimmed.toLowerCase(Locale.ROOT);
    }

    // Reads GL_RENDERER from a throwaway 1x1 pbuffer context; null if unavailable.
    private static String probeGlRenderer() {
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == EGL14.EGL_NO_DISPLAY) return null;
        int[] version = new int[2];
        // eglInitialize writes the major and minor versions into version[0] and version[1]. On
        // failure, the method returns before the try, so no terminate call is made.
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) return null;

        EGLContext glContext = EGL14.EGL_NO_CONTEXT;
        EGLSurface surface = EGL14.EGL_NO_SURFACE;
        String renderer = null;
        try {
            // Requests a config that can render OpenGL ES 2 into an offscreen pbuffer; only the
            // first matching config is used.
            int[] configAttribs = {
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                    EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] numConfigs = new int[1];
            if (EGL14.eglChooseConfig(display, configAttribs, 0, configs, 0, 1, numConfigs, 0) && numConfigs[0] != 0) {
                int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
                glContext = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
                if (glContext != EGL14.EGL_NO_CONTEXT && glContext != null) {
                    int[] surfaceAttribs = {EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE};
                    surface = EGL14.eglCreatePbufferSurface(display, configs[0], surfaceAttribs, 0);
                    if (surface != EGL14.EGL_NO_SURFACE && surface != null
                            && EGL14.eglMakeCurrent(display, surface, surface, glContext)) {
                        // glGetString needs a current context, which is why the pbuffer is made
                        // current first.
                        renderer = GLES20.glGetString(GLES20.GL_RENDERER);
                    }
                }
            }
        } catch (Throwable e) {
            SentryLogcatAdapter.w("ImpellerBlocklist", "GL renderer probe failed", e);
        } finally {
            // Runs even when the probe throws: it unbinds the context, destroys the surface and
            // context if they were created, then terminates the display.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (surface != EGL14.EGL_NO_SURFACE && surface != null) {
                EGL14.eglDestroySurface(display, surface);
            }
            if (glContext != EGL14.EGL_NO_CONTEXT && glContext != null) {
                EGL14.eglDestroyContext(display, glContext);
            }
            EGL14.eglTerminate(display);
        }
        return renderer;
    }

    /**
     * Uses concurrent structures so callers need not be on the main thread; the reply arrives
     * later through completeTicket.
     */
    public void sendMessage(String channelName, ByteBuffer data, long handle) {
        if (retired) {
            // The engine is gone — reply without delivering.
            binaryChannelReply(null, handle);
            return;
        }
        outstandingTickets.add(handle);
        // Second check for teardown that runs between the first check and the add. If teardown
        // already iterated the tickets, this handle is answered here. If both paths see it,
        // completeTicket's remove lets only one reply.
        if (retired) {
            // Teardown may already have answered the tickets it saw; answer this one here.
            completeTicket(handle, null);
            return;
        }
        // Dart's reply completes the ticket; a ticket still pending at teardown is answered with
        // null instead.
        postMessage(channelName, data, (reply) -> completeTicket(handle, reply));
    }

    public void setMessageHandler(String name, long messageHandleId) {
        if (retired) return;
        synchronized (pendingHandlers) {
            // An id of zero unregisters the channel, both in the map and on the messenger.
            if (messageHandleId != 0L) {
                pendingHandlers.put(name, messageHandleId);
            } else {
                pendingHandlers.remove(name);
            }
        }
        // The map is read again on the main thread, so if calls for the same name interleave, the
        // latest registration wins.
        runOnMainThread(() -> {
            if (retired) return;
            BinaryMessenger messenger = getBinaryMessenger();
            if (messenger == null) return;
            synchronized (pendingHandlers) {
                Long HandleId = pendingHandlers.get(name);
                if (HandleId != null && HandleId != 0L) {
                    // The lambda captures the id, so later changes to the map do not affect a
                    // handler that is already installed.
                    messenger.setMessageHandler(name, (message, reply) -> binaryMessageHandler(HandleId, message, reply));
                } else {
                    messenger.setMessageHandler(name, null);
                }
            }
        });
    }

    public void setWindowVisibility(boolean visible, float[] rects) {
        if (retired) return;
        runOnMainThread(() -> {
            if (retired) return;
            // The rects are cloned so later changes to the caller's array do not reach the panel;
            // null becomes an empty array.
            hitTestRects = rects != null ? rects.clone() : new float[0];
            if (engine != null && activity != null) {
                // Applying now clears any stale pending value; otherwise only the most recent
                // visibility request is kept until both engine and activity exist.
                pendingWindowVisible = null;
                applyWindowState(visible);
            } else {
                pendingWindowVisible = visible;
            }
        });
    }

    public void destroy() {
        // Set before posting, so calls from other threads stop immediately even though teardown
        // runs later on the main thread.
        retired = true;
        mainHandler.post(() -> this.teardown(false));
    }

    @Override
    public Lifecycle getLifecycle() {
        // Null before the first adopted activity, between a config-change destroy and the next
        // create, and after teardown.
        return lifecycle;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Only adopt activities of the class this session was created with —
        // other activities on the task must not take over the engine lifecycle.
        if (retired || !activity.getClass().equals(activityClass)) return;
        this.activity = activity;
        changingConfigurations = false;
        // A new registry is created for each activity instance because the old one is dropped on a
        // config change.
        if (lifecycle == null) {
            lifecycle = new LifecycleRegistry(this);
            lifecycle.addObserver(this);
        }
        // If the engine is not ready yet, onFlutterInitialized performs this attach instead.
        if (engine != null) {
            engine.getActivityControlSurface().attachToActivity(
                    new ActivityComponent(activity), lifecycle);
        }
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);

        // Defer the panel check to the next frame.
        activity.getWindow().getDecorView().post(() -> {
            if (retired) return;
            // Rebuilds the panel when it was visible before a config change, then restores the
            // stored hit-test rects.
            if (panelVisible) {
                createPanel();
                if (panel != null) {
                    panel.setHitTestRects(hitTestRects);
                }
            }
        });

        applyPendingWindowState();
        // Each value is encoded as the argument of an appLifecycleEvent call; if the engine is not
        // running yet, both wait in the message queue in this order.
        sendAppLifecycleEvent(1);
        sendAppLifecycleEvent(2);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Identity comparison, so only the adopted instance counts, not other instances of the
        // same class.
        if (retired || activity != this.activity) return;
        if (lifecycle != null) lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        sendAppLifecycleEvent(2);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (retired || activity != this.activity) return;
        activityResumed = true;
        updateResumed();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (retired || activity != this.activity) return;
        activityResumed = false;
        updatePaused();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (retired || activity != this.activity) return;
        if (lifecycle != null) lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        sendAppLifecycleEvent(3);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (retired || activity != this.activity) return;
        // The flag is left set after a config change so the ON_DESTROY dispatched below does not
        // report the app as detached.
        changingConfigurations = activity.isChangingConfigurations();
        if (changingConfigurations) {
            // The recreated activity continues this session: keep the engine alive,
            // only detach it for the config change and drop the panel.
            if (lifecycle != null) {
                lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
                lifecycle.removeObserver(this);
                lifecycle = null;
            }
            // The panel is destroyed as dead because its activity is going away; a visible panel
            // is rebuilt in the next onActivityCreated.
            destroyPanel(true);
            if (engine != null) {
                // Detaches with the config-change variant so the next onActivityCreated can attach
                // the new activity to the same engine.
                engine.getActivityControlSurface().detachFromActivityForConfigChanges();
            }
            this.activity = null;
            return;
        }
        this.teardown(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Nothing to do.
    }

    @Override
    public void onTrimMemory(int level) {
        if (retired || engine == null) return;

        // Dart is warned only at TRIM_MEMORY_RUNNING_LOW or higher; for example,
        // TRIM_MEMORY_RUNNING_MODERATE only reaches the renderer trim below.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            engine.getDartExecutor().notifyLowMemoryWarning();
            engine.getSystemChannel().sendMemoryPressureWarning();
        }
        engine.getRenderer().onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        // Nothing to do.
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event newState) {
        // Registry events before the engine exists are dropped rather than replayed; ON_CREATE and
        // ON_ANY have no case and send nothing.
        if (engine == null) return;

        switch (newState) {
            case ON_DESTROY:
                // A rotation destroys and re-creates the activity around the same
                // session; the Dart app lives on, so don't send `detached`.
                if (changingConfigurations) return;
                newState.toString();
                engine.getLifecycleChannel().appIsDetached();
                break;
            case ON_PAUSE:
            // ON_START and ON_PAUSE both report inactive, because each sits between stopped and
            // fully resumed.
            case ON_START:
                newState.toString();
                engine.getLifecycleChannel().appIsInactive();
                break;
            case ON_RESUME:
                newState.toString();
                engine.getLifecycleChannel().appIsResumed();
                break;
            case ON_STOP:
                newState.toString();
                engine.getLifecycleChannel().appIsPaused();
                break;
        }
    }

    /**
     * The panel's half of the resume gate; calls for any other activity are ignored.
     */
    public void onPanelResumed(Activity activity) {
        if (activity != this.activity) return;
        panelResumed = true;
        updateResumed();
    }

    public void onPanelPaused(Activity activity) {
        if (activity != this.activity) return;
        panelResumed = false;
        updatePaused();
    }

    private void createPanel() {
        // Returns without creating a panel until both the activity and the engine exist. A
        // creation failure leaves the panel null, so a later show or window update can try again.
        if (activity == null || panel != null) return;
        if (engine == null) return;  // wait until the engine exists
        try {
            panel = new FlutterPanel(activity, engine, this);
        } catch (Exception e) {
            SentryLogcatAdapter.e(TAG, "createPanel failed", e);
        }
    }

    private void showPanel() {
        // When no panel exists, this only creates it and does not call show on the new panel.
        if (panel == null) {
            createPanel();
            return;
        }
        panel.show();
    }

    private void hidePanel() {
        if (panel == null) return;
        panel.hide();
    }

    private void destroyPanel(boolean activityIsDead) {
        FlutterPanel p = panel;
        if (p == null) return;
        // The field is cleared before destroy runs, so a throwing or reentrant destroy never
        // leaves a stale panel behind.
        panel = null;
        try {
            p.destroy(activityIsDead);
        } catch (Exception e) {
            SentryLogcatAdapter.e(TAG, "destroyPanel failed", e);
        }
    }

    // The full session teardown, run when the activity leaves for good or
    // destroy() is called. Config-change recreations are handled separately in
    // onActivityDestroyed; `destroyed` guards against running twice.
    private void teardown(boolean anchorPlugins) {
        // Guards against a second run, for example destroy() followed by the activity's own final
        // destruction.
        if (destroyed) return;
        destroyed = true;

        if (this.activity != null) {
            this.activity.isFinishing();
        }
        if (this.activity != null) {
            this.activity.isDestroyed();
        }
        // Also covers the path from onActivityDestroyed, where destroy() never set this flag.
        retired = true;

        // Unregistered first, so no further callbacks arrive during the rest of teardown.
        application.unregisterActivityLifecycleCallbacks(this);
        application.unregisterComponentCallbacks(this);
        if (this.lifecycle != null) {
            // This is a full destroy, not a config change.
            changingConfigurations = false;
            this.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
            this.lifecycle.removeObserver(this);
            this.lifecycle = null;
        }
        // True whenever teardown comes from onActivityDestroyed, and otherwise true when the
        // activity is gone, finishing or destroyed.
        boolean activityIsDead = anchorPlugins
                || this.activity == null || this.activity.isFinishing() || this.activity.isDestroyed();
        destroyPanel(activityIsDead);
        if (engine != null) {
            // Detaches plugins before destroying the engine, then nulls the field so later
            // callbacks see no engine.
            engine.getActivityControlSurface().detachFromActivity();
            engine.destroy();
            engine = null;
        }
        FlutterEngineCache.getInstance().remove(DEFAULT_FLUTTER_ENGINE_ID);
        synchronized (pendingHandlers) {
            pendingHandlers.clear();
        }
        // Queued messages are dropped unsent; any that carried a ticket are answered with null by
        // the loop below.
        messageQueue.clear();
        // Complete every outstanding ticket with an empty reply.
        for (long handle : outstandingTickets) {
            completeTicket(handle, null);
        }
        this.activity = null;
    }

    private void updatePaused() {
        // Pauses as soon as either side stops being resumed; it returns early only if both are
        // still resumed.
        if (activityResumed && panelResumed) return;
        if (lifecycle != null) lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    private void updateResumed() {
        // Resumes only when both the activity and the panel are resumed.
        if (!activityResumed || !panelResumed) return;
        if (lifecycle != null) lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Forwarded only while a panel exists, as well as an engine.
        if (panel == null || engine == null) return;
        engine.getActivityControlSurface().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (panel == null || engine == null) return;
        engine.getActivityControlSurface().onActivityResult(requestCode, resultCode, data);
    }

    public void onUserLeaveHint() {
        if (panel == null || engine == null) return;
        engine.getActivityControlSurface().onUserLeaveHint();
    }

    private BinaryMessenger getBinaryMessenger() {
        // Null until the engine exists; callers use this to decide whether to defer work.
        if (engine == null) return null;
        return engine.getDartExecutor().getBinaryMessenger();
    }

    private void runOnMainThread(Runnable runnable) {
        // On the main thread the work runs synchronously; from any other thread it is posted and
        // runs later.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private void postMessage(String channel, ByteBuffer message, BinaryMessenger.BinaryReply callback) {
        PendingMessage pending = new PendingMessage();
        pending.channel = channel;
        pending.message = message;
        pending.reply = callback;
        // If the engine is not ready yet, the message waits in the queue until
        // onFlutterInitialized flushes it.
        messageQueue.add(pending);
        runOnMainThread(this::processMessageQueue);
    }

    private void processMessageQueue() {
        // The messenger is only used from the main thread, so a call from any other thread is
        // reported and does nothing.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Diagnostics.reportError("processMessageQueue must be called on the main thread");
            return;
        }
        // A retired session leaves queued items in place; teardown clears the queue itself.
        if (retired) return;
        BinaryMessenger messenger = getBinaryMessenger();
        if (messenger == null) return;
        while (!messageQueue.isEmpty()) {
            PendingMessage item = messageQueue.poll();
            if (item != null) {
                messenger.send(item.channel, item.message, item.reply);
            }
        }
    }

    private void applyPendingHandlers() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Diagnostics.reportError("applyPendingHandlers must be called on the main thread");
            return;
        }
        BinaryMessenger messenger = getBinaryMessenger();
        if (messenger == null) return;
        synchronized (pendingHandlers) {
            for (Map.Entry<String, Long> entry : pendingHandlers.entrySet()) {
                String channel = entry.getKey();
                Long HandleId = entry.getValue();
                // Entries with a zero id are skipped; names removed earlier are already gone from
                // the map.
                if (HandleId != null && HandleId != 0L) {
                    messenger.setMessageHandler(channel, (message, reply) -> binaryMessageHandler(HandleId, message, reply));
                }
            }
        }
    }

    // Replies to an outstanding ticket at most once.
    private void completeTicket(long handle, ByteBuffer reply) {
        // Only the first caller for a handle gets true from remove, so replies from Dart,
        // sendMessage and teardown never double up.
        if (outstandingTickets.remove(handle)) {
            binaryChannelReply(reply, handle);
        }
    }

    // Window visibility requested before both the engine and the activity were available.
    private Boolean pendingWindowVisible;
    private void applyPendingWindowState() {
        Boolean v = pendingWindowVisible;
        // The stored value is kept until both the engine and an activity exist.
        if (v == null || engine == null || activity == null) return;
        pendingWindowVisible = null;
        applyWindowState(v);
    }
    private void applyWindowState(boolean visible) {
        // On the first call with no registry yet, the created, started and resumed callbacks are
        // replayed for the current activity, subject to their usual class and identity filters.
        if (!engineInitialized) {
            engineInitialized = true;
            if (lifecycle == null) {
                onActivityCreated(activity, null);
                onActivityStarted(activity);
                onActivityResumed(activity);
            }
        }
        // The panel is only shown or hidden when visibility actually changes, but the hit-test
        // rects are pushed on every call.
        if (panelVisible != visible) {
            panelVisible = visible;
            if (visible) {
                showPanel();
            } else {
                hidePanel();
            }
        }
        if (panel != null) {
            panel.setHitTestRects(hitTestRects);
        }
    }

    private void sendAppLifecycleEvent(int state) {
        // Encoded as a standard method call with the integer as its argument; the null reply means
        // no ticket is created.
        ByteBuffer msg = StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("appLifecycleEvent", state));
        postMessage(FLUTTER_PLATFORM_CHANNEL_NAME, msg, null);
    }
}
