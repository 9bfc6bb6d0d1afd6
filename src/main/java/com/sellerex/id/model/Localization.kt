/*
 * Holds a notification's message and two button strings, with alternative language codes.
 */
package com.sellerex.id.model

data class Localization(
    val messageText: String,
    val openButtonText: String,
    val dismissButtonText: String) {

    companion object {
        /**
         * Keys are lowercase language codes; each list holds codes that are checked before the key
         * itself.
         */
        val LANGUAGE_EQUIVALENTS = mapOf(
            Pair("cn", listOf("ch", "zh", "zh-cn", "zh-hans")),
            Pair("cnt", listOf("cht", "zh-tw", "zh-hant", "zh-hk")),
            Pair("jp", listOf("ja")),
            Pair("kr", listOf("ko"))
        )
    }
}
