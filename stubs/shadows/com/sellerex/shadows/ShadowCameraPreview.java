package com.sellerex.shadows;

import com.journeyapps.barcodescanner.CameraPreview;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Stand-in, under Robolectric, for the camera device under zxing-android-embedded's preview view:
 * opening and closing the camera do nothing (ShadowBarcodeView holds frames up to the scanner).
 */
@Implements(CameraPreview.class)
public class ShadowCameraPreview extends ShadowViewGroup {
    @Implementation
    protected void resume() {
    }

    @Implementation
    protected void pause() {
    }
}
