/*
 * Runnable that calls setNativeSource on a player and hands the outcome back to a waiting thread
 * through a shared AtomicBoolean and CountDownLatch. The latch is counted down on both the success
 * and the failure path, so a thread awaiting it is released even when the call throws. On failure
 * the flag is left as it was, and the error text is stored on the player and logged.
 */
package unnamed;

import com.sellerex.titan.VideoTexturePlayer;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SetSourceTask implements Runnable {
    public final VideoTexturePlayer player;
    public final AtomicBoolean resultFlag;
    public final String source;
    public final boolean useExo;
    public final CountDownLatch latch;

    @Override
    public final void run() {
        final VideoTexturePlayer videoPlayer = this.player;
        AtomicBoolean result = this.resultFlag;
        String source = this.source;
        boolean useExo = this.useExo;
        CountDownLatch latch = this.latch;

        boolean startResult;
        try {
            startResult = videoPlayer.setNativeSource(source, useExo);
        } catch (Throwable thr) {
            Throwable err = thr;

            try {
                // Reflection wraps the real failure in InvocationTargetException; unwrapping one
                // level makes lastError and the log show the underlying cause.
                if (err instanceof InvocationTargetException && err.getCause() != null) {
                    err = err.getCause();
                }

                videoPlayer.lastError = err.toString();
                io.sentry.android.core.SentryLogcatAdapter.e("VideoTexturePlayer", "setSourceExo failed on main thread", err);
            } finally {
                // Kept in finally so that a failure while recording the error still releases the
                // waiting thread.
                latch.countDown();
            }

            return;
        }

        // The flag is set before countDown, so a thread that returns from await sees the result.
        result.set(startResult);
        latch.countDown();
    }

    public SetSourceTask(VideoTexturePlayer player, AtomicBoolean result, String source, boolean useExo, CountDownLatch latch) {
        this.player = player;
        this.resultFlag = result;
        this.source = source;
        this.useExo = useExo;
        this.latch = latch;
    }
}
