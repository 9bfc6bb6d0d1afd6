/*
 * Binds localized strings, images and avatars from asset services or the network onto Android
 * views, and turns bracketed markup in strings into spans or replacements. Each setter builds an
 * anonymous callback, stores it in a per-view weak map, then starts an asynchronous load. When the
 * result arrives, the callback holds the view only weakly and applies the result only if it is
 * still the latest callback stored for that view, so a newer request or a clear call supersedes
 * older ones. Image setters fall back from a URL to an avatar string to a placeholder portrait,
 * fading in results from EXTERNAL.
 */
package com.sellerex.id.ui.remoteassets

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.SupercellId
import com.sellerex.id.model.MyProfileImage
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.util.AvatarElements
import com.sellerex.id.util.DrawableUtil
import com.sellerex.id.util.NetworkUtil
import com.sellerex.id.util.subscribeUiWith
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.WeakHashMap
import kotlin.math.max

// Only the latest callback registered for a view may update it; late results of older requests are ignored.
private val lastEditTextHintKeyCallbacks =
    Collections.synchronizedMap(WeakHashMap<EditText, (String) -> Unit>())

/**
 * Shared by every image setter, so a later call of any of them supersedes a pending load from any
 * other. The first parameter is a star projection because Drawable and Bitmap? callbacks are both
 * stored here.
 */
private val lastImageViewSrcKeyCallbacks =
    Collections.synchronizedMap(WeakHashMap<ImageView, Function2<*, AssetLocation, Unit>>())

/**
 * Every TextView text setter ends in the base setTextKey overload, so all of them register here
 * and the most recent one wins.
 */
private val lastTextViewTextKeyCallbacks =
    Collections.synchronizedMap(WeakHashMap<TextView, (String) -> Unit>())

// Target alpha of a fade-in that is still running on a view.
private val pendingFadeTargets =
    Collections.synchronizedMap(WeakHashMap<ImageView, Float>())

/**
 * Fades the view from zero up to its resting alpha without losing that alpha when fades overlap.
 */
private fun ImageView.fadeInFromZero() {
    // While a fade is running, the current alpha is only partway up, so the stored target is
    // preferred over it; otherwise a second call would fade to a dimmer level.
    val targetAlpha = pendingFadeTargets[this] ?: alpha
    // A cancelled ViewPropertyAnimator does not run its end action, so the stored target stays in
    // the map for the fade that starts next.
    animate().cancel()
    pendingFadeTargets[this] = targetAlpha
    alpha = 0.0f
    animate().alpha(targetAlpha).setDuration(300)
        .withEndAction { pendingFadeTargets.remove(this) }.start()
}

/**
 * Matches "[content](params)"; the lazy quantifiers make "[a](x) and [b](y)" give two matches
 * rather than one spanning both.
 */
private val expressionsRegex by lazy { Regex("""\[(.*?)\]\((.*?)\)""") }

/**
 * Each parameter is a word, optionally followed by "=" and a value that stops at a comma or
 * whitespace; "url=a, highlight" gives ("url", "a") and ("highlight", "").
 */
private val expressionParametersRegex by lazy { Regex("""(\w+)(?:=([^,\s]*))?""") }

/**
 * Wraps the text in a bold tag and parses it as HTML, so markup or entities already in the string
 * are interpreted as well, not shown literally.
 */
fun String.bold(): Spanned {
    // The overload that takes flags exists only from API 24; older devices use the deprecated
    // single-argument form.
    val spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml("<b>$this</b>", Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml("<b>$this</b>")
    }
    return spanned
}

/**
 * With its callback removed, any load still in flight for this view fails the identity check and
 * is dropped.
 */
fun ImageView.clearPendingImage() {
    lastImageViewSrcKeyCallbacks.remove(this)
}

/**
 * Same as clearPendingImage, for text loads started by setTextKey.
 */
fun TextView.clearPendingTextKey() {
    lastTextViewTextKeyCallbacks.remove(this)
}

