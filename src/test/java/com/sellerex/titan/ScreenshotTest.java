/*
 * Checks that screenshots requested from a non-UI thread come back encoded and scaled.
 * onEngineThread submits the request to a single-thread executor and keeps idling the main looper
 * while it waits, so that the UI-thread copy the request depends on can run. Blocking on the
 * future alone would leave that copy unrun. The view is laid out at 400 by 200 so the scaled sizes
 * can be checked against it.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The engine asks, from its own thread, for a picture of the game view; the UI thread copies it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotTest {
    private final ExecutorService engineThread = Executors.newSingleThreadExecutor();

    @After
    public void stop() {
        // shutdownNow interrupts a request that may still be waiting, and the static instance is
        // cleared for later tests.
        engineThread.shutdownNow();
        GameApp.instance = null;
    }

    @Test
    public void screenshotsComeScaledAsJpegAndPng() throws Exception {
        GameApp app = Robolectric.buildActivity(GameApp.class).get();
        GameApp.instance = app;
        app.view = new GL2JNISurfaceView(app);
        app.setContentView(app.view);
        app.view.layout(0, 0, 400, 200);

        // Asking for 100 by 80 from a 400 by 200 view gives 100 by 50: the scale is the smaller of
        // 100/400 and 80/200, which is 0.25, so the 2:1 aspect ratio is kept.
        byte[] jpg = onEngineThread(() -> AndroidScreenshotUtility.takeScreenshotJPG(100, 80));
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(jpg, 2));
        Bitmap picture = BitmapFactory.decodeByteArray(jpg, 0, jpg.length);
        assertEquals(100, picture.getWidth());
        assertEquals(50, picture.getHeight());

        // A width of 0 leaves the picture at the view's own 400 pixels wide.
        byte[] png = onEngineThread(() -> AndroidScreenshotUtility.takeScreenshotPNG(0, 100));
        // Every PNG file begins with 0x89 followed by the letters PNG.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        assertEquals(400, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
    }

    private byte[] onEngineThread(Callable<byte[]> call) throws Exception {
        Future<byte[]> result = engineThread.submit(call);
        // Polls every 10 ms until the request is done, running whatever it posted to the main
        // thread in between.
        while (!result.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }
}
