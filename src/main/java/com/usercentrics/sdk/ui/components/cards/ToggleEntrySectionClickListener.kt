/*
 * Routes a view click to one of four actions, chosen by the integer kind given to the constructor,
 * and casts the untyped target and argument to the types that action needs. Kind 0 passes a toggle
 * entry's id to a callback. Kinds 1 and 2 handle links from the first-layer view model and the
 * second-layer header: URL links open in the context held by a weak reference, and the link's
 * event is tracked. Any other kind builds a language selection popup and shows it anchored to the
 * clicked view. The popup's handler reference needs a name and a signature, which the two private
 * helpers decode on first use; the companion object caches both for later clicks.
 */
package com.usercentrics.sdk.ui.components.cards

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import com.usercentrics.sdk.models.settings.PredefinedUILanguageSettings
import com.usercentrics.sdk.models.settings.PredefinedUILink
import com.usercentrics.sdk.ui.PredefinedUIDependencyManager
import com.usercentrics.sdk.ui.R
import com.usercentrics.sdk.ui.components.UCButtonPopupClickListener
import com.usercentrics.sdk.ui.components.UCTextView
import com.usercentrics.sdk.ui.firstLayer.UCFirstLayerViewModelImpl
import com.usercentrics.sdk.ui.popup.LanguagePopup
import com.usercentrics.sdk.ui.secondLayer.component.header.UCSecondLayerHeader
import com.usercentrics.sdk.ui.theme.UCThemeData
import com.usercentrics.sdk.ui.toggle.PredefinedUIToggleGroupImplBind1
import io.sentry.util.FileUtils
import io.sentry.util.IntegrationUtils
import java.lang.ref.WeakReference
import unnamed.AnalyticsManager

