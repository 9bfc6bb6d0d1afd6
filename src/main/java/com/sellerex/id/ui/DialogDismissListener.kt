package com.sellerex.id.ui

/** Told by MainActivity when one of its popup dialogs is dismissed. */
interface DialogDismissListener {
    fun dialogDismissed(dialog: BaseDialogFragment)
}