/**
 * Example: "See [help](url=a,highlight)!" yields "See help!" with a URLSpan to "a" and, if
 * tagColor is set, a colour span over "help".
 */
fun CharSequence.replaceExpressions(tagColor: Int?): SpannableStringBuilder {
    val spannableStringBuilder = SpannableStringBuilder()
    var current = 0
    expressionsRegex.findAll(this).forEach { result ->
        spannableStringBuilder.append(this.subSequence(current, result.range.first))
        // Moves past the whole "[..](..)" so the markup itself is never copied.
        current = result.range.last + 1
        val content = result.groupValues[1]
        val matches = expressionParametersRegex.findAll(result.groupValues[2])
        // The sequence is lazy; it is evaluated once, by the forEach below.
        val parameters = matches.map { p ->
            p.groupValues[1] to p.groupValues[2]
        }
        val start = spannableStringBuilder.length
        spannableStringBuilder.append(content)
        // Unknown keys are ignored, and a key with no "=" gets an empty value, so a bare "url"
        // produces a URLSpan with an empty URL.
        parameters.forEach { (k, v) ->
            when (k) {
                "url" -> spannableStringBuilder.setSpan(
                    URLSpan(v),
                    start,
                    spannableStringBuilder.length,
                    SPAN_EXCLUSIVE_EXCLUSIVE
                )
                "highlight" -> {
                    // Without a colour, "highlight" is dropped and the content stays as plain
                    // text.
                    if (tagColor != null) {
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(tagColor),
                            start,
                            spannableStringBuilder.length,
                            SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
        }
    }
    // Appends whatever follows the last match, or the whole text when nothing matched.
    if (current < this.length) {
        spannableStringBuilder.append(this.subSequence(current, this.length))
    }
    return spannableStringBuilder
}

/**
 * A parsable avatar string is drawn from the portrait atlas; a null or unparsable one falls back
 * to the placeholder user image.
 */
private fun _setAvatarImage(
    imageView: ImageView,
    avatarImage: String?,
    fadeInExternalDrawable: Boolean
) {
    val imageViewWeak = WeakReference(imageView)
    // A null string and a string that extract cannot parse both lead to the placeholder branch.
    val avatarElements = avatarImage?.let {
        AvatarElements.extract(it)
    }
    if (avatarElements != null) {
        val callback = object : (Drawable, AssetLocation) -> Unit {
            override fun invoke(avatarAtlas: Drawable, assetLocation: AssetLocation) {
                val strongImageView = imageViewWeak.get()
                strongImageView ?: return
                // Callbacks are anonymous objects with identity equality, so this holds only for
                // the most recently registered request.
                if (this != lastImageViewSrcKeyCallbacks[strongImageView]) {
                    return
                }

                val avatarBitmap = DrawableUtil.INSTANCE.getAvatarBitmap(
                    avatarAtlas,
                    avatarElements.name,
                    avatarElements.background.startColor,
                    avatarElements.background.endColor
                )
                if (avatarBitmap != null) {
                    strongImageView.setImageBitmap(avatarBitmap)

                    if (fadeInExternalDrawable && assetLocation == AssetLocation.EXTERNAL) {
                        // The view's alpha before any running fade is the fade target, so a view
                        // dimmed on purpose is restored to that level and not to 1. Only assets
                        // from EXTERNAL fade in; local ones appear at once.
                        strongImageView.fadeInFromZero()
                    }
                } else {
                    // When the atlas yields no bitmap, this retries with no avatar, which
                    // registers a new callback and loads the placeholder.
                    strongImageView.setAvatarImage(
                        avatarImage = null,
                        fadeInExternalDrawable = fadeInExternalDrawable
                    )
                }
            }
        }
        // Must be stored before the load starts, since getDrawable may call back at once and would
        // otherwise fail the identity check.
        lastImageViewSrcKeyCallbacks[imageView] = callback
        SupercellId.sharedServices.localAssets.getDrawable("portraits.png", callback)
    } else {
        val callback = object : (Drawable, AssetLocation) -> Unit {
            override fun invoke(drawable: Drawable, assetLocation: AssetLocation) {
                val strongImageView = imageViewWeak.get()
                strongImageView ?: return
                if (this != lastImageViewSrcKeyCallbacks[strongImageView]) {
                    return
                }
                // Only a bitmap-backed placeholder can be drawn; anything else leaves the view
                // empty.
                if (drawable is BitmapDrawable) {
                    strongImageView.setImageBitmap(
                        DrawableUtil.INSTANCE.getAvatarBitmap(
                            drawable.bitmap,
                            0xFFE9E9E9.toInt(),
                            0xFFE9E9E9.toInt()
                        )
                    )

                    if (fadeInExternalDrawable && assetLocation == AssetLocation.EXTERNAL) {
                        strongImageView.fadeInFromZero()
                    }
                } else {
                    strongImageView.setImageDrawable(null)
                }
            }
        }
        lastImageViewSrcKeyCallbacks[imageView] = callback
        SupercellId.sharedServices.localAssets.getDrawable("unknown_user.png", callback)
    }
}

/**
 * overrideUrl takes precedence over url; with neither, the avatar string is used instead.
 */
private fun _setProfileImage(
    imageView: ImageView,
    avatarImage: String?,
    url: String?,
    overrideUrl: String? = null,
    fadeInExternalDrawable: Boolean = true
) {
    val imageViewWeak = WeakReference(imageView)
    // Clears the previous image at once so a stale picture is not shown while the new one loads.
    imageView.setImageDrawable(null)
    val finalUrl: String? = overrideUrl ?: url
    if (finalUrl == null) {
        imageView.setAvatarImage(
            avatarImage = avatarImage,
            fadeInExternalDrawable = fadeInExternalDrawable
        )
    } else {
        // The network result and its error path both report EXTERNAL, so a successful download
        // fades in when fading is enabled.
        val callback = object : (Bitmap?, AssetLocation) -> Unit {
            override fun invoke(bitmap: Bitmap?, assetLocation: AssetLocation) {
                val strongImageView = imageViewWeak.get()
                    ?: return
                if (this != lastImageViewSrcKeyCallbacks[strongImageView]) {
                    return
                }
                if(bitmap != null) {
                    strongImageView.setImageBitmap(bitmap)

                    if (fadeInExternalDrawable && assetLocation == AssetLocation.EXTERNAL) {
                        strongImageView.fadeInFromZero()
                    }
                } else {
                    // A failed or empty download falls back to the avatar string, which may itself
                    // fall back to the placeholder.
                    strongImageView.setAvatarImage(
                        avatarImage = avatarImage,
                        fadeInExternalDrawable = fadeInExternalDrawable
                    )
                }
            }
        }
        // Registered before the request starts, for the same reason as in _setAvatarImage.
        lastImageViewSrcKeyCallbacks[imageView] = callback

        NetworkUtil.getBitmap(
            url = finalUrl,
            size = DrawableUtil.INSTANCE.avatarImageSize
        ).subscribeUiWith(
            imageView,
            { bitmap -> callback(bitmap, AssetLocation.EXTERNAL) },
            { callback(null, AssetLocation.EXTERNAL) }
        )
    }
}

/**
 * Like _setProfileImage with only a URL: a null URL or failed download shows the placeholder
 * portrait.
 */
private fun _setUrlAvatarImage(
    imageView: ImageView,
    url: String?,
    fadeInExternalDrawable: Boolean = true
) {
    val imageViewWeak = WeakReference(imageView)

    imageView.setImageDrawable(null)

    if (url == null) {
        imageView.setAvatarImage(
            avatarImage = null,
            fadeInExternalDrawable = fadeInExternalDrawable
        )
    } else {
        val callback = object : (Bitmap?, AssetLocation) -> Unit {
            override fun invoke(bitmap: Bitmap?, assetLocation: AssetLocation) {
                val strongImageView = imageViewWeak.get()
                strongImageView ?: return
                if (this != lastImageViewSrcKeyCallbacks[strongImageView]) {
                    return
                }

                if(bitmap != null) {
                    strongImageView.setImageBitmap(bitmap)

                    if (fadeInExternalDrawable && assetLocation == AssetLocation.EXTERNAL) {
                        strongImageView.fadeInFromZero()
                    }
                } else {
                    strongImageView.setAvatarImage(
                        avatarImage = null,
                        fadeInExternalDrawable = fadeInExternalDrawable
                    )
                }
            }
        }
        lastImageViewSrcKeyCallbacks[imageView] = callback

        NetworkUtil.getBitmap(
            url = url,
            size = DrawableUtil.INSTANCE.avatarImageSize
        ).subscribeUiWith(
            imageView,
            { bitmap -> callback(bitmap, AssetLocation.EXTERNAL) },
            { callback(null, AssetLocation.EXTERNAL) }
        )
    }
}

fun ImageView.setAvatarImage(avatarImage: String?, fadeInExternalDrawable: Boolean = true) {
    _setAvatarImage(
        imageView = this,
        avatarImage = avatarImage,
        fadeInExternalDrawable = fadeInExternalDrawable
    )
}

/**
 * Follows the same latest-callback rule as the image setters, keyed on the EditText in its own
 * map.
 */
fun EditText.setHintKey(hintKey: String) {
    val textViewWeak = WeakReference(this)
    val callback = object : (String) -> Unit {
        override fun invoke(value: String) {
            val strongTextView = textViewWeak.get()
            strongTextView ?: return
            if (this != lastEditTextHintKeyCallbacks[strongTextView]) {
                return
            }
            strongTextView.hint = value
        }
    }
    lastEditTextHintKeyCallbacks[this] = callback
    SupercellId.sharedServices.localAssets.getString(hintKey, callback)
}

fun ImageView.setMyProfileImage(
    image: MyProfileImage?,
    fadeInExternalDrawable: Boolean = true
) {
    // Whichever cast matches supplies its value, and the others are null; an UnderReviewImage URL
    // is passed as the override.
    _setProfileImage(
        imageView = this,
        avatarImage = (image as? MyProfileImage.Avatar)?.avatarImage,
        url = (image as? MyProfileImage.Image)?.url,
        overrideUrl = (image as? MyProfileImage.UnderReviewImage)?.url,
        fadeInExternalDrawable = fadeInExternalDrawable
    )
}

fun ImageView.setProfileImage(
    image: ProfileImage?,
    fadeInExternalDrawable: Boolean = true
) {
    // ProfileImage has no override URL, so only the URL or the avatar string is used.
    _setProfileImage(
        imageView = this,
        avatarImage = (image as? ProfileImage.Avatar)?.avatarImage,
        url = (image as? ProfileImage.Image)?.url,
        overrideUrl = null,
        fadeInExternalDrawable = fadeInExternalDrawable
    )
}

fun ImageView.setSrcKey(srcKey: String, fadeInExternalDrawable: Boolean = true) {
    setSrcKeys(
        listOf(srcKey),
        fadeInExternalDrawable = fadeInExternalDrawable
    )
}

/**
 * The whole list goes to the asset service in one call, and only one drawable reaches the
 * callback.
 */
fun ImageView.setSrcKeys(srcKeys: List<String>, fadeInExternalDrawable: Boolean = true) {
    val imageViewWeak = WeakReference(this)
    val callback = object : (Drawable, AssetLocation) -> Unit {
        override fun invoke(drawable: Drawable, assetLocation: AssetLocation) {
            val strongImageView = imageViewWeak.get()
            strongImageView ?: return
            if (this != lastImageViewSrcKeyCallbacks[strongImageView]) {
                return
            }
            strongImageView.setImageDrawable(drawable)

            if (fadeInExternalDrawable && assetLocation == AssetLocation.EXTERNAL) {
                strongImageView.fadeInFromZero()
            }
        }
    }
    lastImageViewSrcKeyCallbacks[this] = callback
    SupercellId.sharedServices.localAssets.getDrawable(srcKeys, callback)
}

/**
 * Converts the pairs with toMap, so a repeated key keeps its last value.
 */
fun TextView.setTextKey(
    textKey: String,
    vararg replacements: Pair<String, CharSequence>,
    replacementsCallback: ((String) -> Unit)? = null
) = setTextKey(
    textKey,
    replacements = replacements.toMap(),
    replacementsCallback = replacementsCallback
)

/**
 * Each "[key]" in the loaded text is replaced by replacements[key]; a key with no entry disappears
 * with its brackets. Example: "Hi [name]!" with name to "Ann" gives "Hi Ann!".
 */
fun TextView.setTextKey(
    textKey: String,
    replacements: Map<String, CharSequence>,
    replacementsCallback: ((String) -> Unit)? = null,
    interceptor: ((TextView, String) -> CharSequence?)? = null
) = setTextKey(textKey) { textView, originalValue ->
    replacementsCallback?.invoke(originalValue)
    // replacementsCallback receives the raw string before the interceptor runs; a null from the
    // interceptor keeps the original.
    val interceptedValue = interceptor?.invoke(textView, originalValue) ?: originalValue
    interceptedValue.replaceExpressions { key, builder ->
        replacements[key]?.let { builder.append(it) }
    }
}

/**
 * Base overload: loads the string for textKey and lets the interceptor replace it when it returns
 * non-null.
 */
fun TextView.setTextKey(
    textKey: String,
    interceptor: ((TextView, String) -> CharSequence?)? = null
) {
    val textViewWeak = WeakReference(this)
    val callback = object : (String) -> Unit {
        override fun invoke(value: String) {
            val strongTextView = textViewWeak.get()
            strongTextView ?: return
            if (this != lastTextViewTextKeyCallbacks[strongTextView]) {
                return
            }
            var finalValue: CharSequence = value
            // The interceptor runs on the delivered string, after the staleness check, so
            // superseded results never reach it.
            interceptor?.let {
                val replaceStringKeys: CharSequence? = it(strongTextView, value)
                if (replaceStringKeys != null) {
                    finalValue = replaceStringKeys
                }
            }

            strongTextView.text = finalValue
        }
    }
    lastTextViewTextKeyCallbacks[this] = callback
    SupercellId.sharedServices.localAssets.getString(textKey, callback)
}

/**
 * Uses the "[content](params)" syntax, unlike the other setters, which use bare "[key]" brackets.
 */
fun TextView.setTextKeyWithModifiers(
    textKey: String,
    tagColor: Int? = null,
    replacementsCallback: ((TextView, String) -> CharSequence?)? = null
) = setTextKey(textKey) { textView, value ->
    replacementsCallback?.invoke(textView, value)
    value.toString().replaceExpressions(tagColor)
}

/**
 * Example: "[Tap] to start" becomes "Tap" in bold followed by " to start".
 */
fun TextView.setTextKeyBoldReplacements(textKey: String) = setTextKey(textKey) { _, value ->
    value.replaceExpressions { expression, builder ->
        builder.append(expression.bold())
    }
}

/**
 * Each bracketed expression is appended as plain text, and the span passed in is set over it.
 */
fun TextView.setTextKeyLinkSpanned(textKey: String, what: Any, flags: Int) =
    setTextKey(textKey) { _, value ->
        value.replaceExpressions { expression, builder ->
            val start = builder.length
            builder.append(expression)
            builder.setSpan(what, start, builder.length, flags)
        }
    }

/**
 * urlKey is used directly as the link target of every bracketed expression, not looked up as a
 * key.
 */
fun TextView.setTextKeyURLSpan(
    textKey: String,
    urlKey: String,
    interceptor: ((TextView, String) -> CharSequence?)? = null
) = setTextKey(textKey) { textView, value ->
    val interceptedValue = interceptor?.invoke(textView, value) ?: value
    interceptedValue.replaceExpressions { expression, builder ->
        val start = builder.length
        builder.append(expression)
        builder.setSpan(URLSpan(urlKey), start, builder.length, SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

/**
 * Example: an end 26 hours away gives days 1 and hours 2, so the days key is chosen; both values
 * are always supplied to the string.
 */
fun TextView.setTextKeyEndsIn(date: Date) = with(Calendar.getInstance().time) {
    val diff = date.time - time
    // Hours within the current day: the remainder after whole days, in whole hours; a past date
    // gives a negative remainder, clamped to 0.
    val hours = max(0L, diff.rem(1000 * 60 * 60 * 24).floorDiv(1000 * 60 * 60))
    val days = max(0L, diff.floorDiv(1000 * 60 * 60 * 24))
    val key = if (days > 0) "date_util_ends_in_days" else "date_util_ends_in_hours"
    setTextKey(key, mapOf("hours" to hours.toString(), "days" to days.toString()))
}

/**
 * Picks the largest fitting unit, with 30-day months and 365-day years; 10 days ago falls under
 * weeks with value 1.
 */
fun TextView.setTextKeyTimeAgo(date: Date) = with(Calendar.getInstance().time) {
    val diff = time - date.time
    val (key, value) = when {
        // Thresholds up to a week fit in Int; the month and year spans need Long literals to avoid
        // overflow.
        diff < 1000 * 60 * 60 -> Pair(
            "date_util_time_ago_minute",
            diff / (1000 * 60)
        )
        diff < 1000 * 60 * 60 * 24 -> Pair(
            "date_util_time_ago_hour",
            diff / (1000 * 60 * 60)
        )
        diff < 1000 * 60 * 60 * 24 * 7 -> Pair(
            "date_util_time_ago_day",
            diff / (1000 * 60 * 60 * 24)
        )
        diff < 1000L * 60 * 60 * 24 * 30 -> Pair(
            "date_util_time_ago_week",
            diff / (1000 * 60 * 60 * 24 * 7)
        )
        diff < 1000L * 60 * 60 * 24 * 365 -> Pair(
            "date_util_time_ago_month",
            diff / (1000L * 60 * 60 * 24 * 30)
        )
        else -> Pair("date_util_time_ago_year", diff / (1000L * 60 * 60 * 24 * 365))
    }
    // The count is always passed under "time", whichever unit was chosen.
    setTextKey(key, mapOf("time" to value.toString()))
}

fun ShapeableImageView.setUrlAvatarImage(
    url: String?,
    fadeInExternalDrawable: Boolean = true
) {
    _setUrlAvatarImage(
        imageView = this,
        url = url,
        fadeInExternalDrawable = fadeInExternalDrawable
    )
}

/**
 * Copies the text, handing every `[expression]` to [block] instead of copying it.
 */
fun CharSequence.replaceExpressions(block: (String, SpannableStringBuilder) -> Unit): SpannableStringBuilder {
    // Copies the text character by character; each "[..]" is passed to block without its brackets,
    // and block decides what to append.
    val sb = SpannableStringBuilder()
    var i = 0
    while (i < length) {
        val c = this[i]
        if (c == '[') {
            i++
            var end = i
            // Scans for the closing bracket; nesting is not supported, so "[a[b]" passes "a[b" to
            // block.
            while (end < length && this[end] != ']') {
                end++
            }
            if (end < length) {
                block(subSequence(i, end).toString(), sb)
            }
            // Leaves i on the ']' so the increment below steps past it.
            i = end
        } else {
            sb.append(c)
        }
        i++
    }
    if (i < length) {
        sb.append(this[i])
    }
    return sb
}