// kind selects which of the click actions below this listener performs
class ToggleEntrySectionClickListener(private val kind: Int, private val target: Any?, private val argument: Any?): View.OnClickListener {
    /**
     * Callers must pair each kind with its matching target and argument types, because the casts
     * below are not checked against kind and a mismatch throws ClassCastException.
     */
    override fun onClick(v: View?) {
        when(kind) {
            0 -> {
                // The argument cast still runs when target is null, but the safe call then makes
                // the click a no-op.
                val entryPM = argument as UContentToggleEntryPM
                (target as PredefinedUIToggleGroupImplBind1?)?.invoke(entryPM.id)
            }
            1 -> {
                target as UCFirstLayerViewModelImpl
                val link = argument as PredefinedUILink
                // The link type's ordinal picks the action: 0 opens the URL, 1 and 2 open more
                // information at the type's tab index, and any other ordinal does nothing.
                when (link.linkType.ordinal) {
                    0 -> {
                        // The context sits behind a WeakReference and can be null once it has been
                        // collected; the URL is then not opened, but the event is still tracked.
                        val activity = ((target.coordinator.jsonReflectionObjectSerializer as AnalyticsManager)
                                .contextReference as WeakReference<*>)
                                .get() as Context?
                        if (activity != null) {
                            // A null url is passed on as an empty string.
                            IntegrationUtils.openUrl(activity, link.url ?: "")
                        }
                        (PredefinedUIDependencyManager._analyticsManager ?: DeepRecursiveFunction()).track(link.eventType)
                    }
                    1, 2 -> {
                        target.onMoreClick(link.linkType.tabIndex)
                    }
                }
            }
            // This path does the same as the URL case of kind 1, but it reaches the coordinator
            // through the header view model's parent.
            2 -> {
                target as UCSecondLayerHeader
                val link = argument as PredefinedUILink
                val secondLayerViewModel = target.viewModel.parentViewModel
                // Only ordinal 0 is handled here, and every other link type returns without
                // tracking anything.
                when (link.linkType.ordinal) {
                    0 -> {
                        val url = link.url ?: ""
                        val activity = ((secondLayerViewModel
                                .coordinator
                                .jsonReflectionObjectSerializer as AnalyticsManager)
                                .contextReference as WeakReference<*>)
                                .get() as Context?
                        if (activity != null) {
                            IntegrationUtils.openUrl(activity, url)
                        }
                        (PredefinedUIDependencyManager._analyticsManager ?: DeepRecursiveFunction()).track(link.eventType)
                    }
                    else -> return
                }
            }
            else -> {
                // Every kind other than 0, 1 and 2 lands here, so the target must be a
                // UCSecondLayerHeader and the argument must be UCThemeData.
                target as UCSecondLayerHeader
                argument as UCThemeData
                // If the settings are null or list no available languages, the click shows
                // nothing.
                val languageSettings: PredefinedUILanguageSettings? = target.viewModel.settings.firebaseInstallations as PredefinedUILanguageSettings?

                if (languageSettings != null && languageSettings.available.isNotEmpty()) {
                    val availableLanguages = languageSettings.available
                    val selectedLanguage = languageSettings.selected
                    // custom Popup to handle language selection
                    LanguagePopup(target.context, argument).apply {
                        // Both strings are cached in the companion object and interned, so the
                        // decoding below runs only while a cache is still null.
                        if (cachedListenerName == null) {
                            cachedListenerName = String(decodeListenerName(902249277 - 734124529 + 103)).intern()
                        }
                        if (cachedListenerSignature == null) {
                            cachedListenerSignature = String(decodeListenerSignature((36 - 177352296) xor 0xcc3803e4.toInt())).intern()
                        }
                        // function reference to the header's language selection handler
                        languageSelectedListener = PredefinedUIToggleGroupImplBind1(
                            1, target, UCSecondLayerHeader::class.java,
                            cachedListenerName!!, cachedListenerSignature!!, 0, 8
                        )
                    }.also { languagePopup ->
                        val window = languagePopup.popupWindow
                            // A ScrollView wraps the list so that a long language list scrolls
                            // inside the fixed-width window.
                            val ucLanguagesLayout = ScrollView(target.context).apply {
                            addView(LinearLayout(context).apply {
                                id = R.id.ucLanguagesAvailable
                                orientation = LinearLayout.VERTICAL
                                // The container adds 16dp above and below the list, with
                                // smallPadding on the start and end sides.
                                setPaddingRelative(
                                    languagePopup.smallPadding,
                                    FileUtils.dpToPx(target.context, 16),
                                    languagePopup.smallPadding,
                                    FileUtils.dpToPx(target.context, 16)
                                )
                                val selectedLang = selectedLanguage.isoCode
                                availableLanguages.forEachIndexed { index, language ->
                                    val isLast = index == availableLanguages.lastIndex
                                    // Because the container already pads the bottom, the last row
                                    // keeps only smallPadding. With three languages, for example,
                                    // rows 0 and 1 get 16dp bottom padding and row 2 gets
                                    // smallPadding.
                                    val padding = if (isLast) languagePopup.smallPadding else FileUtils.dpToPx(languagePopup.context, 16)
                                    // The row whose isoCode equals the selected language's isoCode
                                    // is bold, and all other rows are normal.
                                    val style = if (selectedLang == language.isoCode) {
                                        Typeface.BOLD
                                    } else {
                                        Typeface.NORMAL
                                    }

                                    addView(UCTextView(target.context).apply {
                                        textSize = 16f
                                        text = language.fullName
                                        // The tag stores the language's isoCode, which ties each
                                        // row to its language.
                                        tag = language.isoCode
                                        setPaddingRelative(
                                            languagePopup.smallPadding,
                                            languagePopup.smallPadding,
                                            languagePopup.smallPadding,
                                            padding
                                        )
                                        // The text color falls back to ucDarkGray when the theme
                                        // palette has no text100.
                                        setTextColor(
                                            languagePopup.theme.colorPalette.text100 ?: ContextCompat.getColor(context, R.color.ucDarkGray)
                                        )
                                        // Every row gets a click listener built with the popup and
                                        // the value 3.
                                        setOnClickListener(UCButtonPopupClickListener(languagePopup, 3))
                                        setTypeface(languagePopup.theme.fonts.font, style)
                                    })
                                }
                            })
                        }

                        window.contentView = ucLanguagesLayout
                        // The window has a fixed width of 200dp and a height that wraps its
                        // content.
                        window.width = FileUtils.dpToPx(target.context, 200)
                        window.height = WindowManager.LayoutParams.WRAP_CONTENT
                        window.inputMethodMode = PopupWindow.INPUT_METHOD_FROM_FOCUSABLE
                        window.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
                        // With focusable and outside touchable both set, a touch outside the
                        // window can dismiss it, and the dismiss is reported to languagePopup.
                        window.isFocusable = true
                        window.isOutsideTouchable = true
                        window.setOnDismissListener(languagePopup)
                        // The 12dp elevation is converted to pixels with the same helper used for
                        // the padding.
                        window.elevation = FileUtils.dpToPx(12f, target.context)

                        val background = GradientDrawable().apply {
                            cornerRadius = FileUtils.dpToPx(4f, target.context)
                            // The background falls back to white when the palette has no layer
                            // background color, and a 1dp stroke in tabsBorderColor outlines it.
                            setColor(languagePopup.theme.colorPalette.layerBackgroundColor ?: Color.WHITE)
                            setStroke(FileUtils.dpToPx(target.context, 1), languagePopup.theme.colorPalette.tabsBorderColor)
                        }
                        window.setBackgroundDrawable(background)
                        // The window drops below the clicked view and is shifted right by the
                        // view's own width, with no gravity given.
                        window.showAsDropDown(v!!, v.width, 0, 0)
                    }
                }
            }
        }
    }

