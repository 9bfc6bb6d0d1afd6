package com.sellerex.id.ui.game

import android.util.Log

/** Failure handlers shared by the SDK's background updates. */
object GameErrorHandlers {
    /** A failed asset or string update keeps what was loaded before; it is only logged. */
    @JvmField
    val updateFailureHandler: (Exception) -> Unit = { e -> Log.w("IdUpdate", "Update failed", e) }
}
