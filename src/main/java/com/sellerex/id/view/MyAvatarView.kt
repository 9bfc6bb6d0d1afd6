/*
 * Wraps the my_avatar_view layout, which is inflated in init. Each profile image goes through
 * setMyProfileImage, and the under-review overlay is shown only for an UnderReviewImage, so a null
 * image hides it. The child views are looked up lazily on first use, after inflation has added
 * them.
 */
package com.sellerex.id.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.R
import com.sellerex.id.model.MyProfileImage
import com.sellerex.id.ui.remoteassets.setMyProfileImage

class MyAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val imageView by lazy { findViewById<ShapeableImageView>(R.id.imageView)!! }
    private val underReviewView by lazy { findViewById<ViewGroup>(R.id.underReviewView)!! }

    init {
        inflate(context, R.layout.my_avatar_view, this)
    }

    fun setProfileImage(image: MyProfileImage?, animated: Boolean = true) {
        imageView.setMyProfileImage(image, animated)
        underReviewView.visibility = if (image is MyProfileImage.UnderReviewImage) View.VISIBLE else View.GONE
    }
}