    // Decodes the name of the referenced language selection handler.
    private fun decodeListenerName(key: Int): CharArray {
        // Fills an 18-char array by XOR. Only chars[5] depends on key; every other slot comes from
        // a slot already assigned above it, so the assignment order must stay as written.
        val chars = CharArray(18)
        // This seed feeds every later slot, so a different key changes all 18 chars.
        chars[5] = (0x61d4 xor key).toChar()
        chars[6] = (chars[5].code xor 0x12).toChar()
        chars[8] = (chars[5].code xor 0).toChar()
        chars[11] = (chars[6].code xor 0x10).toChar()
        chars[4] = (chars[11].code xor 0xb).toChar()
        chars[13] = (chars[8].code xor 2).toChar()
        chars[15] = (chars[4].code xor 0x1a).toChar()
        chars[0] = (chars[11].code xor 0xa).toChar()
        chars[16] = (chars[4].code xor 0xb).toChar()
        chars[2] = (chars[5].code xor 0x2b).toChar()
        chars[9] = (chars[16].code xor 0).toChar()
        chars[3] = (chars[0].code xor 0xe).toChar()
        chars[14] = (chars[2].code xor 0x2f).toChar()
        chars[12] = (chars[5].code xor 0xb).toChar()
        chars[10] = (chars[13].code xor 0x36).toChar()
        chars[1] = (chars[11].code xor 0xb).toChar()
        chars[17] = (chars[10].code xor 0x37).toChar()
        chars[7] = (chars[11].code xor 4).toChar()
        return chars
    }

    // Decodes the JVM signature of the referenced language selection handler.
    private fun decodeListenerSignature(key: Int): CharArray {
        // Works like decodeListenerName but fills 39 chars, with chars[13] as the only slot
        // derived from key and the rest chained from earlier slots.
        val chars = CharArray(39)
        chars[13] = (0xffffd23d.toInt() xor key).toChar()
        chars[18] = (chars[13].code xor 0x4d).toChar()
        chars[6] = (chars[13].code xor 0x10).toChar()
        chars[35] = (chars[18].code xor 0x4f).toChar()
        chars[20] = (chars[6].code xor 0x1f).toChar()
        chars[36] = (chars[18].code xor 0x13).toChar()
        chars[8] = (chars[13].code xor 2).toChar()
        chars[32] = (chars[6].code xor 7).toChar()
        chars[2] = (chars[32].code xor 0x3e).toChar()
        chars[38] = (chars[13].code xor 0x33).toChar()
        chars[19] = (chars[32].code xor 0x3e).toChar()
        chars[27] = (chars[6].code xor 0x1b).toChar()
        chars[21] = (chars[8].code xor 6).toChar()
        chars[28] = (chars[19].code xor 0x2b).toChar()
        chars[31] = (chars[36].code xor 0x4f).toChar()
        chars[10] = (chars[6].code xor 0x26).toChar()
        chars[11] = (chars[38].code xor 0x33).toChar()
        chars[34] = (chars[13].code xor 0xb).toChar()
        chars[15] = (chars[11].code xor 0x11).toChar()
        chars[5] = (chars[36].code xor 0x5c).toChar()
        chars[37] = (chars[2].code xor 0x65).toChar()
        chars[16] = (chars[10].code xor 0x36).toChar()
        chars[30] = (chars[27].code xor 0x3d).toChar()
        chars[4] = (chars[5].code xor 9).toChar()
        chars[25] = (chars[30].code xor 0x3f).toChar()
        chars[7] = (chars[20].code xor 0xb).toChar()
        chars[22] = (chars[34].code xor 0x18).toChar()
        chars[1] = (chars[34].code xor 0).toChar()
        chars[29] = (chars[15].code xor 0x5b).toChar()
        chars[23] = (chars[27].code xor 0xf).toChar()
        chars[12] = (chars[18].code xor 0x44).toChar()
        chars[24] = (chars[16].code xor 0x4a).toChar()
        chars[14] = (chars[16].code xor 6).toChar()
        chars[33] = (chars[31].code xor 0x1d).toChar()
        chars[0] = (chars[23].code xor 0xe).toChar()
        chars[9] = (chars[35].code xor 2).toChar()
        chars[3] = (chars[29].code xor 0x4e).toChar()
        chars[26] = (chars[23].code xor 0).toChar()
        chars[17] = (chars[35].code xor 3).toChar()
        return chars
    }

    /**
     * These caches are shared by all instances of the listener. Each one starts null and is filled
     * on the first language popup click.
     */
    private companion object {
        private var cachedListenerName: String? = null
        private var cachedListenerSignature: String? = null
    }
}
