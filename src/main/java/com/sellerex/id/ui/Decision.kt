package com.sellerex.id.ui

/** The answer a two-button dialog gives its listener. */
enum class Decision {
    POSITIVE,
    NEGATIVE
}
