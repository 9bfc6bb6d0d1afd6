/*
 * Plays a video into a Surface through one of two backends. The first is ExoPlayer, reached only
 * by reflection and used when the constructor can build it on the main thread; the second is
 * android MediaPlayer. useNative, fixed in the constructor, routes the playback calls. ExoPlayer
 * calls go through runOnPlayerThread and invokeNative, and its size, duration, position and state
 * are read from atomic fields. MediaPlayer is called on the caller's thread and tracked in
 * prepared, videoWidth and videoHeight. The usual order is setLooping, setSource, prepare, then
 * play, pause, seekToMs or stop, and finally release. Failures mostly land in lastError instead of
 * being thrown.
 */
package com.sellerex.titan;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import app.guard.StringLookup;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.DispatchRunnable;
import unnamed.SetSourceTask;
import unnamed.VideoPlayerListenerProxy;

public final class VideoTexturePlayer {
    public final Context context;
    public final Handler mainHandler;

    /**
     * Created only when ExoPlayer is not used. release() sets it to null, after which the
     * MediaPlayer calls do nothing.
     */
    public MediaPlayer mediaPlayer;
    /**
     * MediaPlayer backend only: true from its onPrepared callback until stop(), an error or the
     * next setSource. play, pause and seekToMs are skipped while it is false.
     */
    public boolean prepared;

    public int videoWidth;
    public int videoHeight;

    /**
     * The ExoPlayer instance, held as Object. bindNativeMethods looks up the Method handles below
     * on its runtime class, and releaseNativePlayer clears them together with it.
     */
    public Object nativePlayer;
    public Method setLoopingMethod;
    public Method getPositionMethod;
    public Method seekToMethod;
    public Method setVolumeMethod;
    public Method playMethod;
    public Method pauseMethod;
    public Method releaseMethod;
    public Method setSurfaceMethod;
    public Method getDurationMethod;

    /**
     * ExoPlayer-side cache returned by the getters. setSource resets all four to 0; in this class,
     * only refreshNativePosition writes a real value, into nativePosition.
     */
    public final AtomicInteger nativeVideoWidth = new AtomicInteger(0);
    public final AtomicInteger nativeVideoHeight = new AtomicInteger(0);
    public final AtomicLong nativeDuration = new AtomicLong(0);
    public final AtomicLong nativePosition = new AtomicLong(0);
    /**
     * Wall-clock millis at which nativePosition was last read. It stays 0 until the first refresh,
     * and while it is 0 getCurrentPositionMs returns the cached position unchanged.
     */
    public volatile long playStartTime = 0;

    /**
     * Starts at 1 and is set back to 1 by setSource. For the ExoPlayer backend, isPrepared is true
     * only when it holds 3.
     */
    public final AtomicInteger playerState = new AtomicInteger(1);
    public final AtomicBoolean playing = new AtomicBoolean(false);
    /**
     * Text of the latest failure; most methods catch errors and store them here instead of
     * throwing.
     */
    public volatile String lastError = "";

    /**
     * Read only when a source is set, so setLooping takes effect from the next setSource.
     */
    public volatile boolean looping;
    public OnPreparedListener onPreparedListener;
    public OnCompletionListener onCompletionListener;
    /**
     * False until initNativePlayer builds a player, and set back to false if that build throws.
     */
    public boolean useNative = false;

