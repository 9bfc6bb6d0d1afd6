/*
 * Paints a header background in layers: a radial gradient, a rain of icon bitmaps drifting along
 * two diagonal lanes, a white overlay whose alpha hides the gradient, and an optional cover image,
 * all clipped to one shared path. The constructor starts loading bitmaps asynchronously. Each
 * arrival, bounds change and lane computation calls internalStartAnimations, which starts the rain
 * only once canStartAnimating holds. While the rain is visible, draw calls internalUpdate, which
 * advances icons, refills lanes from their countdowns and calls invalidateSelf, so each frame
 * requests the next one. Alpha fades run as ValueAnimators started through runOnUiThread, and a
 * new fade cancels the previous one for the same paint.
 */
package com.sellerex.id.drawable

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.isSortOfATablet
import com.sellerex.id.ui.remoteassets.AssetLocation
import com.sellerex.id.util.dp
import com.sellerex.id.ui.remoteassets.LocalAssets
import com.sellerex.id.util.successUi
import kotlinx.coroutines.Deferred

import java.lang.ref.WeakReference

import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt
import kotlin.random.Random

/**
 * mainActivity serves as the Context for colors, resources and the window service, and as the
 * thread on which every ValueAnimator is started.
 */
class HeadBackgroundDrawable(val mainActivity: MainActivity) : Drawable() {
    
    companion object {
        private val largeIconsToLoad =
                listOf("AppIcon_scroll.png", "AppIcon_reef.png", "AppIcon_magic.png", "AppIcon_soil.png", "AppIcon_laser.png")
        private val smallIconsToLoad =
                listOf("small_icon_1.png", "small_icon_2.png", "small_icon_3.png", "small_icon_4.png")
        private const val largeShadowToLoad = "AppIcon_shadow.png"
        private const val smallShadowToLoad = "small_icon_shadow.png"
        /**
         * sqrt2 stretches horizontal travel on the canvas rotated by 45 degrees, and its inverse
         * converts the dp lane margins into that rotated frame.
         */
        private val sqrt2 = sqrt(2.0).toFloat()
        
        /**
         * Paired index by index with stops for the RadialGradient, so both arrays must keep the
         * same length.
         */
        private val colors = intArrayOf(
                android.graphics.Color.parseColor("#5BC5E8"),
                android.graphics.Color.parseColor("#3780BD"),
                android.graphics.Color.parseColor("#103A8B"),
                android.graphics.Color.parseColor("#021847")
        )
        
        private val stops = floatArrayOf(0f, 0.222f, 0.557f, 1f)
    }
    
