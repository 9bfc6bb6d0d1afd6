package com.sellerex.id.util

object EmailUtil {
    /**
     * The address with zero-width spaces after "@" and each ".", so a long address may wrap there
     * instead of anywhere.
     */
    @JvmStatic
    fun toLineBreakHintsFormattedEmail(email: String): String =
        email.replace("@", "@\u200B").replace(".", ".\u200B")
}