    public interface OnPreparedListener {
        void onPrepared(int width, int height);
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public VideoTexturePlayer(Context context) {
        this.prepared = false;
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.nativePlayer = null;
        this.setLoopingMethod = null;
        this.getPositionMethod = null;
        this.seekToMethod = null;
        this.setVolumeMethod = null;
        this.playMethod = null;
        this.pauseMethod = null;
        this.releaseMethod = null;
        this.setSurfaceMethod = null;
        this.getDurationMethod = null;
        this.mediaPlayer = null;
        this.context = context.getApplicationContext();
        this.mainHandler = new Handler(Looper.getMainLooper());

        // The native player is created on the main thread; other threads wait for it
        if (Looper.myLooper() == Looper.getMainLooper()) {
            initNativePlayer();
        } else {
            final CountDownLatch latch = new CountDownLatch(1);
            // claimed lets initNativePlayer run at most once. Whichever flips it first, the posted
            // task or the timed-out caller below, decides whether init happens.
            final AtomicBoolean claimed = new AtomicBoolean(false);
            this.mainHandler.post(() -> {
                if (claimed.compareAndSet(false, true)) {
                    initNativePlayer();
                }
                latch.countDown();
            });
            boolean done = false;
            try {
                // done is false both on timeout and on interrupt; both cases go to the check
                // below.
                done = latch.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                SentryLogcatAdapter.w("VideoTexturePlayer", "Interrupted waiting for ExoPlayer init");
            }
            // If init has already started on the main thread, wait for it to finish; otherwise
            // it is skipped and the MediaPlayer below is used.
            if (!done && !claimed.compareAndSet(false, true)) {
                // Interrupts during this unbounded wait are remembered and restored afterwards, so
                // the wait still lasts until init finishes.
                boolean interrupted = false;
                while (true) {
                    try {
                        latch.await();
                        break;
                    } catch (InterruptedException e) {
                        interrupted = true;
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }

        // Reached after init succeeded, failed or was skipped. Only in the last two cases is
        // useNative false and a MediaPlayer created.
        if (!this.useNative) {
            this.mediaPlayer = new MediaPlayer();
        }
    }

    /**
     * Called from the constructor on the main thread. It constructs ExoPlayer.Builder with the
     * context and calls a no-argument method, named by a looked-up string, whose result becomes
     * the player. Any throwable, for example ClassNotFoundException when the library is absent,
     * leaves nativePlayer null and useNative false, so a MediaPlayer is used instead.
     */
    public final void initNativePlayer() {
        Object playerInstance;
        try {
            Class[] clsArr = {Context.class};
            Class builderClass = Class.forName("com.google.android.exoplayer2.ExoPlayer$Builder");
            playerInstance = builderClass.getConstructor(clsArr).newInstance(this.context);
            playerInstance = builderClass.getMethod(StringLookup.get(104945474)).invoke(playerInstance);
            this.nativePlayer = playerInstance;
            this.useNative = playerInstance != null;
            // Both calls catch their own failures. A player with some handles missing therefore
            // still counts as native, and invokeNative skips the null handles.
            if (this.useNative) {
                bindNativeMethods();
                installProxyListener();
            }
        } catch (Throwable e2) {
            SentryLogcatAdapter.w(StringLookup.get(1421238048), StringLookup.get(513938963), e2);
            playerInstance = null;
            this.useNative = false;
            this.nativePlayer = playerInstance;
        }
    }

    /**
     * Registers a dynamic Proxy that implements Player.Listener and hands each callback to a
     * VideoPlayerListenerProxy holding this object. The proxy is defined in the interface's class
     * loader, so it can implement that interface. The registering method is found by a looked-up
     * name that takes a Player.Listener. A failure is only logged, and the player then has no
     * listener from here.
     */
    public final void installProxyListener() {
        try {
            InvocationHandler handler = new VideoPlayerListenerProxy(this);
            Class listenerClass = Class.forName("com.google.android.exoplayer2.Player$Listener");
            Class[] clsArr = {listenerClass};
            ClassLoader classLoader = listenerClass.getClassLoader();
            Object proxyListener = Proxy.newProxyInstance(classLoader, clsArr, handler);
            Class playerClass = this.nativePlayer.getClass();
            Class[] clsArr2 = {listenerClass};
            Method setListenerMethod = playerClass.getMethod(StringLookup.get(576113122), clsArr2);
            Object[] args = {proxyListener};
            setListenerMethod.invoke(this.nativePlayer, args);
        } catch (Throwable e) {
            SentryLogcatAdapter.w(StringLookup.get(188629985), StringLookup.get(78083278), e);
        }
    }

    /**
     * The lookups run in order, and getMethod throws at the first missing name, so every handle
     * after it stays null. For example, if the seek lookup fails, setLooping and getPosition are
     * bound, but seek through getDuration are not.
     */
    public final void bindNativeMethods() {
        try {
            Class playerClass = this.nativePlayer.getClass();
            this.setLoopingMethod = playerClass.getMethod(StringLookup.get(1999757156), Boolean.TYPE);
            this.getPositionMethod = playerClass.getMethod(StringLookup.get(1402919902));
            this.seekToMethod = playerClass.getMethod(StringLookup.get(137617105), Long.TYPE);
            this.setVolumeMethod = playerClass.getMethod(StringLookup.get(2095475361), Float.TYPE);
            this.playMethod = playerClass.getMethod(StringLookup.get(352568586));
            this.pauseMethod = playerClass.getMethod(StringLookup.get(1594018140));
            this.releaseMethod = playerClass.getMethod(StringLookup.get(419539833));
            this.setSurfaceMethod = playerClass.getMethod(StringLookup.get(1563991614), new Class[]{Surface.class});
            this.getDurationMethod = playerClass.getMethod(StringLookup.get(526330595));
        } catch (Throwable e) {
            SentryLogcatAdapter.w(StringLookup.get(221245596), StringLookup.get(1539850127), e);
        }
    }

    /**
     * The surface is detached first, ignoring any failure. Then the player is released and every
     * handle cleared, so later invokeNative calls do nothing. If release throws, the catch records
     * it and the handles are kept.
     */
    public final void releaseNativePlayer() {
        try {
            if (this.nativePlayer != null) {
                if (this.setSurfaceMethod != null) {
                    try {
                        Method m = this.setSurfaceMethod;
                        Object obj = this.nativePlayer;
                        Object[] args = {null};
                        m.invoke(obj, args);
                    } catch (Throwable th) {
                    }
                }
                if (this.releaseMethod != null) {
                    this.releaseMethod.invoke(this.nativePlayer);
                }
                this.nativePlayer = null;
                this.setLoopingMethod = null;
                this.getPositionMethod = null;
                this.seekToMethod = null;
                this.setVolumeMethod = null;
                this.playMethod = null;
                this.pauseMethod = null;
                this.releaseMethod = null;
                this.setSurfaceMethod = null;
                this.getDurationMethod = null;
            }
        } catch (Throwable e) {
            this.lastError = e.toString();
        }
    }

    /**
     * On the main thread the work runs inline. From any other thread it is posted and this returns
     * at once, so its effects, including lastError, appear later.
     */
    public final void runOnPlayerThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            this.mainHandler.post(runnable);
        }
    }

    /**
     * Clears every cached size, duration, position and state before loading, so values from the
     * previous video are not reported. Reflection wraps the player's exceptions in
     * InvocationTargetException, so the cause is unwrapped before it is stored. Returns false on
     * any failure.
     */
    public boolean setSource(String source, boolean isAssetPath) {
        this.lastError = StringLookup.get(1791439918);
        this.prepared = false;
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.nativeVideoWidth.set(0);
        this.nativeVideoHeight.set(0);
        this.nativeDuration.set(0);
        this.nativePosition.set(0);
        this.playerState.set(1);
        try {
            if (this.useNative) {
                return setNativeSourceAndWait(source, isAssetPath);
            }
            return setMediaPlayerSource(source, isAssetPath);
        } catch (Throwable e) {
            Throwable th = e;
            if ((th instanceof InvocationTargetException) && th.getCause() != null) {
                th = th.getCause();
            }
            this.lastError = th.toString();
            SentryLogcatAdapter.e(StringLookup.get(1751989882), StringLookup.get(794116746), th);
            return false;
        }
    }

    /**
     * Asset paths get a fixed looked-up prefix before parsing; other sources are parsed as given.
     * A MediaItem is built by a static factory that takes the Uri, and is set on the player. The
     * loop mode is then picked from two static int fields of Player according to looping. A
     * failure in the loop-mode step is only logged, and the source still counts as set.
     */
    public final boolean setNativeSource(String source, boolean isAssetPath) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (this.nativePlayer == null) {
            return false;
        }
        Uri videoUri;
        if (isAssetPath) {
            videoUri = Uri.parse(StringLookup.get(460423846) + source);
        } else {
            videoUri = Uri.parse(source);
        }
        Class mediaItemClass = Class.forName("com.google.android.exoplayer2.MediaItem");
        Method buildSourceMethod = mediaItemClass.getMethod(StringLookup.get(41040339), new Class[]{Uri.class});
        Object videoSource = buildSourceMethod.invoke(null, videoUri);
        Method setSourceMethod = this.nativePlayer.getClass().getMethod(StringLookup.get(625339266), new Class[]{mediaItemClass});
        Object[] sourceArgs = {videoSource};
        setSourceMethod.invoke(this.nativePlayer, sourceArgs);
        try {
            if (this.nativePlayer != null) {
                Class playerClass = Class.forName("com.google.android.exoplayer2.Player");
                Field loopModeField = playerClass.getField(StringLookup.get(347554330));
                Field noLoopModeField = playerClass.getField(StringLookup.get(1662003088));
                int loopMode = this.looping ? loopModeField.getInt(null) : noLoopModeField.getInt(null);
                Method setLoopModeMethod = this.nativePlayer.getClass().getMethod(StringLookup.get(57204891), new Class[]{Integer.TYPE});
                Object[] args = {loopMode};
                setLoopModeMethod.invoke(this.nativePlayer, args);
            }
        } catch (Throwable th) {
            SentryLogcatAdapter.w(StringLookup.get(170158047), StringLookup.get(1526687494), th);
        }
        return true;
    }

