/*
 * Draws a round avatar: a diagonal two-color gradient background with a portrait bitmap over it,
 * cut from a portraits atlas by name or loaded from a URL. A new portrait can slide in from the
 * left or right while the old one slides out, and a new background can slide in over the old one.
 * Setters store the new layer, remember the old one and start an ObjectAnimator that moves
 * imagePosition or bgPosition from minus the width to zero. onDraw reads those positions to place
 * both layers, then clears everything outside a circle. The animators and the mask are built in
 * onSizeChanged, so they exist only after the first layout.
 */
package com.sellerex.id.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet

import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.animation.PathInterpolatorCompat

import com.sellerex.id.SupercellId
import com.sellerex.id.util.DrawableUtil
import com.sellerex.id.util.NetworkUtil
import com.sellerex.id.util.RemoteConfigurationKey
import com.sellerex.id.util.dp
import com.sellerex.id.util.successUi

import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Kept by name because ObjectAnimator finds setImagePosition and setBgPosition by reflection from
 * the property strings used in onSizeChanged.
 */
@Keep
class AvatarEditView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    companion object {
        /**
         * In milliseconds, as ObjectAnimator durations are.
         */
        const val ANIMATION_DURATION = 200L
        /**
         * Fallback edge length, passed through .dp, for unspecified specs; also the upper clamp
         * for AT_MOST.
         */
        const val INTRINSIC_POINT_SIZE = 160
    }

    private var currentImage: Bitmap? = null

    /**
     * The outgoing gradient and bitmap are kept only so onDraw can show them beside the incoming
     * layer during a slide.
     */
    private var exitingBackground: GradientDrawable? = null
    private var exitingImage: Bitmap? = null
    /**
     * Empty means no atlas portrait is pending; setAtlas replays a non-empty name, and
     * setAvatarBitmap clears it so a late atlas cannot replace a URL bitmap.
     */
    private var avatarName: String = ""
    private var atlas: Drawable? = null

    private var canvasBounds = Rect()

    /**
     * CLEAR mode makes every pixel the mask path covers transparent.
     */
    private var maskPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    private var maskPath = Path()

    init {
        // The atlas may arrive after setAvatar was called, so setAtlas re-applies the stored name.
        SupercellId.sharedServices.localAssets.getDrawable("portraits.png") { drawable, _ ->
            setAtlas(drawable)
        }
        // A software layer gives the view its own offscreen bitmap, so the CLEAR mask drawn in
        // onDraw erases pixels within that layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    fun setAtlas(atlas: Drawable?) {
        this.atlas = atlas
        if (avatarName.isNotEmpty()) {
            setAvatar(avatarName)
        }
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // All four rects start each frame as the clip bounds; the sliding branches then overwrite
        // only left and right, keeping top and bottom.
        canvas.getClipBounds(canvasBounds)
        canvas.getClipBounds(currentImageBounds)
        canvas.getClipBounds(exitingImageBounds)
        canvas.getClipBounds(enteringBgBounds)

        // The sliding case needs a running slide, a nonzero offset and a saved old gradient: the
        // old one fills the view unmoved and the new one is drawn over it as an oval at the
        // offset. Otherwise the new one fills the view.
        currentBackground?.let { currentBg ->
            val drawn =
                if (bgAnimationState == Animation.NONE || bgPosition == 0f || exitingBackground == null) false else {
                    // draw two gradients, because while moving the gradient will not fit to the view
                    enteringBgBounds.left =
                        if (bgAnimationState == Animation.FROM_LEFT) bgPosition.toInt() else -bgPosition.toInt()
                    // bgPosition runs from -width to 0. With width 300 and bgPosition -100,
                    // FROM_LEFT spans -100..200, while FROM_RIGHT negates it to 100..400 and
                    // enters from the right.
                    enteringBgBounds.right = enteringBgBounds.left + width

                    exitingBackground?.let {
                        it.bounds = canvasBounds
                        it.draw(canvas)
                    }

                    currentBg.bounds = enteringBgBounds
                    // Oval only while sliding; the bg animator's end and cancel listeners set
                    // RECTANGLE back.
                    currentBg.shape = GradientDrawable.OVAL
                    currentBg.draw(canvas)
                    true
                }
            if (!drawn) {
                currentBg.bounds = canvasBounds
                currentBg.draw(canvas)
            }
        }


        currentImage?.let { currentImg ->
            val stoppedTransition = exitingImage == null
            // A single full-size draw is used when no slide is running, the offset has reached 0,
            // or no outgoing image was saved.
            val drawn =
                if (imageAnimationState == Animation.NONE || imagePosition == 0f || stoppedTransition) false
                else {
                    // draw two images, because while moving it the image will not fit to the view
                    if (imageAnimationState == Animation.FROM_LEFT) {
                        // from left
                        currentImageBounds.left = imagePosition.toInt()
                        // imagePosition runs from -width to 0. With width 300 at -120, the new
                        // image spans -120..180 and the old one 180..480, so the old one leaves to
                        // the right.
                        currentImageBounds.right = currentImageBounds.left + width
                        exitingImageBounds.left = currentImageBounds.right
                        exitingImageBounds.right = exitingImageBounds.left + width
                    } else {
                        // from right
                        currentImageBounds.left = -imagePosition.toInt()
                        currentImageBounds.right = currentImageBounds.left + width
                        exitingImageBounds.right = currentImageBounds.left
                        // Mirrored: at -120 with width 300, the new image spans 120..420 and the
                        // old one -180..120, leaving to the left.
                        exitingImageBounds.left = exitingImageBounds.right - width
                    }
                    canvas.drawBitmap(currentImg, null, currentImageBounds, null)
                    exitingImage?.let {
                        canvas.drawBitmap(it, null, exitingImageBounds, null)
                    }
                    true
                }
            if (!drawn) {
                canvas.drawBitmap(currentImg, null, canvasBounds, null)
            }
        }

        // The even-odd path leaves the circle as a hole in the rectangle, so only the area outside
        // the circle is cleared. It is drawn last so it cuts both the background and the image.
        maskPath.moveTo(0f, 0f)
        canvas.drawPath(maskPath, maskPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        // On each axis, EXACTLY takes the offered size and AT_MOST clamps it to between 1 and the
        // rounded intrinsic value. UNSPECIFIED and any other mode use that intrinsic value.
        val width = when (widthMode) {
            MeasureSpec.UNSPECIFIED -> INTRINSIC_POINT_SIZE.dp.roundToInt()
            MeasureSpec.AT_MOST -> MeasureSpec.getSize(widthMeasureSpec).toFloat()
                .coerceIn(1f, INTRINSIC_POINT_SIZE.dp).roundToInt()
            MeasureSpec.EXACTLY -> MeasureSpec.getSize(widthMeasureSpec)
            else -> INTRINSIC_POINT_SIZE.dp.roundToInt()
        }

        val height = when (heightMode) {
            MeasureSpec.UNSPECIFIED -> INTRINSIC_POINT_SIZE.dp.roundToInt()
            MeasureSpec.AT_MOST -> MeasureSpec.getSize(heightMeasureSpec).toFloat()
                .coerceIn(1f, INTRINSIC_POINT_SIZE.dp).roundToInt()
            MeasureSpec.EXACTLY -> MeasureSpec.getSize(heightMeasureSpec)
            else -> INTRINSIC_POINT_SIZE.dp.roundToInt()
        }

        // The result is always square: the width decides when the parent constrains it, otherwise
        // the height. If INTRINSIC_POINT_SIZE.dp is 320f, an AT_MOST width of 500 gives 320 by 320
        // whatever the height spec is.
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(width, width)
        } else {
            setMeasuredDimension(height, height)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A fresh path for each size drops the shapes added for the old size; EVEN_ODD turns the
        // circle into a hole in the rectangle.
        maskPath = Path().also {
            it.fillType = Path.FillType.EVEN_ODD
        }
        // The radius comes from the larger half-dimension, so in the square sizes onMeasure
        // produces the circle touches all four edges.
        val radius = max(w / 2f, h / 2f)
        maskPath.addRect(-w.toFloat(), 0f, w.toFloat() * 2f, h.toFloat(), Path.Direction.CCW)
        maskPath.addCircle(w / 2f, h / 2f, radius, Path.Direction.CCW)

        // Rebuilt on each size change so the start offset of -w matches the new width; the new
        // image starts one width away and ends in place.
        animateImage = ObjectAnimator.ofFloat(this, "imagePosition", -w.toFloat(), 0f).apply {
            interpolator = PathInterpolatorCompat.create(0.5f, 0.0f, 0.65f, 1.0f)
            duration = ANIMATION_DURATION
            addUpdateListener {
                // The position setters only store the value, so each frame must request a redraw
                // here.
                invalidate()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Ending or cancelling resets only the state; exitingImage stays set.
                    imageAnimationState = Animation.NONE
                }

                override fun onAnimationCancel(animation: Animator) {
                    imageAnimationState = Animation.NONE
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
        }

        animateBg = ObjectAnimator.ofFloat(this, "bgPosition", -w.toFloat(), 0f).apply {
            interpolator = PathInterpolatorCompat.create(0.5f, 0.0f, 0.65f, 1.0f)
            duration = ANIMATION_DURATION
            addUpdateListener {
                invalidate()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    bgAnimationState = Animation.NONE
                    // The entering gradient was an oval while sliding; it goes back to a rectangle
                    // for the static full-view draw.
                    currentBackground?.shape = GradientDrawable.RECTANGLE
                }

                override fun onAnimationCancel(animation: Animator) {
                    bgAnimationState = Animation.NONE
                    currentBackground?.shape = GradientDrawable.RECTANGLE
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
        }
    }

    fun setAvatar(avatarName: String, animate: Animation = Animation.NONE) {
        this.avatarName = avatarName
        // Without an atlas only the name is stored; setAtlas later replays it without animation.
        atlas?.let {
            // The index is -1 when the remote list is missing or lacks the name, and it is passed
            // on unchanged.
            val index = SupercellId.getRemoteConfigurationListOfStrings(RemoteConfigurationKey.NAMES)?.indexOf(avatarName) ?: -1
            if (animate != Animation.NONE) {
                // The old bitmap must be saved before currentImage is replaced. Before the first
                // onSizeChanged the animator is null, so imagePosition stays 0 and the swap shows
                // without motion.
                exitingImage = currentImage
                imageAnimationState = animate
                animateImage?.start()
            }
            currentImage = DrawableUtil.INSTANCE.getBitmapFromAtlas(it, index, 10, 90, 90)
            invalidate()
        }
    }

    fun setAvatarBitmap(bitmap: Bitmap) {
        // Clearing the name keeps a later setAtlas from replacing this bitmap; clearing the
        // background leaves only the circular image.
        avatarName = ""
        currentImage = bitmap
        currentBackground = null
        invalidate()
    }

    private var imageAnimationState: Animation = Animation.NONE
    private var bgAnimationState: Animation = Animation.NONE
    /**
     * Public with setters so ObjectAnimator can drive them; these are pixel offsets from -width to
     * 0 that onDraw reads.
     */
    var imagePosition: Float = 0f
        set(value) {
            field = value
        }
    var bgPosition: Float = 0f
        set(value) {
            field = value
        }

    private var animateImage: ObjectAnimator? = null
    private var animateBg: ObjectAnimator? = null

    private var currentBackground: GradientDrawable? = null
    /**
     * Reused on each frame so onDraw allocates no rectangles.
     */
    private var currentImageBounds = Rect()
    private var exitingImageBounds = Rect()
    private var enteringBgBounds = Rect()

    fun setBackgroundGradient(color1: Int, color2: Int, animate: Animation = Animation.NONE) {
        if (animate != Animation.NONE) {
            // Saved before replacement; when there was no previous gradient, onDraw skips the
            // slide and draws the new one in place.
            exitingBackground = currentBackground
            bgAnimationState = animate
            animateBg?.start()
        }
        // TL_BR puts color1 at the top-left and color2 at the bottom-right.
        currentBackground = GradientDrawable(GradientDrawable.Orientation.TL_BR, intArrayOf(color1, color2))
        invalidate()
    }

    fun setCustomImageUrl(imageUrl: String) {
        // The weak reference lets the view be collected while the download is pending; a null
        // bitmap or a collected view is ignored.
        val weakRef = WeakReference(this)
        NetworkUtil.getBitmap(imageUrl, DrawableUtil.INSTANCE.avatarImageSize).successUi {
            if (it != null) weakRef.get()?.setAvatarBitmap(it)
        }
    }

    /**
     * FROM_LEFT and FROM_RIGHT pick the side the new layer enters from; NONE replaces it at once.
     */
    enum class Animation { NONE, FROM_LEFT, FROM_RIGHT }
}
