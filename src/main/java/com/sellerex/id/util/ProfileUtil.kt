/*
 * Builds profile pictures and validates profile names using remote configuration. Avatar drawables
 * come from local assets, with the portrait atlas rendered through DrawableUtil from a name and a
 * background gradient, while URL images are fetched through NetworkUtil. Results reach callers
 * asynchronously through callbacks. Names, gradients and length limits are read from remote
 * configuration on each call, except profileNameMaxLength, which is read once.
 */
package com.sellerex.id.util

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.widget.ImageView
import com.sellerex.id.SupercellId
import com.sellerex.id.api.ApiError
import com.sellerex.id.model.ProfileImage
import java.io.ByteArrayOutputStream

object ProfileUtil {

    /**
     * Evaluated once at object initialization as the second entry of the name length limits; null
     * when the configuration is missing or has fewer than two entries.
     */
    val profileNameMaxLength: Int? =
        SupercellId.getRemoteConfigurationListOfIntegers(RemoteConfigurationKey.NAME_LENGTH_LIMITS)?.getOrNull(
            1
        )

    /**
     * Accepts the order only if its distinct values are exactly 0 through numberOfNames - 1: with
     * 3 names, [2, 0, 1] passes while [0, 1, 3] and an empty list fail.
     */
    private fun isSaneSortOrder(sortOrder: List<Int>, numberOfNames: Int): Boolean {
        val sortedSortOrder = sortOrder.distinct().sorted()
        if (sortedSortOrder.count() != numberOfNames) return false
        return sortedSortOrder.firstOrNull() == 0 && sortedSortOrder.lastOrNull() == numberOfNames - 1
    }

    fun unknownAvatar(imageView: ImageView?) {
        SupercellId.sharedServices.localAssets.getDrawable(
            "unknown_user.png",
            { drawable, _ ->
                imageView?.setImageDrawable(drawable)
            }
        )
    }

    fun avatar(avatarElements: AvatarElements, imageView: ImageView?) {
        SupercellId.sharedServices.localAssets.getDrawable(
            "portraits.png",
            { drawable, _ ->
                val background = avatarElements.background
                // A null bitmap from DrawableUtil sets a null drawable and clears the view; with a
                // null imageView the loaded asset is discarded.
                imageView?.setImageDrawable(
                    DrawableUtil.INSTANCE.getAvatarBitmap(drawable, avatarElements.name, background.startColor, background.endColor)
                        ?.let { BitmapDrawable(imageView.resources, it) }
                )
            }
        )
    }

    fun avatarByteArray(
        avatarUrl: String?,
        size: Int,
        onByteArrayLoaded: (ByteArray?) -> Unit
    ) {
        // The prefix check also matches https URLs; anything else, including null, is treated as
        // an avatar string.
        if (avatarUrl != null && avatarUrl.startsWith("http")) {
            NetworkUtil
                .getBitmap(avatarUrl, Size(size, size))
                .successUi {
                    if (it == null) return@successUi onByteArrayLoaded(null)
                    val outputStream = ByteArrayOutputStream()
                    // PNG is lossless, so compress ignores the quality argument 100.
                    it.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                    onByteArrayLoaded(outputStream.toByteArray())
                }
                .fail {
                    onByteArrayLoaded(null)
                }
        } else {
            // Drawing waits for the remote configuration (the portrait names). The value is an
            // avatar string, drawn from the portrait atlas at the requested size. The result is
            // posted to the main looper so the callback runs on the UI thread, like the successUi
            // branch.
            SupercellId.remoteConfigurationPromise.then {
                SupercellId.sharedServices.localAssets.getDrawable(AvatarElements.ATLAS_ASSET_NAME) { drawable, _ ->
                    val avatar = AvatarElements.extract(avatarUrl ?: "")
                    val bitmap = DrawableUtil.INSTANCE.getAvatarBitmap(drawable, avatar.name, avatar.background.startColor, avatar.background.endColor)
                    val bytes = bitmap?.let {
                        val outputStream = ByteArrayOutputStream()
                        // The atlas bitmap is scaled to size by size here, while the network
                        // branch requests that size from getBitmap.
                        Bitmap.createScaledBitmap(it, size, size, true).compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                        outputStream.toByteArray()
                    }
                    Handler(Looper.getMainLooper()).post {
                        onByteArrayLoaded(bytes)
                    }
                }
            }
        }
    }

