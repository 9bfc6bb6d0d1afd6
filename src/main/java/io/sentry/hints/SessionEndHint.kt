/*
 * Creates JCA engine objects and builds consent-card presentation models. getInstance picks
 * between KeyFactory and MessageDigest by classId and passes an optional provider through. The
 * companion object turns a card description into a UCCardPM: it builds toggles, looks up service
 * groups through the given view, and flattens the card content into text or toggle entries. It
 * also parses a language string into a Locale and reads a whole stream into one string.
 */
package io.sentry.hints

import com.google.crypto.tink.subtle.EngineWrapper
import com.usercentrics.sdk.models.settings.PredefinedUICardUI
import com.usercentrics.sdk.models.settings.PredefinedUIPurposeCardContent
import com.usercentrics.sdk.models.settings.PredefinedUIServicesCardContent
import com.usercentrics.sdk.models.settings.PredefinedUISimpleCardContent
import com.usercentrics.sdk.platformLanguageIsoSeparator
import com.usercentrics.sdk.ui.components.UCTogglePM
import com.usercentrics.sdk.ui.components.cards.UCCardPM
import com.usercentrics.sdk.ui.components.cards.UCContentTextSectionPM
import com.usercentrics.sdk.ui.components.cards.UContentToggleEntryPM
import com.usercentrics.sdk.ui.toggle.PredefinedUIToggleGroup

import io.sentry.CombinedScopeView
import io.sentry.util.LogUtils

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.Locale

import kotlinx.coroutines.JobSupport
import kotlinx.coroutines.selects.SelectClause0

// classId 2 makes getInstance create KeyFactory instances, any other value MessageDigest instances
class SessionEndHint(@JvmField val classId: Int) : EngineWrapper<Any>, SessionEnd, SelectClause0 {

    /**
     * A null provider uses the default provider lookup, otherwise the named provider. An unknown
     * algorithm throws NoSuchAlgorithmException to the caller.
     */
    @Throws(NoSuchAlgorithmException::class)
    override fun getInstance(algorithm: String, provider: Provider?): Any {
        // Only 2 selects KeyFactory. Both secondary constructors set 9 or 11, so objects built
        // through them always produce MessageDigest.
        return when (classId) {
            2 -> if (provider == null) {
                KeyFactory.getInstance(algorithm)
            } else {
                KeyFactory.getInstance(algorithm, provider)
            }
            else -> if (provider == null) {
                MessageDigest.getInstance(algorithm)
            } else {
                MessageDigest.getInstance(algorithm, provider)
            }
        }
    }

    companion object {
        @JvmStatic
        fun getLanguageLocale(languageString: String): Locale {
            // With the separator between two codes, the first part becomes the language and the
            // second the country. Input with no separator gives one part, so the country is empty.
            // Parts after the second are ignored.
            val language = languageString.split(platformLanguageIsoSeparator)
            val languageIso = language.getOrNull(0) ?: ""
            val countryIso = language.getOrNull(1) ?: ""
            return Locale(languageIso, countryIso)
        }

        /**
         * The main switch takes the group passed in. Each extra switch and each service toggle
         * instead gets its own group from view.getServiceGroupLegacy, keyed by the card id or the
         * service id.
         */
        @JvmStatic
        fun map(
            ui: PredefinedUICardUI,
            group: PredefinedUIToggleGroup?,
            view: CombinedScopeView
        ): UCCardPM {
            val mainServiceSwitch: UCTogglePM?
            if (ui.mainSwitchSettings != null) {
                mainServiceSwitch = UCTogglePM(
                    ui.mainSwitchSettings!!,
                    group
                )
            } else {
                mainServiceSwitch = null
            }
            // This stays null rather than empty when the card has no switch settings, so UCCardPM
            // can tell the two cases apart.
            var switches: List<UCTogglePM>? = null
            if (ui.switchSettings != null) {
                switches = ui.switchSettings!!.map { s ->
                    val serviceGroup = view.getServiceGroupLegacy(ui.id, s)
                    UCTogglePM(s, serviceGroup)
                }
            }
            // Content of any other type maps to an empty list, so the card still renders with no
            // sections.
            val services = when (val content = ui.content) {
                is PredefinedUISimpleCardContent -> {
                    mapSimpleCardContent(content)
                }
                is PredefinedUIServicesCardContent -> {
                    content.services.map { s ->
                        val mainSwitchSettings = s.mainSwitchSettings
                        // A service without main switch settings gets a null toggle but still
                        // appears as an entry.
                        val serviceToggle = mainSwitchSettings?.let {
                            val serviceGroup = view.getServiceGroupLegacy(s.id, it)
                            UCTogglePM(it, serviceGroup)
                        }
                        UContentToggleEntryPM(s.id, s.name, serviceToggle)
                    }
                }
                is PredefinedUIPurposeCardContent -> {
                    // The separator is built only on the first purpose card and reused afterwards.
                    if (vendorSeparator == null) {
                        vendorSeparator = String(decodeChars2(1893124096 - 1166825299 - 119)).intern()
                    }
                    // Purpose cards yield the example sections first, followed by one text section
                    // that joins the vendors' title and value.
                    mapSimpleCardContent(content.examples) + UCContentTextSectionPM(
                        content.vendors.run {
                            "${title}$vendorSeparator$value"
                        }
                    )
                }
                else -> emptyList()
            }
            return UCCardPM(
                ui.id, // save original id from Ui card
                ui.title,
                ui.shortDescription,
                mainServiceSwitch,
                services,
                switches
            )
        }

        /**
         * Null until the first purpose card is mapped.
         */
        private var vendorSeparator: String? = null

        @JvmStatic
        fun mapSimpleCardContent(content: PredefinedUISimpleCardContent): ArrayList<UCContentTextSectionPM> {
            // The description section always comes first.
            val result = arrayListOf(
                UCContentTextSectionPM(
                    description = content.description
                )
            )

            // A blank value skips the title/value section. For example, a value of "  " leaves
            // just one section.
            if (!content.value.isBlank()) {
                result.add(
                    UCContentTextSectionPM(
                        title = content.title,
                        value = content.value
                    )
                )
            }

            return result
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readStream(inputStream: InputStream?): String? {
            // These are declared outside the try block so the finally block can reach them. A null
            // stream returns before either reader is created.
            var reader: BufferedReader? = null
            var streamReader: InputStreamReader? = null
            try {
                if (inputStream == null) {
                    return null
                }
                val responseStrBuilder = StringBuilder()
                streamReader = InputStreamReader(inputStream)
                reader = BufferedReader(streamReader)
                var inputStr: String?
                while (reader.readLine().also { inputStr = it } != null) {
                    responseStrBuilder.append(inputStr)
                }
                return responseStrBuilder.toString()
            } finally {
                // Closes the outer reader first, then the inner one.
                LogUtils.closeQuietly(reader)
                LogUtils.closeQuietly(streamReader)
            }
        }

        // Builds the separator placed between the vendor title and value
        private fun decodeChars2(i: Int): CharArray {
            val cs = CharArray(2)
            // The second character is set first because the first character is derived from it.
            cs[1] = (0x7016 xor i).toChar()
            cs[0] = (cs[1].code xor 0x1a).toChar()
            return cs
        }
    }

    /**
     * All four strings are ignored and classId becomes 9.
     */
    constructor(
        first_arg: String, group: String,
        second_arg: String,
        third_arg: String
    ) :
            this(9)

    /**
     * The job argument is ignored and classId becomes 11.
     */
    constructor(support: JobSupport?) : this(11)
}
