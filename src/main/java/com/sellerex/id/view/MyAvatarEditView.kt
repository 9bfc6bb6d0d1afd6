package com.sellerex.id.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.sellerex.id.R

/**
 * The profile image editor's preview: an AvatarEditView with the under-review overlay of
 * MyAvatarView shown over a custom image that is still under review.
 */
class MyAvatarEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val avatarView by lazy { findViewById<AvatarEditView>(R.id.avatarEditView)!! }
    private val underReviewView by lazy { findViewById<ViewGroup>(R.id.underReviewView)!! }

    init {
        inflate(context, R.layout.my_avatar_edit_view, this)
    }

    fun setAvatar(avatarName: String, animate: AvatarEditView.Animation = AvatarEditView.Animation.NONE) {
        underReviewView.visibility = View.GONE
        avatarView.setAvatar(avatarName, animate)
    }

    fun setBackgroundGradient(color1: Int, color2: Int, animate: AvatarEditView.Animation = AvatarEditView.Animation.NONE) =
        avatarView.setBackgroundGradient(color1, color2, animate)

    fun setCustomImageUrl(imageUrl: String, underReview: Boolean) {
        underReviewView.visibility = if (underReview) View.VISIBLE else View.GONE
        avatarView.setCustomImageUrl(imageUrl)
    }
}
