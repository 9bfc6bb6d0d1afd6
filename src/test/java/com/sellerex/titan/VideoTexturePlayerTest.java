/*
 * Runs VideoTexturePlayer under Robolectric in two ways. The first test walks the MediaPlayer path
 * through its whole lifecycle, idling the main looper after the asynchronous prepare and seek so
 * that their callbacks run. The second test sets the package-visible fields useNative,
 * nativePlayer and setSurfaceMethod by hand. This makes setSurface reach a plain object through a
 * reflected Method instead of a MediaPlayer.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;
import android.view.Surface;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Without ExoPlayer on the class path the player runs on MediaPlayer. */
@RunWith(RobolectricTestRunner.class)
public class VideoTexturePlayerTest {
    @Test
    public void pathSourcePlaysPausesSeeksStopsAndReleases() {
        GameApp app = Robolectric.buildActivity(GameApp.class).get();
        String path = "/data/local/tmp/intro.mp4";
        // The shadow prepares only sources registered beforehand. This MediaInfo gives a 4000 ms
        // duration and no preparation delay, and getDurationMs later reads that 4000 back.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app.getApplicationContext(), Uri.parse(path)),
                new ShadowMediaPlayer.MediaInfo(4000, 0));

        VideoTexturePlayer player = new VideoTexturePlayer(app);
        assertFalse(player.useNative);
        AtomicInteger preparedCalls = new AtomicInteger();
        player.setOnPreparedListener((w, h) -> preparedCalls.incrementAndGet());
        // Under Robolectric a SurfaceTexture with texture name 0 is enough to build a Surface;
        // nothing is drawn to it.
        player.setSurface(new Surface(new SurfaceTexture(0)));
        assertTrue(player.setSource(path, false));

        player.play(); // ignored before prepare
        assertFalse(player.isPlaying());
        player.prepare();
        // Prepare completes through the main looper, so idling it is what sets isPrepared and
        // fires the prepared listener exactly once.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPrepared());
        assertEquals(1, preparedCalls.get());
        assertEquals(4000, player.getDurationMs());

        player.play();
        assertTrue(player.isPlaying());
        player.pause();
        assertFalse(player.isPlaying());
        player.seekToMs(1500);
        // Seek completion is also posted, so the 1500 ms position is checked only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1500, player.getCurrentPositionMs());

        player.stop();
        assertFalse(player.isPrepared());
        // After stop the player is no longer prepared and reports position 0, so playing again
        // would need a new prepare.
        assertEquals(0, player.getCurrentPositionMs());
        player.release();
        // After release the mediaPlayer field is null, and the play call below must tolerate that
        // without starting.
        assertNull(player.mediaPlayer);
        player.play(); // no-op once released
        assertFalse(player.isPlaying());
    }

    /** The ExoPlayer path's player, as the reflected calls see it. */
    public static final class ReflectedPlayer {
        public Surface surface;

        public void setVideoSurface(Surface surface) {
            // The test checks the stored reference for identity against the Surface it passed in.
            this.surface = surface;
        }
    }

    @Test
    public void exoPlayerPathHandsTheSurfaceToThePlayerByReflection() throws Exception {
        VideoTexturePlayer player = new VideoTexturePlayer(Robolectric.buildActivity(GameApp.class).get());
        ReflectedPlayer exo = new ReflectedPlayer();
        player.useNative = true;
        player.nativePlayer = exo;
        // With useNative set, setSurface must call this Method on nativePlayer rather than touch
        // mediaPlayer.
        player.setSurfaceMethod = ReflectedPlayer.class.getMethod("setVideoSurface", Surface.class);

        Surface surface = new Surface(new SurfaceTexture(0));
        player.setSurface(surface);
        assertSame(surface, exo.surface);
    }
}
