package com.sellerex.id.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.provider.Browser
import android.provider.Settings
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.sellerex.id.PresentationInfo
import com.sellerex.id.R
import com.sellerex.id.SupercellId

fun Context.getAreSystemAnimationsEnabled(): Boolean {
    val animatorDurationScale = Settings.Global.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f)
    val transitionAnimationScale = Settings.Global.getFloat(contentResolver, Settings.Global.TRANSITION_ANIMATION_SCALE, 1f)
    // Animations count as enabled only when neither scale is 0. A missing setting reads as 1, so
    // it counts as enabled.
    return animatorDurationScale != 0f && transitionAnimationScale != 0f
}

val MainActivity.ingameForcedView: Boolean
    get() = presentationInfo is PresentationInfo.InviteToPlay
            || presentationInfo == PresentationInfo.AddFriends
            || presentationInfo == PresentationInfo.FriendRequests
            || presentationInfo is PresentationInfo.Chat
            || presentationInfo is PresentationInfo.PublicProfile

val Fragment.mainActivity: MainActivity?
    get() = activity as? MainActivity

fun Activity.hideKeyboard() {
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(window.decorView.rootView.windowToken, 0)
}

fun Activity.isFullscreen(): Boolean {
    // Masking drops every other window flag, so only the FLAG_FULLSCREEN bits decide the result.
    return (window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN).let {
        it == WindowManager.LayoutParams.FLAG_FULLSCREEN
    }
}

val Resources.isLandscape: Boolean
    get() = (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)

val Resources.isMobileLandscape: Boolean
    get() = isLandscape && !isSortOfATablet

val Resources.isSmallScreen: Boolean
    get() = getBoolean(R.bool.isSmallScreen)

val Resources.isSortOfATablet: Boolean
    get() = getBoolean(R.bool.isSortOfATablet)

fun Activity.openUrl(url: String) {
    val parsedUrl = Uri.parse(url)
    when {
        // scid links are checked before consumeLink and are handled in-process. Only the query
        // part is passed on.
        parsedUrl.scheme == "scid" -> SupercellId.present(this, null, parsedUrl.query)
        // A link that SupercellId consumes closes the UI instead of opening anything outside.
        SupercellId.consumeLink(url) -> SupercellId.dismiss()
        else -> {
            val intent = Intent(Intent.ACTION_VIEW, parsedUrl)
            // Tags the view intent with this package so a browser can reuse one window for this
            // app's links.
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, packageName)
            try {
                // When no app handles the URI, the failure is swallowed and nothing opens.
                startActivity(intent)
            } catch (ignored: ActivityNotFoundException) {
                // Handler not found for given URI
            }
        }
    }
}