    /**
     * The task receives result and latch. On the main thread it runs inline; otherwise this waits
     * up to 5 s. The return value is whatever result holds when the wait ends. It starts false,
     * and a timeout does not set lastError.
     */
    public final boolean setNativeSourceAndWait(String source, boolean isAssetPath) {
        final AtomicBoolean result = new AtomicBoolean(false);
        final CountDownLatch latch = new CountDownLatch(1);
        Runnable task = new SetSourceTask(this, result, source, isAssetPath, latch);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            this.mainHandler.post(task);
            try {
                latch.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                this.lastError = StringLookup.get(473719553);
                return false;
            }
        }
        return result.get();
    }

    /**
     * reset() returns the MediaPlayer to its idle state, where setDataSource is allowed. An asset
     * is passed as its file descriptor with start offset and length, because the asset is a slice
     * of a larger file. The descriptor may be closed once setDataSource returns. This only sets
     * the source: prepare() must follow, and prepared turns true in the listener below.
     */
    public final boolean setMediaPlayerSource(String source, boolean isAssetPath) throws IOException {
        if (this.mediaPlayer == null) {
            return false;
        }
        this.mediaPlayer.reset();

        if (isAssetPath) {
            AssetManager assetManager = this.context.getAssets();
            AssetFileDescriptor afd = assetManager.openFd(source);
            try {
                FileDescriptor fd = afd.getFileDescriptor();
                long offset = afd.getStartOffset();
                long length = afd.getLength();
                this.mediaPlayer.setDataSource(fd, offset, length);
            } finally {
                afd.close();
            }
        } else {
            Uri videoUri = Uri.parse(source);
            this.mediaPlayer.setDataSource(this.context, videoUri);
        }

        this.mediaPlayer.setOnPreparedListener(mp -> {
            this.prepared = true;
            this.videoWidth = mp.getVideoWidth();
            this.videoHeight = mp.getVideoHeight();
            if (this.onPreparedListener != null) {
                this.onPreparedListener.onPrepared(this.videoWidth, this.videoHeight);
            }
        });
        this.mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            this.videoWidth = width;
            this.videoHeight = height;
        });
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener. lastError gets both codes: what 1 and extra 5 give "1,5".
        this.mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            this.prepared = false;
            this.lastError = what + "," + extra;
            return true;
        });
        this.mediaPlayer.setOnCompletionListener(mp -> {
            if (this.onCompletionListener != null) {
                this.onCompletionListener.onCompletion();
            }
        });
        if (this.looping) {
            this.mediaPlayer.setLooping(true);
        }
        return true;
    }

    public void play() {
        // For ExoPlayer the call is queued when made off the main thread. For MediaPlayer it is
        // silently skipped until prepared.
        if (this.useNative) {
            runOnPlayerThread(() -> invokeNative(this.playMethod));
            return;
        }
        try {
            if (this.mediaPlayer != null && this.prepared) {
                this.mediaPlayer.start();
            }
        } catch (Throwable e) {
            this.lastError = e.toString();
        }
    }

    public void pause() {
        if (this.useNative) {
            runOnPlayerThread(() -> invokeNative(this.pauseMethod));
            return;
        }
        try {
            if (this.mediaPlayer != null && this.prepared) {
                this.mediaPlayer.pause();
            }
        } catch (Throwable e) {
            this.lastError = e.toString();
        }
    }

    public void stop() {
        // ExoPlayer is paused and rewound to 0 and stays prepared. After MediaPlayer's stop(), it
        // must be prepared again before play, so prepared is cleared.
        if (this.useNative) {
            runOnPlayerThread(() -> {
                invokeNative(this.pauseMethod);
                invokeNative(this.seekToMethod, 0L);
            });
            return;
        }
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.stop();
                this.prepared = false;
            }
        } catch (Throwable e) {
            this.lastError = e.toString();
        }
    }

    public void seekToMs(long positionMs) {
        if (this.useNative) {
            runOnPlayerThread(() -> {
                invokeNative(this.seekToMethod, positionMs);
                // Refreshing after the seek resets both the position and the wall-clock baseline,
                // so getCurrentPositionMs counts from the new point.
                refreshNativePosition();
            });
            return;
        }
        try {
            if (this.mediaPlayer != null && this.prepared) {
                // MediaPlayer takes int milliseconds; values above Integer.MAX_VALUE, about 24.8
                // days, wrap around.
                int posMs = (int) positionMs;
                this.mediaPlayer.seekTo(posMs);
            }
        } catch (Throwable e) {
            this.lastError = e.toString();
        }
    }

    public long getCurrentPositionMs() {
        if (this.useNative) {
            long cachedPos = this.nativePosition.get();
            // While playing, advance the last known position by the elapsed wall-clock time
            if (this.playing.get() && this.playStartTime > 0) {
                // For example, a cached 5000 ms with the last refresh 2000 ms ago returns 7000.
                // The result is not clamped to the duration.
                return System.currentTimeMillis() - this.playStartTime + cachedPos;
            }
            return cachedPos;
        }
        try {
            if (this.mediaPlayer == null || !this.prepared) {
                return 0;
            }
            return this.mediaPlayer.getCurrentPosition();
        } catch (Throwable e) {
            SentryLogcatAdapter.w(StringLookup.get(1988077092), StringLookup.get(1139458976), e);
            return 0;
        }
    }

    public long getDurationMs() {
        if (this.useNative) {
            // 0 until the cache is filled. For MediaPlayer, the duration is asked for only once
            // prepared.
            return this.nativeDuration.get();
        }
        try {
            if (this.mediaPlayer != null && this.prepared) {
                return this.mediaPlayer.getDuration();
            }
            return 0;
        } catch (Throwable th) {
            SentryLogcatAdapter.w(StringLookup.get(459821151), StringLookup.get(17879351), th);
            return 0;
        }
    }

    public boolean isPrepared() {
        return this.useNative ? this.playerState.get() == 3 : this.prepared;
    }

    public boolean isPlaying() {
        return this.useNative ? this.playing.get() : this.mediaPlayer != null && this.prepared && this.mediaPlayer.isPlaying();
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setVolume(float volume) {
        if (this.useNative) {
            runOnPlayerThread(() -> invokeNative(this.setVolumeMethod, volume));
            return;
        }
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.setVolume(volume, volume);
            }
        } catch (Throwable e) {
            this.lastError = e.toString();
        }
    }

    public void setLooping(boolean loop) {
        this.looping = loop;
    }

    public void setSurface(Surface surface) {
        if (this.useNative) {
            runOnPlayerThread(new DispatchRunnable(21, this, surface));
            return;
        }
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.setSurface(surface);
            }
        } catch (Throwable e) {
            this.lastError = e.toString();
        }
    }

    public String getLastErrorMessage() {
        return this.lastError != null ? this.lastError : StringLookup.get(1824151);
    }

    public int getVideoWidth() {
        return this.useNative ? this.nativeVideoWidth.get() : this.videoWidth;
    }

    public int getVideoHeight() {
        return this.useNative ? this.nativeVideoHeight.get() : this.videoHeight;
    }

    public void prepare() {
        if (this.useNative) {
            runOnPlayerThread(() -> {
                try {
                    // prepare is looked up by name on every call. A failure lands in lastError on
                    // the main thread.
                    invokeNative(this.nativePlayer.getClass().getMethod("prepare"));
                } catch (Throwable e) {
                    this.lastError = e.toString();
                }
            });
            return;
        }
        try {
            if (this.mediaPlayer != null) {
                this.prepared = false;
                // prepareAsync returns at once; prepared turns true only in the onPrepared
                // listener set by setMediaPlayerSource.
                this.mediaPlayer.prepareAsync();
            }
        } catch (Throwable e) {
            this.lastError = e.toString();
        }
    }

    public void release() {
        if (this.useNative) {
            // On the main thread the release runs inline; other callers wait up to 2 s. useNative
            // stays true afterwards, so later calls reach invokeNative with null handles and do
            // nothing.
            CountDownLatch releaseLatch = new CountDownLatch(1);
            runOnPlayerThread(() -> {
                releaseNativePlayer();
                releaseLatch.countDown();
            });
            if (Looper.myLooper() != Looper.getMainLooper()) {
                try {
                    releaseLatch.await(2, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    SentryLogcatAdapter.w(StringLookup.get(846135750), StringLookup.get(784868248));
                }
            }
            return;
        }
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
        } catch (Throwable e2) {
            this.lastError = e2.toString();
        }
    }

    public final void refreshNativePosition() {
        try {
            if (this.nativePlayer == null || this.getPositionMethod == null) {
                return;
            }
            // Position and time are stored together as the baseline that getCurrentPositionMs
            // extends.
            long pos = (Long) this.getPositionMethod.invoke(this.nativePlayer);
            this.nativePosition.set(pos);
            this.playStartTime = System.currentTimeMillis();
        } catch (Throwable e) {
            SentryLogcatAdapter.w(StringLookup.get(1615339012), StringLookup.get(1178048244), e);
        }
    }

    /** Calls a bound player method on the main thread; a missing handle does nothing. */
    public final void invokeNative(Method method, Object... args) {
        try {
            if (this.nativePlayer != null && method != null) {
                method.invoke(this.nativePlayer, args);
            }
        } catch (Throwable e) {
            // Player exceptions arrive wrapped in InvocationTargetException, and the wrapper's
            // text is what gets stored here; setSource, by contrast, unwraps the cause.
            this.lastError = e.toString();
        }
    }
}
