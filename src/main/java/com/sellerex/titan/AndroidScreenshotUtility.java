/*
 * Captures the game's surface view into a bitmap and returns it compressed as JPEG or PNG bytes.
 * It returns null when the view has no size yet, or when the copy fails or takes too long.
 * takeScreenshot sizes the bitmap, posts the copy to the main looper, then blocks on a latch until
 * the PixelCopy callback fills a shared holder; the JPG and PNG methods only fix the format.
 */
package com.sellerex.titan;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AndroidScreenshotUtility {
    
    // Parameters:
    //       format: jpg/png
    //      quality: 0..100, passed on to the bitmap compression
    // maxDimension: longer side of picture is scaled to this length before compression
    public static byte[] takeScreenshot(Bitmap.CompressFormat format, int quality, int maxDimension) {
        GL2JNISurfaceView surfaceView = GameApp.getInstance().getView();
        int width = surfaceView.getWidth();
        int height = surfaceView.getHeight();
        
        // Return null if screenview has not been initialized yet
        if ((width <= 0) || (height <= 0)) return null;
        
        // Scale if bitmap dimensions are over requested limit
        int maxSurfaceDimension = Math.max(width, height);
        // A maxDimension of zero or less turns scaling off. Both sides use the same ratio: a
        // 1080x2400 view with maxDimension 1280 gives 0.5333, so the bitmap is 576x1280; Math.max
        // keeps a very thin side at one pixel or more.
        if ((maxDimension > 0) && (maxSurfaceDimension > maxDimension)) {
            double scaleAmount = (double)maxDimension / (double)maxSurfaceDimension;
            width = Math.max(1, (int)Math.round((double)width * scaleAmount));
            height = Math.max(1, (int)Math.round((double)height * scaleAmount));
        }
        
        final Bitmap screenshotBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        
        // Copy framebuffer to bitmap on the UI thread
        final CountDownLatch countdown = new CountDownLatch(1);
        final byte[][] screenshotResultHolder = new byte[1][];
        final boolean[] screenshotSuccess = new boolean[1];
        // One-element arrays let the callback, which runs on the main thread, hand back its
        // result; the latch is counted down on failure too, so the waiter wakes at once.
        new Handler(Looper.getMainLooper()).post(() -> PixelCopy.request(surfaceView, screenshotBitmap, result -> {
            if (result == PixelCopy.SUCCESS) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                screenshotBitmap.compress(format, quality, out);
                screenshotResultHolder[0] = out.toByteArray();
                screenshotSuccess[0] = true;
            }
            countdown.countDown();
        }, new Handler(Looper.getMainLooper())));
        try {
            // Must be called off the main thread: the posted copy runs there, so waiting on it
            // there would block until the 5 s limit passes and then return null.
            countdown.await(5000L /* ms */, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) { Thread.currentThread().interrupt(); }

        if (!screenshotSuccess[0]) return null;

        return screenshotResultHolder[0];
    }
    
    public static byte[] takeScreenshotJPG(int maxDimension, int quality) {
        return takeScreenshot(Bitmap.CompressFormat.JPEG, quality, maxDimension);
    }

    public static byte[] takeScreenshotPNG(int maxDimension, int quality) {
        return takeScreenshot(Bitmap.CompressFormat.PNG, quality, maxDimension);
    }
}
