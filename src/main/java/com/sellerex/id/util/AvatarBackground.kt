/*
 * Pair of gradient colors for an avatar background, as ARGB ints.
 */
package com.sellerex.id.util

data class AvatarBackground(val startColor: Int, val endColor: Int)
