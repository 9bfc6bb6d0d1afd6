/*
 * Checks that the app's assets content provider opens a bundled asset file named by the path of a
 * content URI. It also checks that the provider returns the file's bytes unchanged.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetsProviderTest {
    @Test
    public void servesAnAssetByContentUri() throws Exception {
        // The path after the authority names the asset file to open.
        Uri uri = Uri.parse("content://com.sellerex.clashroyale.assets/provider_check.txt");
        try (AssetFileDescriptor fd = RuntimeEnvironment.getApplication().getContentResolver().openAssetFileDescriptor(uri, "r");
             InputStream in = fd.createInputStream()) {
            // Read as UTF-8, the file holds the text asset followed by one newline.
            assertEquals("asset\n", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
