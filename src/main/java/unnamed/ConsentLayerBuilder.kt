/*
 * Builds the screen model for a TCF consent layer from the settings, TCF data, localized
 * legal-basis texts, style settings and the lists of services and ad tech providers. buildLayer is
 * the entry point: it builds a header, a footer and two tabs, purposes first and vendors second,
 * and packs them into a ValueTriple. Each tab collects CardSections from private builders that
 * return null when their source list is empty, so those sections are dropped. Flags computed once
 * at construction (showSaveSettings, consentOrPaySettings, showConsentToggles) are read by several
 * builders to choose between editable toggles, read-only content and fixed-legal-basis notes.
 */
package unnamed

import com.usercentrics.sdk.AdTechProvider
import com.usercentrics.sdk.models.settings.ServicesIdStrategy
import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.v2.settings.data.ConsentOrPaySettings
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization

import java.util.ArrayList
import java.util.Locale

/**
 * Turns the constructor inputs into header, footer and tab settings; vendorHolder's second and
 * third values are cast to String and StorageLabels where they are read, so callers must supply
 * those types.
 */
class ConsentLayerBuilder(
    val settings: UsercentricsSettings,
    val tcfData: TCFData,
    val legalBasisLocalization: LegalBasisLocalization,
    val layerConfig: LayerStyleSettings,
    val serviceList: List<ServiceEntry>,
    val nonEssentialServiceList: List<ServiceEntry>,
    val vendorHolder: ValueTriple,
    val controllerId: String,
    val adTechProviders: List<AdTechProvider>,
) : BaseLayerMapper(settings) {
    /**
     * Inverse of a settings flag; it decides whether a save button exists, whether purposes and
     * special features get toggles, and whether category services are built read-only.
     */
    val showSaveSettings: Boolean = !settings.t.z
    val showLegitimateInterest: Boolean = settings.t.A
    /**
     * Kept only when its own `a` flag is true, so a disabled consent-or-pay block behaves exactly
     * like a missing one and no legal basis is ever treated as fixed.
     */
    val consentOrPaySettings: ConsentOrPaySettings? = settings.t.l0?.takeIf { it.a }
    /**
     * With consent or pay active, its `b` flag alone decides the vendor, service and ad tech
     * toggles; otherwise they follow showSaveSettings.
     */
    val showConsentToggles: Boolean = consentOrPaySettings?.b ?: showSaveSettings
    /**
     * The localized label wins; the settings value is used only when the localization has none.
     */
    val settingsLabelId = legalBasisLocalization.a.i ?: settings.t.m0

    /**
     * The tabs list order matters: index 0 is the purposes tab and index 1 the vendors tab.
     */
    fun buildLayer(): ValueTriple {
        val header = buildHeader()
        val footer = buildFooter()
        val purposesTab = buildPurposesTab()
        val vendorsTab = buildVendorsTab()
        return ValueTriple(header, footer, listOf(purposesTab, vendorsTab))
    }

    companion object {
        /**
         * Wraps the label in a right-to-left embedding and the count in a left-to-right embedding
         * (each closed by POP DIRECTIONAL FORMATTING), so the parenthesised number keeps its order
         * in RTL text; for example "Vendors" and "12" give "Vendors (12)" with those control
         * characters around each part.
         */
        @JvmStatic
        fun withCountLabel(label: String, value: String): String =
            "\u202B$label\u202C \u202A($value)\u202C"
    }

    /**
     * Returns zero, one or two toggles, consent always before legitimate interest; when neither
     * flag is set the result is an empty list, not null, which still counts as a non-null toggle
     * argument for CardItem.
     */
    fun buildLegalBasisEntries(item: TcfToggleItem): ArrayList<LegalBasisToggle> =
        ArrayList<LegalBasisToggle>().apply {
            if (item.showConsent)
                add(LegalBasisToggle("consent", settings.t.o, false, 16, item.consent, false))
            if (item.showLegitimateInterest)
                add(LegalBasisToggle("legitimateInterest", settings.t.p, false, 16, item.legitimateInterest, false))
        }

    /**
     * Only links that are not empty survive the filter, so the header may carry zero, one or two
     * links.
     */
    private fun buildHeader(): HeaderSettings {
        val tcf = settings.t
        val headline = tcf.b
        val labels = settings.a
        val links = listOf(
            LegalLink.create(labels.D, settings.f_2, LinkType.PRIVACY_POLICY_LINK),
            LegalLink.create(labels.C, settings.e, LinkType.IMPRINT_LINK)
        ).filterNot { it.isEmpty() }
        // A missing description becomes an empty string; a present one is trimmed of surrounding
        // whitespace.
        val description = tcf.c0?.trim() ?: ""
        val footerDirection = HorizontalAlignment.LEFT
        val languages = ArrayList<LanguageOption>()
        // A language is kept when its upper-cased code is in the supported set or the lookup
        // resolves it; the original spelling, not the upper-cased one, goes into LanguageOption.
        for (language in settings.q) {
            // Locale.ROOT keeps the upper-casing independent of the device locale, where rules
            // such as Turkish dotted i would otherwise change the code.
            val code = language.uppercase(Locale.ROOT)
            if (LanguageCodes.supported.contains(code) || LanguageCodes.lookup(code) != null) {
                languages.add(LanguageOption(language))
            }
        }
        val sortedLanguages = languages.sortedWith(SortComparator(1))
        // the language selector is only offered when there is more than one language
        val languageSelector = if (sortedLanguages.size > 1) {
            // The selected language comes straight from settings.d and is not checked against the
            // filtered list.
            LanguageSelector(sortedLanguages, LanguageOption(settings.d))
        } else {
            null
        }
        return HeaderSettings(
            headline,
            description,
            links,
            footerDirection,
            settings.x?.a,
            languageSelector
        )
    }

    private fun buildFooter(): FooterSettings {
        val tcf = settings.t
        val buttonStyles = layerConfig.buttonStyles
        // The deny-all button is left out entirely when the `N` flag is set; accept-all is always
        // present.
        val denyAllButton = if (tcf.N) {
            null
        } else {
            ButtonSettings(tcf.r, ButtonType.DENY_ALL, buttonStyles.denyAll)
        }
        val acceptAllButton = ButtonSettings(tcf.q, ButtonType.ACCEPT_ALL, buttonStyles.acceptAll)
        val saveButton = if (showSaveSettings) {
            ButtonSettings(tcf.s, ButtonType.SAVE_SETTINGS, buttonStyles.saveSettings)
        } else {
            null
        }
        // ButtonRows receives null for any omitted button and arranges the rest according to the
        // configured layout.
        val buttons = ButtonRows(acceptAllButton, denyAllButton, saveButton, layout = layerConfig.buttonLayout)

        // The powered-by label is added only when `settings.l` is true.
        return FooterSettings(
            if (settings.l) PoweredByLabel("Powered by Usercentrics Consent Management") else null,
            buttons.rows(),
            buttons.columns()
        )
    }

    /**
     * Sections appear in a fixed order (purposes, special purposes, features, special features,
     * categories); builders that return null are skipped without leaving gaps.
     */
    private fun buildPurposesTab(): TabSettings {
        val sections = ArrayList<CardSection>()
        buildPurposesSection()?.let { sections.add(it) }
        buildSpecialPurposesSection()?.let { sections.add(it) }
        buildFeaturesSection()?.let { sections.add(it) }
        buildSpecialFeaturesSection()?.let { sections.add(it) }
        buildCategoriesSection()?.let { sections.add(it) }
        return TabSettings(settings.t.c, PurposeTabContent(sections))
    }

    private fun buildPurposesSection(): CardSection? {
        val tcf = settings.t
        val items = when {
            // The emptiness check looks at tcfData.b while the items themselves come from
            // TcfItemMapper.purposes.
            tcfData.b.isEmpty() -> emptyList<CardItem>()
            else -> TcfItemMapper.purposes(tcfData).map { purpose ->
                TcfToggleItem(purpose, false, showLegitimateInterest)
            }.map { item ->
                val tcfId = item.tcfId
                // with consent or pay, a purpose without a flexible restriction has a fixed legal basis
                val isFixed = consentOrPaySettings != null && run {
                    // With a restriction list present, the purpose is fixed unless some
                    // restriction has the same id and type FLEXIBLE in any case. Without one, the
                    // per-id map is used: for id 3, {"3": "Flexible"} means not fixed, while a
                    // missing "3" yields null, which never equals "flexible", so the purpose is
                    // fixed.
                    val restrictions = tcf.f0?.d
                    if (restrictions != null) {
                        restrictions.none { restriction ->
                            restriction.a == tcfId && restriction.b.equals("FLEXIBLE", ignoreCase = true)
                        }
                    } else {
                        !consentOrPaySettings.c[tcfId.toString()].equals("flexible", ignoreCase = true)
                    }
                }
                // Toggles appear only when the basis is not fixed and saving is enabled, and the
                // note only when fixed; with saving disabled and no fixed basis, both are null.
                CardItem(
                    item,
                    PurposeContent(
                        DescriptionContent(tcf.F, item.description, item.illustrations),
                        VendorCountLink(tcf.d, item.vendorCount.toString())
                    ),
                    if (!isFixed && showSaveSettings) buildLegalBasisEntries(item) else null,
                    if (isFixed) FixedLegalBasisNote(settingsLabelId) else null
                )
            }
        }
        // An empty purpose list yields null so the tab omits the section.
        return when {
            items.isNotEmpty() -> CardSection(tcf.i, items)
            else -> null
        }
    }

    /**
     * Special purposes are informational only: their cards get no toggles and no fixed-basis note,
     * just an id, a title and a description.
     */
    private fun buildSpecialPurposesSection(): CardSection? {
        val tcf = settings.t
        val items = when {
            tcfData.d.isEmpty() -> emptyList<CardItem>()
            else -> tcfData.d.map { purpose ->
                CardItem(
                    ServicesIdStrategy.id(purpose),
                    purpose.d,
                    null,
                    null,
                    DescriptionContent(tcf.F, purpose.a, purpose.b)
                )
            }
        }
        return when {
            items.isNotEmpty() -> CardSection(tcf.n, items)
            else -> null
        }
    }

    private fun buildFeaturesSection(): CardSection? {
        val tcf = settings.t
        val items = when {
            tcfData.a.isEmpty() -> emptyList<CardItem>()
            else -> tcfData.a.map { feature ->
                CardItem(
                    ServicesIdStrategy.id(feature),
                    feature.d,
                    null,
                    null,
                    DescriptionContent(tcf.F, feature.a, feature.b)
                )
            }
        }
        // The section footer prefers the text from tcfData.i and falls back to the localized label
        // when it is null.
        return when {
            items.isNotEmpty() -> CardSection(
                tcf.e,
                items,
                footer = tcfData.i ?: legalBasisLocalization.a.j
            )
            else -> null
        }
    }

    private fun buildSpecialFeaturesSection(): CardSection? {
        val tcf = settings.t
        val items = when {
            tcfData.c.isEmpty() -> emptyList<CardItem>()
            else -> TcfItemMapper.specialFeatures(tcfData).map { entry ->
                val featureId = entry.feature.c
                // with consent or pay, a special feature without a flexible restriction has a fixed legal basis
                val isFixed = consentOrPaySettings != null && run {
                    // Uses the same fixed-basis rule as purposes but reads a separate restriction
                    // list (tcf.n0) and the separate map `d`, keyed by the feature id as a string.
                    val restrictions = tcf.n0
                    if (restrictions != null) {
                        restrictions.none { restriction ->
                            restriction.a == featureId && restriction.b.equals("FLEXIBLE", ignoreCase = true)
                        }
                    } else {
                        !consentOrPaySettings.d[featureId.toString()].equals("flexible", ignoreCase = true)
                    }
                }
                // Here the editable state is passed into the toggle item itself rather than as
                // separate legal basis entries, so the third CardItem argument stays null.
                val item = TcfToggleItem(entry, !isFixed && showSaveSettings)
                CardItem(
                    item,
                    DescriptionContent(tcf.F, item.description, item.illustrations),
                    null,
                    if (isFixed) FixedLegalBasisNote(settingsLabelId) else null
                )
            }
        }
        return when {
            items.isNotEmpty() -> CardSection(tcf.m, items)
            else -> null
        }
    }

    /**
     * The emptiness check uses serviceList, while grouping also receives nonEssentialServiceList.
     */
    private fun buildCategoriesSection(): CardSection? {
        val tcf = settings.t
        val items = when {
            serviceList.isEmpty() -> emptyList<CardItem>()
            else -> TcfItemMapper.groupByCategory(serviceList, nonEssentialServiceList).map { group ->
                if (!showSaveSettings) {
                    // With saving disabled, every service is marked read-only and the card is
                    // built with the service list in a different argument position than in the
                    // editable branch.
                    val services = group.services.map { service ->
                        ServiceDetails(
                            service,
                            readOnly = true,
                            dpsDisplayFormat = settings.E,
                            toggle = toggleFor(service.consent)
                        )
                    }
                    CardItem(group, null, ServiceList(services), group.category.c, null)
                } else {
                    val services = group.services.map { service ->
                        ServiceDetails(
                            service,
                            dpsDisplayFormat = settings.E,
                            toggle = toggleFor(service.consent)
                        )
                    }
                    // The editable branch omits readOnly, so ServiceDetails uses its default for
                    // it.
                    CardItem(group, ServiceList(services), group.category.c)
                }
            }
        }
        return when {
            items.isNotEmpty() -> CardSection(tcf.g, items)
            else -> null
        }
    }

    /**
     * Vendors, services and ad tech providers are added in that order, so the controller card
     * always lands in the last of those present.
     */
    private fun buildVendorsTab(): TabSettings {
        val sections = ArrayList<CardSection>()
        buildVendorsSection()?.let { sections.add(it) }
        buildServicesSection()?.let { sections.add(it) }
        buildAdTechProvidersSection()?.let { sections.add(it) }

        // the controller id is appended as an extra card to the last section
        val lastSection = sections.lastOrNull()
        // Nothing is appended when all three sections are absent, so an empty vendors tab carries
        // no controller id.
        if (lastSection != null) {
            val items = lastSection.items.toMutableList()
            val labels = legalBasisLocalization.a
            items.add(
                CardItem(
                    "",
                    labels.h,
                    null,
                    null,
                    DescriptionContent("", labels.g, ""),
                    null
                )
            )
            val controllerInfo = ControllerIdInfo(legalBasisLocalization.a.f_2, controllerId)
            // The last section is replaced rather than edited: its items are copied, the extra
            // card with an empty id is added, and the new section keeps title, flagged ids and
            // footer while receiving the controller info.
            sections[sections.size - 1] = CardSection(
                lastSection.title,
                items,
                controllerInfo,
                lastSection.flaggedIds,
                lastSection.footer
            )
        }
        return TabSettings(settings.t.d, VendorTabContent(sections))
    }

    private fun buildVendorsSection(): CardSection? {
        val tcf = settings.t
        return when {
            // No vendors means no section, so the services section may become the last one.
            tcfData.f_2.isEmpty() -> null
            else -> tcfData.f_2
                .sortedWith(SharedComparators.vendorOrder)
                .map {
                    // A missing `a` value defaults to false and a missing `e` value to true.
                    VendorState(it.a ?: false, it.e ?: true, it)
                }
                .map { model ->
                    VendorDetails(model, settings, vendorHolder)
                }
                .map { details ->
                    val item = details.item
                    val vendor = details.vendor
                    val detailSettings = details.settings
                    val legitimateInterestLabel = detailSettings.a.l
                    val claimText = details.holder.second as String
                    // The claim entry needs a non-blank label, non-blank claim text and vendor.t
                    // exactly true; null counts as false.
                    val hasClaim = !legitimateInterestLabel.isBlank() && !claimText.isBlank()
                    val claimEntry = if (vendor.t == true && hasClaim) {
                        InfoEntry(legitimateInterestLabel, TextContent(claimText))
                    } else {
                        null
                    }
                    // Both URL entries resolve the vendor URLs for the language separately; each
                    // entry is dropped when its URL is null.
                    val privacyPolicyEntry = VendorUrls.forLanguage(vendor, detailSettings)?.b?.let {
                        InfoEntry(detailSettings.a.D, LinkContent(it))
                    }
                    val legitimateInterestUrlEntry = VendorUrls.forLanguage(vendor, detailSettings)?.c?.let {
                        InfoEntry(details.labels().D, LinkContent(it))
                    }
                    // A null max age stays null instead of becoming zero.
                    val maxAgeSeconds = vendor.o?.toLong()
                    val storage = StorageInfo(
                        maxAgeSeconds,
                        vendor.p,
                        vendor.q,
                        vendor.r,
                        vendor.s,
                        details.holder.third as StorageLabels,
                        null
                    )
                    // listOfNotNull keeps the listed order and drops every absent entry, so a
                    // vendor card shows only the details it has.
                    val entries = listOfNotNull(
                        details.purposesEntry,
                        details.legitimateInterestEntry,
                        details.specialPurposesEntry,
                        details.featuresEntry,
                        details.specialFeaturesEntry,
                        details.dataCategoriesEntry,
                        claimEntry,
                        privacyPolicyEntry,
                        legitimateInterestUrlEntry,
                        StorageInfoFormatter(9, storage, false).build(),
                        details.retentionEntry
                    )
                    // Vendor toggles follow showConsentToggles, not showSaveSettings, so consent
                    // or pay can enable them even when saving is disabled.
                    CardItem(
                        item,
                        ServiceCardContent(ServiceDetails(id = item.id, entries = entries)),
                        if (showConsentToggles) buildLegalBasisEntries(item) else null
                    )
                }
                .let { vendorItems ->
                    CardSection(
                        withCountLabel(tcf.f_2, vendorItems.size.toString()),
                        vendorItems
                    )
                }
        }
    }

    /**
     * Only an empty input list yields null; if every service is hidden the section is still built,
     * with zero items and the count 0 in its title.
     */
    private fun buildServicesSection(): CardSection? {
        val tcf = settings.t
        return when {
            nonEssentialServiceList.isEmpty() -> null
            else -> {
                val visibleServices = nonEssentialServiceList.filter { !it.isHidden }
                val items = visibleServices.map { service ->
                    val usesCookies = service.usesCookies
                    // Storage details are omitted only when both the cookie flag and the max age
                    // are null; either one alone is enough to build them.
                    val storageEntry = if (usesCookies == null && service.cookieMaxAgeSeconds == null) {
                        null
                    } else {
                        val storage = StorageInfo(
                            service.cookieMaxAgeSeconds,
                            usesCookies,
                            service.deviceStorageDisclosureUrl,
                            null,
                            null,
                            vendorHolder.third as StorageLabels,
                            service.deviceStorage
                        )
                        // Unlike the vendor storage, service storage also carries the service's
                        // own device storage data and the formatter's last argument is true.
                        StorageInfoFormatter(9, storage, true).build()
                    }
                    val content = ServiceCardContent(
                        ServiceDetails(
                            service,
                            storageEntry,
                            dpsDisplayFormat = settings.E,
                            toggle = toggleFor(service.consent)
                        )
                    )
                    // The toggle passes isEssential and treats a null isLocked as false.
                    val legalBasisEntry = if (showConsentToggles) {
                        LegalBasisToggle(
                            "consent",
                            null,
                            service.isEssential,
                            2,
                            service.consent.status,
                            service.isLocked ?: false
                        )
                    } else {
                        null
                    }
                    CardItem(service, legalBasisEntry, content)
                }
                val title = withCountLabel(tcf.h, items.size.toString())
                // Locked ids are taken from visible services only and require isLocked to be
                // exactly true.
                val lockedServiceIds = visibleServices
                    .filter { it.isLocked == true }
                    .map { ServicesIdStrategy.id(it) }
                CardSection(title, items, flaggedIds = lockedServiceIds)
            }
        }
    }

    /**
     * No providers means no section; otherwise every provider gets one card.
     */
    private fun buildAdTechProvidersSection(): CardSection? {
        val tcf = settings.t
        return when {
            adTechProviders.isEmpty() -> null
            else -> adTechProviders.map { adTechProvider ->
                val id = ServicesIdStrategy.id(adTechProvider)
                val title = adTechProvider.b
                val detailsId = ServicesIdStrategy.id(adTechProvider)
                // The provider info uses empty strings for its first three fields and only the
                // provider's `c` value.
                val providerInfo = AdTechProviderInfo("", "", "", adTechProvider.c)
                val content = ServiceCardContent(ServiceDetails(id = detailsId, providerInfo = providerInfo))
                // The ad tech toggle reads its state from the provider's `d` value and is never
                // marked essential or locked.
                val legalBasisEntry = if (showConsentToggles) {
                    LegalBasisToggle("consent", null, false, 18, adTechProvider.d, false)
                } else {
                    null
                }
                // The section title is null when tcf.j0 is null; otherwise it is the
                // count-labelled form of that text.
                CardItem(id, title, "", legalBasisEntry, content)
            }.let { providerItems ->
                CardSection(
                    tcf.j0?.let { withCountLabel(it, providerItems.size.toString()) },
                    providerItems
                )
            }
        }
    }
}
