/*
 * Puts a drawable at the start edge of a TextView, loading it by name from the shared local assets
 * and applying it through afterLaidOut.
 */
package com.sellerex.id.util

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.widget.TextView
import com.sellerex.id.SupercellId
import java.lang.ref.WeakReference

fun TextView.fetchCompoundDrawableStart(assetName: String, bounds: Rect? = null) {
    // The load callback holds only a weak reference, so the view can still be collected while the
    // asset loads; if it has been, the result is dropped.
    val weakThis = WeakReference(this)
    
    SupercellId.sharedServices.localAssets.getDrawable(assetName) { drawable, _ ->
        weakThis.get()?.setCompoundDrawableStart(drawable, bounds)
    }
}

fun TextView.setCompoundDrawableStart(drawable: Drawable, bounds: Rect? = null) {
    if (bounds != null) {
        drawable.bounds = bounds
        // Keep the bounds that were just set
        afterLaidOut { setCompoundDrawablesRelative(drawable, null, null, null) }
    } else {
        afterLaidOut { setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null) }
    }
}
