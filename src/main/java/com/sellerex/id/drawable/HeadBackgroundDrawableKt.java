/*
 * Turns LocalAssets' callback-based drawable lookup into a coroutine Deferred, so callers can
 * await a named asset as a Bitmap.
 */
package com.sellerex.id.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.sellerex.id.ui.remoteassets.LocalAssets;

import kotlin.Unit;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Deferred;

public final class HeadBackgroundDrawableKt {
    static final Deferred<Bitmap> getBitmap(LocalAssets assets, String name) {
        // The null argument means the Deferred has no parent job, so cancelling an awaiting
        // coroutine does not cancel it.
        CompletableDeferred<Bitmap> deferred = CompletableDeferredKt.CompletableDeferred(null);
        // The asset's bitmap completes the object returned; an asset that is no bitmap fails it.
        assets.getDrawable(name, (drawable, location) -> {
            if (drawable instanceof BitmapDrawable) {
                deferred.complete(((BitmapDrawable) drawable).getBitmap());
            } else {
                deferred.completeExceptionally(new IllegalStateException(name + " is not a bitmap"));
            }
            // If getDrawable never invokes this callback, the Deferred never completes, and
            // awaiting it suspends indefinitely.
            return Unit.INSTANCE;
        });
        return deferred;
    }
}