    private val whitePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(mainActivity, R.color.white) }
    private val gradientPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { isDither = true }
    /**
     * Both paints start fully transparent, so neither icons nor image show until a fade raises
     * their alpha.
     */
    private val iconRainPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { alpha = 0 ; isDither = true }
    private val imagePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { alpha = 0; isDither = true }
    private val clipPath = Path()
    
    /**
     * Tablets use a fixed panel width; other devices use the shorter side of the default display.
     * This width also sizes the gradient radius.
     */
    private val smallerWidth: Int = mainActivity.run {
        if (resources.isSortOfATablet) {
            resources.getDimensionPixelSize(R.dimen.tablet_panel_width)
        } else {
            (getSystemService(Context.WINDOW_SERVICE) as WindowManager).run {
                val displayMetrics = android.util.DisplayMetrics()
                defaultDisplay.getMetrics(displayMetrics)
                min(displayMetrics.widthPixels, displayMetrics.heightPixels)
            }
        }
    }
    
    /**
     * Lazy, so the first lane or icon computation fixes it: smallerWidth wide and as tall as the
     * longer display side. It stays the same whatever the drawable's bounds are.
     */
    private val maxSize by lazy {
        val displayMetrics = mainActivity.resources.displayMetrics
        Rect(0, 0, smallerWidth, max(displayMetrics.widthPixels, displayMetrics.heightPixels))
    }
    
    /**
     * Changing the flag fades the icon rain paint toward alpha 77 when playing and 0 when stopped.
     * It cancels any running fade first, so rapid toggles start from the current alpha instead of
     * jumping.
     */
    private var animationPlaying = false
        set(value) {
            if (value != field) {
                field = value
                
                val targetWhiteAlpha = if (value) 77 else 0
                iconRainAlphaAnimator?.cancel()
                iconRainAlphaAnimator = null
                iconRainAlphaAnimator = ValueAnimator.ofInt(iconRainAlpha, targetWhiteAlpha).apply {
                    addUpdateListener { animation ->
                        iconRainAlpha = animation.animatedValue as Int
                    }
                }.also { mainActivity.runOnUiThread { it.start() } }
            }
        }
    
    /**
     * Remembers the last requested gradient state separately from whiteAlpha, which may still be
     * mid-fade.
     */
    private var shouldDraw = true
    private var widthReceived = false
    /**
     * Stays 0 until updateLaneSizes runs, and canStartAnimating refuses to start while it is 0.
     */
    private var laneHeight = 0f
    
    private var topLaneTop = 0f
    private var topLaneBottom = 0f
    /**
     * Milliseconds left before this lane gets its next icon. Only a positive value counts down, so
     * a lane with 0 never sends again.
     */
    private var topLaneReservedTime = 0L
    
    private var bottomLaneTop = 0f
    private var bottomLaneBottom = 0f
    private var bottomLaneReservedTime = 0L
    
    private val largeIcons = mutableMapOf<String, Bitmap>()
    private val smallIcons = mutableMapOf<String, Bitmap>()
    
    /**
     * Always replaced by a new list (+= and filterNot), never mutated in place.
     */
    private var animatedIcons: List<AnimatedIcon> = listOf()
    private var lastTimeStamp = 0L
    /**
     * Doubles every flight time computed in sendIcon.
     */
    private var timeMultiplier = 2f
    
    /**
     * Public switch. Turning it on tries to start at once; if assets or sizes are still missing,
     * the later load and bounds callbacks retry.
     */
    var iconRainAnimating = false
        set(value) {
            field = value
            if (value) {
                internalStartAnimations()
            } else {
                internalStopAnimations()
            }
        }
    /**
     * One large icon, one small icon and both shadows are enough; the rain need not wait for every
     * listed asset.
     */
    private val canStartAnimating: Boolean
        get() {
            return iconRainAnimating
                    && widthReceived
                    && laneHeight > 0f
                    && largeIcons.isNotEmpty()
                    && smallIcons.isNotEmpty()
                    && largeShadow != null
                    && smallShadow != null
        }
    private var largeImageScale = 1f
    private var smallImageScale = 1f
    private var largeShadow: Bitmap? = null
    private var smallShadow: Bitmap? = null
    
    /**
     * -1 matches no real index, so the first random pick is always accepted.
     */
    private var lastLargeItemIndex = -1
    private var lastSmallItemIndex = -1
    
    /**
     * Reused for every bitmap drawn, so draw allocates no rectangle per icon per frame.
     */
    private val outRectF = RectF()
    
    private var iconRainAlphaAnimator: Animator? = null
    /**
     * Reaching 0 also drops all flying icons, so a restart begins with an empty sky.
     */
    private var iconRainAlpha: Int
        get() = iconRainPaint.alpha
        set(value) {
            if (iconRainPaint.alpha != value) {
                iconRainPaint.alpha = value
                if (value == 0) animatedIcons = listOf()
                invalidateSelf()
            }
        }
    
    private var imageBitmap: Bitmap? = null
    private var imageScale = 1f
    private var imageTranslateX = 0f
    private var imageTranslateY = 0f
    private var imageAlphaAnimator: Animator? = null
    
    private var paddingLeft = 0
    private var paddingTop = 0
    private var paddingRight = 0
    private var paddingBottom = 0
    
    private val imageAlpha: Int
        get() = imagePaint.alpha
    
    private var whiteAlphaAnimator: Animator? = null
    private val whiteAlpha: Int
        get() = whitePaint.alpha
    
    init {
        loadIcons()
    }
    
    /**
     * The animationPlaying guard keeps repeated calls from rescaling or sending duplicate first
     * icons.
     */
    private fun internalStartAnimations() {
        if (!animationPlaying && canStartAnimating) {
            animationPlaying = true
            // Scale the icons so that the large ones fit the lane height
            largeIcons.values.firstOrNull()?.let { largeBitmap ->
                val largeBitmapHeight = largeBitmap.height.toFloat()
                // Only the first large bitmap is measured. Example: laneHeight 200 and height 100
                // is under 170, so scale becomes 180/100 = 1.8 for large icons and 0.9 for small
                // ones. A height already between 170 and 180 keeps the previous scales.
                if (largeBitmapHeight > laneHeight * 0.9f || largeBitmapHeight < laneHeight * 0.85f) {
                    var scale = laneHeight * 0.9f / largeBitmapHeight
                    scale = when {
                        scale < 0.01f -> 0.01f
                        scale > 2f -> 2f
                        else -> scale
                    }
                    largeImageScale = scale
                    smallImageScale = scale / 2
                }
            }
            sendFirstIcons()
            lastTimeStamp = System.currentTimeMillis()
        }
    }
    
    private fun internalStopAnimations() {
        animationPlaying = false
    }
    
    /**
     * Icon progress is elapsed milliseconds divided by item.duration, so motion follows wall time
     * rather than frame rate.
     */
    private fun internalUpdate() {
        val time = System.currentTimeMillis()
        val delta = time - lastTimeStamp
        lastTimeStamp = time
        
        animatedIcons.forEach { item ->
            item.progress += delta.toFloat() / item.duration
        }
        
        // remove icons that have reached the end of their path
        animatedIcons = animatedIcons.filterNot { item ->
            item.progress > 1f
        }
        
        // An expired lane countdown sends one icon, and sendIcon immediately sets a new positive
        // reservation, so each lane keeps refilling itself.
        if (topLaneReservedTime > 0) {
            topLaneReservedTime -= delta
            if (topLaneReservedTime <= 0) {
                sendIcon(true)
            }
        }
        if (bottomLaneReservedTime > 0) {
            bottomLaneReservedTime -= delta
            if (bottomLaneReservedTime <= 0) {
                sendIcon(false)
            }
        }
        
        invalidateSelf()
    }
    
    /**
     * Delegates to the top-level getBitmap so loadIcons can call it as a member of LocalAssets.
     */
    private fun LocalAssets.getBitmap(name: String): Deferred<Bitmap> = HeadBackgroundDrawableKt.getBitmap(this, name)

    /**
     * Each request completes independently on the UI side, and every completion retries the start,
     * so whichever needed asset arrives last triggers the rain.
     */
    private fun loadIcons() {
        largeIconsToLoad.forEach { assetFileName ->
            SupercellId.sharedServices.localAssets.getBitmap(assetFileName).successUi { bitmap ->
                largeIcons[assetFileName] = bitmap
                internalStartAnimations()
            }
        }
        smallIconsToLoad.forEach { assetFileName ->
            SupercellId.sharedServices.localAssets.getBitmap(assetFileName).successUi { bitmap ->
                smallIcons[assetFileName] = bitmap
                internalStartAnimations()
            }
        }
        SupercellId.sharedServices.localAssets.getBitmap(largeShadowToLoad).successUi { bitmap ->
            largeShadow = bitmap
            internalStartAnimations()
        }
        SupercellId.sharedServices.localAssets.getBitmap(smallShadowToLoad).successUi { bitmap ->
            smallShadow = bitmap
            internalStartAnimations()
        }
    }
    
    /**
     * Picks a y that keeps the scaled icon fully inside its lane. Example: laneHeight 200, height
     * 100 and scale 1.8 give a half height of 90, so y falls in [90, 110). An icon taller than the
     * lane is centered instead.
     */
    private fun randomLaneYPositionForImage(bitmap: Bitmap, isLarge: Boolean): Float {
        val scale = if (isLarge) largeImageScale else smallImageScale
        val bitmapHeight = bitmap.height * 0.5f * scale
        
        return if (bitmapHeight < laneHeight - bitmapHeight) {
            (bitmapHeight + Random.nextFloat() * (laneHeight - bitmapHeight - bitmapHeight))
        } else {
            laneHeight * 0.5f
        }
    }
    
    /**
     * The opening icons use reserveTime to shorten the first lane waits. The large one asks for
     * the configured game's own icon and falls back to a random one if that name was never loaded.
     */
    private fun sendFirstIcons() {
        sendLargeIcon(
                isTopFirst = false,
                reserveTime = 0.5f,
                bitmapResourceId = "AppIcon_${SupercellId.sharedServices.configuration.game}.png"
        )
        
        sendSmallIcon(
                isTopFirst = true,
                reserveTime = 0.3f
        )
    }
    
    private fun sendIcon(isTopFirst: Boolean) {
        val largeIconCount = animatedIcons.count { it.isLarge }
        
        // Without any large icon on the screen a large one is sent, otherwise
        // one in three icons is large and the rest are small
        val fillSmallIfPositive = 3
        // With no large icon in flight a large one is forced; otherwise Random.nextInt(3) == 0
        // gives large a one-in-three chance.
        val sendLargeElseSmall = largeIconCount < 1 || Random.nextInt(fillSmallIfPositive) == 0
        if (sendLargeElseSmall) {
            sendLargeIcon(isTopFirst)
        } else {
            sendSmallIcon(isTopFirst)
        }
    }
    
    /**
     * A bitmapResourceId that is found in largeIcons skips the random pick and leaves
     * lastLargeItemIndex unchanged.
     */
    private fun sendLargeIcon(isTopFirst: Boolean, reserveTime: Float = 0f, bitmapResourceId: String? = null) {
        sendIcon(
                bitmapResourceId?.let { largeIcons[it] }
                ?: largeIcons.values.let { list ->
                    var index = lastLargeItemIndex
                    var counter = 100
                    // Retries up to 100 times to avoid repeating the previous icon. With only one
                    // loaded icon, the loop runs out of tries and repeats it.
                    while (index == lastLargeItemIndex && counter > 0) {
                        index = Random.nextInt(list.size)
                        counter--
                    }
                    lastLargeItemIndex = index
                    list.toList()[index]
                },
                isLarge = true,
                isTopFirst = isTopFirst,
                reserveTime = reserveTime
        )
    }
    
    /**
     * Same no-immediate-repeat picking as for large icons, tracked with its own
     * lastSmallItemIndex.
     */
    private fun sendSmallIcon(isTopFirst: Boolean, reserveTime: Float = 0f) {
        sendIcon(
                smallIcons.values.let { list ->
                    var index = lastSmallItemIndex
                    var counter = 100
                    while (index == lastSmallItemIndex && counter > 0) {
                        index = Random.nextInt(list.size)
                        counter--
                    }
                    lastSmallItemIndex = index
                    list.toList()[index]
                },
                isLarge = false,
                isTopFirst = isTopFirst,
                reserveTime = reserveTime
        )
    }
    
    /**
     * The shadow lookup asserts non-null; callers reach this only after canStartAnimating
     * confirmed both shadows. The outer box is the larger of icon and shadow in each dimension.
     */
    private fun sendIcon(iconBitmap: Bitmap,
                         isLarge: Boolean,
                         isTopFirst: Boolean,
                         reserveTime: Float) {
        val shadowBitmap = (if (isLarge) largeShadow else smallShadow)!!
        val scale = if (isLarge) largeImageScale else smallImageScale
        
        val outerWidth = (max(iconBitmap.width, shadowBitmap.width) * scale)
        val outerHeight = (max(iconBitmap.height, shadowBitmap.height) * scale)
        
        // Random position inside the chosen lane
        val lineY = randomLaneYPositionForImage(iconBitmap, isLarge) + if (isTopFirst) topLaneTop else bottomLaneTop
        // In the rotated frame the icon starts left of the visible area by its lane offset plus
        // half its extent. Its travel spans the view width stretched by sqrt2, plus room to leave
        // fully.
        val anchorStartX = -lineY - (outerWidth + outerHeight) * 0.5f
        val anchorEndX = anchorStartX + (maxSize.width() + outerWidth) * sqrt2 + outerHeight
        
        // Large icons take 15 to 16.5 seconds and small ones 8 to 9. After timeMultiplier 2 this
        // becomes 30000 to 33000 ms or 16000 to 18000 ms.
        val timeInSeconds = if (isLarge) Random.nextFloat() * 1.5f + 15f else Random.nextFloat() + 8f
        
        // Time that the icon will fly across the screen
        val time = (timeInSeconds * timeMultiplier * 1000).toLong()
        // Reserve time before next icon is sent in the same lane
        val reserve = max(1f, ((if (isLarge) 0.6f else 0.4f) - reserveTime) * time)
        // The lane waits 0.6 of a large flight or 0.4 of a small flight, minus reserveTime.
        // Example: the first large icon at 30000 ms with reserveTime 0.5 reserves 3000 ms. max(1f,
        // ...) keeps the wait positive so the lane's countdown never stops.
        if (isTopFirst) {
            topLaneReservedTime = reserve.toLong()
        } else {
            bottomLaneReservedTime = reserve.toLong()
        }
        
        val maxIconWidth = (if (isLarge) 50.dp else 30.dp) * scale
        
        animatedIcons += AnimatedIcon(
                iconBitmap,
                isLarge,
                shadowBitmap,
                maxIconWidth,
                scale,
                anchorStartX,
                anchorEndX,
                lineY,
                time,
                reserveTime
        )
    }
    
    /**
     * Invalidates even when alpha is unchanged, so a call always requests a redraw.
     */
    private fun setImageAlpha(alpha: Int) {
        if (imagePaint.alpha != alpha) {
            imagePaint.alpha = alpha
        }
        invalidateSelf()
    }

    private var imageCallback: ((Drawable, AssetLocation) -> Unit)? = null

    /**
     * A null key fades the image out. Otherwise the asset is requested, and the callback holds the
     * drawable only weakly so a pending load does not keep it alive.
     */
    fun setBackgroundImageSrcKey(srcKey: String?, animateChange: Boolean) {
        if (srcKey != null) {
            val weakSelf = WeakReference(this)
            val callback = object : (Drawable, AssetLocation) -> Unit {
                override fun invoke(drawable: Drawable, assetLocation: AssetLocation) {
                    val self = weakSelf.get() ?: return
                    // Ignore results of requests that have been replaced by a newer one
                    if (this != self.imageCallback) return
                    val bitmap = (drawable as? BitmapDrawable)?.bitmap
                    if (bitmap != null) {
                        // An image served from AssetLocation.EXTERNAL always fades in, even when
                        // the caller asked for no animation.
                        self.setImageBitmap(bitmap, animateChange || assetLocation == AssetLocation.EXTERNAL)
                    }
                }
            }
            // Storing the callback marks it as the current request; the identity check inside it
            // discards any older request that completes later.
            imageCallback = callback

            SupercellId.sharedServices.localAssets.getDrawable(srcKey, callback)
        } else {
            setImageBitmap(null, animateChange)
        }
    }
    
    /**
     * A new bitmap is installed and fitted at once. A null only targets alpha 0 and leaves the old
     * bitmap for the fade.
     */
    private fun setImageBitmap(imageBitmap: Bitmap?, animateChange: Boolean) {
        val targetImageAlpha = if (imageBitmap == null) 0 else 255
        if (imageBitmap != null) {
            this.imageBitmap = imageBitmap
            updateImageBitmap(getBounds())
        }
        imageAlphaAnimator?.cancel()
        imageAlphaAnimator = null
        if (imageAlpha != targetImageAlpha) {
            if (animateChange) {
                imageAlphaAnimator = ValueAnimator.ofInt(imageAlpha, targetImageAlpha).apply {
                    // A fade-in waits 175 ms before its 175 ms ramp; a fade-out starts
                    // immediately.
                    startDelay = if (imageBitmap == null) 0L else 175L
                    duration = 175
                    addUpdateListener { animation ->
                        setImageAlpha(animation.animatedValue as Int)
                        // The bitmap is released only when an animated fade-out reaches 0. A
                        // non-animated clear keeps it but stops drawing it, because draw skips
                        // alpha 0.
                        if (imageAlpha == 0 && imageBitmap == null) this@HeadBackgroundDrawable.imageBitmap = null
                    }
                }.also { mainActivity.runOnUiThread { it.start() } }
            } else {
                setImageAlpha(targetImageAlpha)
            }
        }
    }
    
    private fun setWhiteAlpha(alpha: Int) {
        if (whitePaint.alpha != alpha) {
            whitePaint.alpha = alpha
        }
        invalidateSelf()
    }
    
    /**
     * Showing the gradient means a white alpha of 0, and hiding it means 255.
     */
    fun setShowBlueGradient(shouldDraw: Boolean, animateChange: Boolean) {
        val targetWhiteAlpha = if (shouldDraw) 0 else 255
        // For an unchanged state, an animated call leaves any running fade alone. A non-animated
        // call cancels it and snaps to the target.
        if (shouldDraw == this.shouldDraw) {
            if (!animateChange) {
                whiteAlphaAnimator?.cancel()
                whiteAlphaAnimator = null
                setWhiteAlpha(targetWhiteAlpha)
            }
            return
        }
        this.shouldDraw = shouldDraw
        whiteAlphaAnimator?.cancel()
        whiteAlphaAnimator = null
        if (animateChange) {
            whiteAlphaAnimator = ValueAnimator.ofInt(whiteAlpha, targetWhiteAlpha).apply {
                addUpdateListener { animation ->
                    setWhiteAlpha(animation.animatedValue as Int)
                }
            }.also { mainActivity.runOnUiThread { it.start() } }
        } else {
            setWhiteAlpha(targetWhiteAlpha)
        }
    }
    
    /**
     * Scales the image to cover the padded area, like a center crop, and shifts it by half the
     * padding difference. Example: width 400 with paddings 0 and 40 gives 400 - 40 + 80 = 440, and
     * the image is shifted 20 px left.
     */
    private fun updateImageBitmap(bounds: Rect) {
        imageBitmap?.let { imageBitmap ->
            val rWidth = bounds.width().toFloat()
            val rHeight = bounds.height().toFloat()
            val width = imageBitmap.width
            val height = imageBitmap.height
            
            val paddingWidth = rWidth - paddingLeft - paddingRight + max(paddingLeft, paddingRight) * 2
            val paddingHeight = rHeight - paddingTop - paddingBottom + max(paddingTop, paddingBottom) * 2
            
            val xScale = paddingWidth / width
            val yScale = paddingHeight / height
            imageScale = max(xScale, yScale)
            imageTranslateX = (rWidth - imageScale * width + paddingLeft - paddingRight) * 0.5f
            imageTranslateY = (rHeight - imageScale * height + paddingTop - paddingBottom) * 0.5f
        }
    }
    
    /**
     * Refits only when some padding actually changed; padding affects the image alone.
     */
    fun setPadding(paddingLeft: Int, paddingTop: Int, paddingRight: Int, paddingBottom: Int) {
        if (paddingLeft != this.paddingLeft || paddingTop != this.paddingTop || paddingRight != this.paddingRight || paddingBottom != this.paddingBottom) {
            this.paddingLeft = paddingLeft
            this.paddingTop = paddingTop
            this.paddingRight = paddingRight
            this.paddingBottom = paddingBottom
            updateImageBitmap(bounds)
        }
    }
    
    /**
     * Rebuilding the clip path also reshapes the gradient and white fill, because both are drawn
     * as that path.
     */
    var cornerRadius = 0f
        set(value) {
            if (field != value) {
                field = value
                updateClipPath(bounds)
                invalidateSelf()
            }
        }
    
    private fun updateClipPath(bounds: Rect) {
        clipPath.reset()
        if (cornerRadius > 0f) {
            // The radii are x,y pairs for top-left, top-right, bottom-right and bottom-left, so
            // only the top two corners are rounded.
            clipPath.addRoundRect(
                    RectF(bounds),
                    (0..7).map { i -> if (i < 4) cornerRadius else 0f }.toFloatArray(),
                    Path.Direction.CW
            )
        } else {
            clipPath.addRect(RectF(bounds), Path.Direction.CW)
        }
    }
    
    /**
     * Splits the extent across the diagonal travel direction into two lanes, with margins at the
     * outer edges and a gap in the middle.
     */
    private fun updateLaneSizes() {
        val rectWidth = maxSize.width().toFloat()
        val rectHeight = maxSize.height().toFloat()
        val maxPathLength = sqrt(rectWidth * rectWidth + rectHeight * rectHeight)
        
        val centerToEdge = 1f / sqrt2
        val angle = atan(rectHeight / rectWidth).toFloat() - (45f / 180f * PI).toFloat()
        // cos(atan(h/w) - 45°) times the diagonal equals (w + h)/sqrt2. Example: w 400 and h 800
        // give about 848.5 px.
        val laneLength = cos(angle) * maxPathLength
        
        topLaneTop = 10.dp * centerToEdge
        topLaneBottom = laneLength / 2 - 15.dp * centerToEdge
        bottomLaneTop = laneLength / 2 + 15.dp * centerToEdge
        bottomLaneBottom = laneLength - 10.dp * centerToEdge
        // 25 dp is the 10 dp edge margin plus the 15 dp half-gap, scaled by centerToEdge, so
        // laneHeight equals each lane's bottom minus its top.
        laneHeight = laneLength / 2 - 25.dp * centerToEdge
        
        internalStartAnimations()
    }
    
    /**
     * Layers are drawn in order: gradient, icon shadows, icons, white overlay, then image. A white
     * alpha of 255 skips the gradient and icon rain entirely.
     */
    override fun draw(canvas: Canvas) {
        if (whiteAlpha < 255) {
            canvas.drawPath(clipPath, gradientPaint)
            if (iconRainAlpha > 0) {
                canvas.save()
                canvas.clipPath(clipPath)
                // Rotating the canvas makes each icon's horizontal travel appear as a diagonal on
                // screen.
                canvas.rotate(-45f)
                for (item in animatedIcons) {
                    val shadowToDraw = item.shadow
                    // Shadow should be below the image, that's why we do this before
                    // we're drawing the icon itself.
                    val halfWidth = shadowToDraw.getScaledWidth(canvas) * item.scale * 0.5f
                    val halfHeight = shadowToDraw.getScaledHeight(canvas) * item.scale * 0.5f
                    // Interpolates linearly from startX at progress 0 to endX at progress 1.
                    val x = (item.endX - item.startX) * item.progress + item.startX
                    val y = item.y + item.shadowOffset
                    outRectF.set(
                            x - item.shadowOffset - halfWidth,
                            y - halfHeight,
                            x - item.shadowOffset + halfWidth,
                            y + halfHeight
                    )
                    // All shadows are drawn in a first pass, so no shadow lands over another icon.
                    canvas.drawBitmap(shadowToDraw, null, outRectF, iconRainPaint)
                }
                for (item in animatedIcons) {
                    val bitmapToDraw = item.bitmap
                    val halfWidth = bitmapToDraw.getScaledWidth(canvas) * item.scale * 0.5f
                    val halfHeight = bitmapToDraw.getScaledHeight(canvas) * item.scale * 0.5f
                    val x = (item.endX - item.startX) * item.progress + item.startX
                    outRectF.set(
                            x - halfWidth,
                            item.y - halfHeight,
                            x + halfWidth,
                            item.y + halfHeight
                    )
                    canvas.drawBitmap(bitmapToDraw, null, outRectF, iconRainPaint)
                }
                canvas.restore()
                // Advancing and invalidating here drives the frame loop, which therefore runs only
                // while the icon rain is visible.
                internalUpdate()
            }
        }
        if (whiteAlpha > 0) {
            canvas.drawPath(clipPath, whitePaint)
        }
        
        // Image
        imageBitmap?.let { imageBitmap ->
            if (imageAlpha > 0) {
                // The image uses the same clip path, so it keeps the rounded top corners.
                canvas.save()
                canvas.clipPath(clipPath)
                canvas.translate(imageTranslateX, imageTranslateY)
                canvas.scale(imageScale, imageScale)
                canvas.drawBitmap(imageBitmap, 0f, 0f, imagePaint)
                canvas.restore()
            }
        }
    }
    
    /**
     * Alpha and color filters from outside are ignored; visibility is controlled through the
     * drawable's own paints.
     */
    override fun setAlpha(alpha: Int) = Unit
    override fun setColorFilter(colorFilter: ColorFilter?) = Unit
    override fun getOpacity(): Int = PixelFormat.OPAQUE
    
    public override fun onBoundsChange(bounds: Rect) {
        // The gradient is centered at the bottom-left corner, with a radius of 1.25 times
        // smallerWidth.
        gradientPaint.shader = RadialGradient(
                0f,
                bounds.height().toFloat(),
                smallerWidth * 1.25f,
                colors,
                stops,
                Shader.TileMode.CLAMP
        )
        updateClipPath(bounds)
        widthReceived = true
        internalStartAnimations()
        // Lane sizes are computed after the start attempt above, and updateLaneSizes retries the
        // start once laneHeight is known.
        updateLaneSizes()
        updateImageBitmap(bounds)
    }
}
