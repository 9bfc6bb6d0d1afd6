/*
 * Handles calls made on a dynamic proxy by matching the method name. Player callbacks update the
 * VideoTexturePlayer's shared fields (error text, state, playing flag, video size, duration) and
 * fire its prepared and completion listeners. Object methods are answered by proxy identity, and
 * callbacks with other names are ignored. Any exception inside a callback is logged rather than
 * thrown back to the caller. Each call ends by returning the zero value of the method's return
 * type, or null for object and void types.
 */
package unnamed;

import com.sellerex.titan.VideoTexturePlayer;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class VideoPlayerListenerProxy implements InvocationHandler {

    public final VideoTexturePlayer player;

    public VideoPlayerListenerProxy(VideoTexturePlayer player) {
        this.player = player;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        VideoTexturePlayer p = this.player;
        String name = method.getName();
        // Copies player callbacks into the VideoTexturePlayer's state and notifies its listeners.
        if ("equals".equals(name) && args != null && args.length == 1) return proxy == args[0];
        if ("hashCode".equals(name)) return System.identityHashCode(proxy);
        if ("toString".equals(name)) return "VideoTexturePlayer.ExoPlayerListener@" + Integer.toHexString(System.identityHashCode(proxy));
        // Everything below runs under one catch, so a bad argument or a failed reflective call is
        // logged and the call still returns normally.
        try {
            if ("onPlayerError".equals(name)) {
                if (args != null && args.length >= 1 && args[0] != null) {
                    Object ex = args[0];
                    p.lastError = String.valueOf(ex);
                    io.sentry.android.core.SentryLogcatAdapter.d("VideoTexturePlayer", "ExoPlayer error: " + p.lastError);
                }
            } else if ("onPlaybackStateChanged".equals(name)) {
                if (args != null && args.length >= 1) {
                    // The argument is unboxed to int; a non-Integer argument throws
                    // ClassCastException, which the outer catch logs.
                    int state = (int) args[0];
                    p.playerState.set(state);
                    // 3: ready; read the duration and notify the prepared listener
                    if (state == 3) {
                        try {
                            Object native_ = p.nativePlayer;
                            if (native_ != null) {
                                if (p.getDurationMethod != null) {
                                    // Duration is read through the reflected getDurationMethod
                                    // only when both the native player and that method are set.
                                    // Failures here are logged on their own, so the prepared
                                    // listener still fires.
                                    long dur = (long) p.getDurationMethod.invoke(native_);
                                    p.nativeDuration.set(dur);
                                }
                                p.refreshNativePosition();
                            }
                        } catch (Throwable e) {
                            io.sentry.android.core.SentryLogcatAdapter.w("VideoTexturePlayer", "Failed to update ExoPlayer metadata", e);
                        }
                        if (p.onPreparedListener != null) {
                            // Receives whatever width and height onVideoSizeChanged last stored.
                            p.onPreparedListener.onPrepared(p.nativeVideoWidth.get(), p.nativeVideoHeight.get());
                        }
                    } else if (state == 4) {
                        // State 4 fires only the completion listener; other states just update
                        // playerState.
                        if (p.onCompletionListener != null) {
                            p.onCompletionListener.onCompletion();
                        }
                    }
                }
            } else if ("onIsPlayingChanged".equals(name)) {
                if (args != null && args.length >= 1) {
                    p.playing.set((boolean) args[0]);
                    p.refreshNativePosition();
                }
            } else if ("onVideoSizeChanged".equals(name)) {
                if (args != null && args.length >= 1 && args[0] != null) {
                    Object vs = args[0];
                    // Read the public width/height fields, or fall back to the getters.
                    try {
                        Field wf = vs.getClass().getField("width");
                        Field hf = vs.getClass().getField("height");
                        p.nativeVideoWidth.set(wf.getInt(vs));
                        p.nativeVideoHeight.set(hf.getInt(vs));
                    } catch (NoSuchFieldException e) {
                        // If getWidth or getHeight is also missing, getMethod throws and the outer
                        // catch logs it.
                        Method gw = vs.getClass().getMethod("getWidth");
                        Method gh = vs.getClass().getMethod("getHeight");
                        p.nativeVideoWidth.set((int) gw.invoke(vs));
                        p.nativeVideoHeight.set((int) gh.invoke(vs));
                    }
                }
            }
            // Other callbacks are ignored.
        } catch (Throwable t) {
            // Errors are logged, not rethrown.
            io.sentry.android.core.SentryLogcatAdapter.w("VideoTexturePlayer", "Error in ExoPlayer listener callback: " + name, t);
        }
        // Default value for the method's return type.
        Class<?> rt = method.getReturnType();
        // A handler that returns null for a primitive return type makes the proxy throw
        // NullPointerException, so each primitive type gets its zero value instead.
        if (rt == boolean.class) return false;
        if (rt == int.class) return 0;
        if (rt == long.class) return 0L;
        if (rt == float.class) return 0f;
        if (rt == double.class) return 0d;
        if (rt == byte.class) return (byte) 0;
        if (rt == short.class) return (short) 0;
        if (rt == char.class) return (char) 0;
        return null;
    }
}
