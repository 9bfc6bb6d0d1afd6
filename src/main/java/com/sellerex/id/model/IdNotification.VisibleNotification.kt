package com.sellerex.id.model

import com.sellerex.id.model.IdNotification.Args

sealed class VisibleNotification(args: Args) : IdNotification(args) {
    abstract val muteable: Boolean
    /**
     * Shown by default even while the window is open.
     */
    open val showIfWindowOpen = true
}
