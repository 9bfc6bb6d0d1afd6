/*
 * Converts an avatar between a name with two gradient colors and its comma-separated form
 * "0,name,#RRGGBB,#RRGGBB". extract parses that form and falls back to a default for any other
 * shape, while avatarString and toString write it. random picks from ProfileUtil's lists and uses
 * the same defaults when a list is empty.
 */
package com.sellerex.id.util

import android.graphics.Color

/**
 * Value object for the avatar elements that a string-serialized avatar can be parsed to.
 */
data class AvatarElements(
    val name: String,
    val background: AvatarBackground
) {

    /**
     * Masks with 0xffffff to drop alpha, so 0xFFE9E9E9 is written as #E9E9E9 and parses back
     * opaque; a translucent color does not round-trip.
     */
    val avatarString: String
        get() = "0,${name},${"#%06X".format(background.startColor and 0xffffff)},${"#%06X".format(background.endColor and 0xffffff)}"

    override fun toString(): String {
        return avatarString
    }

    companion object {
        const val ATLAS_ASSET_NAME = "portraits.png"
        const val UNKNOWN_USER_ASSET_NAME = "unknown_user.png"

        const val DEFAULT_COLOR = 0xFFE9E9E9.toInt()
        val DEFAULT_BACKGROUND = AvatarBackground(DEFAULT_COLOR, DEFAULT_COLOR)
        private const val DEFAULT_IMAGE_NAME = "archer"
        private val DEFAULT = AvatarElements(DEFAULT_IMAGE_NAME, DEFAULT_BACKGROUND)

        /**
         * Returns null if either argument is null rather than substituting defaults.
         */
        fun create(imageName: String?, background: AvatarBackground?): AvatarElements? {
            if (imageName == null) return null
            if (background == null) return null
            return AvatarElements(imageName, background)
        }

        /**
         * Needs exactly four fields with "0" first, so "0,archer,#E9E9E9,#E9E9E9" parses but a
         * name containing a comma yields DEFAULT. Color.parseColor throws on an unparseable color
         * instead of falling back.
         */
        fun extract(avatarString: String): AvatarElements {
            val split = avatarString.split(",")
            if (split.size != 4) return AvatarElements.DEFAULT
            if (split[0] != "0") return AvatarElements.DEFAULT
            return AvatarElements(split[1], AvatarBackground(Color.parseColor(split[2]), Color.parseColor(split[3])))
        }

        fun random(): AvatarElements {
            val names = ProfileUtil.getAvatarNames()
            val background = ProfileUtil.getAvatarBackgrounds()
            val name = if (names.isEmpty()) null else names.random()
            val colors = if (background.isEmpty()) null else background.random()
            return AvatarElements(name ?: DEFAULT_IMAGE_NAME, colors ?: DEFAULT_BACKGROUND)
        }
    }
}
