package com.sellerex.shadows;

import android.graphics.Bitmap;

import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.HashMap;

/**
 * Stand-in, under Robolectric, for the camera behind zxing-android-embedded's scanner view (the
 * device is not there): no camera opens, and a frame held up to it (showToCamera) is decoded with
 * the decoder the view was set up with, as a camera frame would be, and handed to the callback
 * that decodeSingle armed (once).
 */
@Implements(BarcodeView.class)
public class ShadowBarcodeView extends ShadowCameraPreview {
    private static BarcodeView armedView;
    private static BarcodeCallback armedCallback;

    @RealObject
    private BarcodeView realView;

    @Implementation
    protected void decodeSingle(BarcodeCallback callback) {
        armedView = realView;
        armedCallback = callback;
    }

    @Implementation
    protected void pause() {
    }

    /** Shows [frame] to the armed scanner; true when it held a code the scanner reads. */
    public static boolean showToCamera(Bitmap frame) {
        if (armedCallback == null) return false;
        int[] pixels = new int[frame.getWidth() * frame.getHeight()];
        frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        Result result = armedView.getDecoderFactory().createDecoder(new HashMap<DecodeHintType, Object>())
                .decode(new RGBLuminanceSource(frame.getWidth(), frame.getHeight(), pixels));
        if (result == null) return false;
        BarcodeCallback callback = armedCallback;
        armedCallback = null;
        armedView = null;
        callback.barcodeResult(new BarcodeResult(result, null));
        return true;
    }
}