    /**
     * Loads the given profile images and calls [callback] once all of them have been resolved,
     * in the same order as [profileImages].
     */
    fun avatarsImage(
        profileImages: List<ProfileImage>,
        resources: Resources,
        callback: (List<Drawable?>) -> Unit
    ) {
        // drawables holds results by input index and nameWasShown marks finished slots, so loads
        // that finish out of order still come back in list order.
        val drawables = arrayOfNulls<Drawable>(profileImages.size)
        val nameWasShown = BooleanArray(profileImages.size)

        val avatarsLoadCallback = { index: Int, drawable: Drawable? ->
            drawables[index] = drawable
            nameWasShown[index] = true
            if (nameWasShown.all { it }) {
                callback(drawables.toList())
            }
        }

        val dismiss = { index: Int, avatarImage: String ->
            SupercellId.sharedServices.localAssets.getDrawable(
                avatarImage,
                { drawable, _ ->
                    avatarsLoadCallback(index, drawable)
                }
            )
        }

        profileImages.forEachIndexed { index, profileImage ->
            when (profileImage) {
                is ProfileImage.Image -> {
                    NetworkUtil.getBitmap(
                        profileImage.url,
                        DrawableUtil.INSTANCE.avatarImageSize
                    ).subscribeUiWith(
                        this,
                        { bitmap ->
                            avatarsLoadCallback(index, BitmapDrawable(resources, bitmap))
                        },
                        {
                            // A failed download falls back to a local asset load for the same
                            // slot, so that index still completes.
                            dismiss(index, "")
                        }
                    )
                }
                is ProfileImage.Avatar -> {
                    dismiss(index, profileImage.avatarImage)
                }
                else -> {
                    dismiss(index, "")
                }
            }
        }
    }

    fun getAvatarBackgrounds(): List<AvatarBackground> {
        val configuredGradients =
            SupercellId.getRemoteConfigurationListOfListOfStrings(RemoteConfigurationKey.GRADIENTS)
                    ?: emptyList()
        // Each gradient needs two parseable colors; an entry whose first or second string is
        // missing or rejected by Color.parseColor is dropped, and strings after the second are
        // ignored.
        return configuredGradients.mapNotNull { colorStrings ->
            val centerColor = colorStrings.getOrNull(0)?.let {
                try {
                    Color.parseColor(it)
                } catch (e: Exception) {
                    null
                }
            }
            val edgeColor = colorStrings.getOrNull(1)?.let {
                try {
                    Color.parseColor(it)
                } catch (e: Exception) {
                    null
                }
            }

            if (centerColor == null || edgeColor == null) {
                null
            } else {
                AvatarBackground(centerColor, edgeColor)
            }
        }
    }

    fun getAvatarNames(): List<String> {
        val names =
            SupercellId.getRemoteConfigurationListOfStrings(RemoteConfigurationKey.NAMES) ?: emptyList()
        val sortOrder =
            SupercellId.getRemoteConfigurationListOfIntegers(RemoteConfigurationKey.SORT_ORDER)
                    ?: emptyList()

        if (isSaneSortOrder(
                sortOrder,
                names.size
            )
        ) {
            // Example: names [a, b, c] with sort order [2, 0, 1] gives [c, a, b]; an order that
            // fails the check returns the names as configured.
            return sortOrder.map { names[it] }
        }
        return names
    }

    fun validationErrorForProfileName(name: String): ApiError? {
        val limits =
            SupercellId.getRemoteConfigurationListOfIntegers(RemoteConfigurationKey.NAME_LENGTH_LIMITS)
        val minNameLength = limits?.getOrNull(0)
        val maxNameLength = limits?.getOrNull(1)

        // Blank names, including empty ones, are too short even without limits; with limits [3,
        // 12], "ab" is too short and a 13-character name is too long, with length counted in
        // UTF-16 units by String.length.
        if (name.isBlank() || (minNameLength != null && name.length < minNameLength)) {
            return ApiError("profile_name_too_short")
        }
        if (maxNameLength != null && name.length > maxNameLength) {
            return ApiError("profile_name_too_long")
        }
        return null
    }
}
