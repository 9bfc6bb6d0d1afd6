/*
 * Builds the card model for a second consent layer, hands it to a listener, and turns page actions
 * into results for a banner controller. The constructor fixes consentOrPayEnabled and pageIndex
 * from layerPreferences, falling back to the settings flags and page 0. renderCards turns each
 * entry of settingsBundle.entries into a CardItem and then restores saved selections into
 * dataMapper. After that it calls listener.render once with the page model, legal links and button
 * bar, and ends with dataMapper.persist. showLayer maps a PageType ordinal to a viewFactory result
 * that it wraps and passes to bannerController, or it re-shows the banner in consent-or-pay mode.
 */
package unnamed;

import android.content.Context;

import com.usercentrics.sdk.BannerSettings;
import com.usercentrics.sdk.ButtonLayout;
import com.usercentrics.sdk.FirstLayerStyleSettings;
import com.usercentrics.sdk.LegalLinksSettings;
import com.usercentrics.sdk.SecondLayerStyleSettings;
import com.usercentrics.sdk.UsercentricsBanner;
import com.usercentrics.sdk.UsercentricsImage;
import com.usercentrics.sdk.UsercentricsLayout;
import com.usercentrics.sdk.v2.settings.data.ConsentOrPaySettings;
import com.usercentrics.sdk.v2.settings.data.TCF2Settings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.text.StringsKt;

public final class SecondLayerRenderer {
    public static final SecondLayerRendererCompanion Companion = new SecondLayerRendererCompanion();
    public CardsListener cardsListener;
    public final Context context;
    public final DataMapper dataMapper;
    public final ViewFactory viewFactory;
    public final ConsentRepository consentRepository;
    /**
     * Read in the constructor for the consent-or-pay fallback and in renderCards for entries,
     * legal info and flags, so it must be set before either of them runs.
     */
    public SettingsBundle settingsBundle;
    public final String controllerId;
    public final SecondLayerStyleSettings secondLayerStyle;
    public final LayerPreferences layerPreferences;
    public final UsercentricsImage logo;
    /**
     * Supplies the label texts for built rows, the controller id used by buildHeader, and the
     * consent texts passed to the button bar.
     */
    public ViewFactory uiLayerSettings;
    public final LinkLabels linkLabels;
    public final boolean hasBranding;
    public final com.usercentrics.sdk.c bannerController;
    public final LegalLinksSettings legalLinksSettings;
    /**
     * Built in the constructor; its builder creates the link actions and the rows for custom or
     * extra sub-items in renderCards.
     */
    public final ActionHandlers actionHandlers;
    /**
     * Fixed at construction; in showLayer it decides, for ordinal 4, between a selection result
     * and a plain result.
     */
    public boolean consentOrPayEnabled;
    /**
     * Initial page index placed into the PageModel by renderCards.
     */
    public int pageIndex;

    public SecondLayerRenderer(Context context, DataMapper dataMapper, ViewFactory viewFactory, ConsentRepository consentRepository, SettingsBundle settingsBundle, String controllerId, SecondLayerStyleSettings secondLayerStyle, LayerPreferences layerPreferences, UsercentricsImage logo, ViewFactory uiLayerSettings, LinkLabels linkLabels, boolean hasBranding, com.usercentrics.sdk.c bannerController, LegalLinksSettings legalLinksSettings, Integer integer) {
        this.context = context;
        this.dataMapper = dataMapper;
        this.viewFactory = viewFactory;
        this.consentRepository = consentRepository;
        this.settingsBundle = settingsBundle;
        this.controllerId = controllerId;
        this.secondLayerStyle = secondLayerStyle;
        this.layerPreferences = layerPreferences;
        this.logo = logo;
        this.uiLayerSettings = uiLayerSettings;
        this.linkLabels = linkLabels;
        this.hasBranding = hasBranding;
        this.bannerController = bannerController;
        this.legalLinksSettings = legalLinksSettings;
        // Three callbacks are bundled here, each referenced by name and descriptor string: openUrl
        // bound to the context, and this renderer's showCookiesDialog and showSDKDialog, so the
        // handlers can call back into the renderer.
        this.actionHandlers = new ActionHandlers(new FunctionReference(1, context, UrlOpener.class, "openUrl", "openUrl(Landroid/content/Context;Ljava/lang/String;)V", 1, 14), new FunctionReference(1, this, SecondLayerRenderer.class, "showCookiesDialog", "showCookiesDialog(Lcom/usercentrics/sdk/models/settings/PredefinedUIStorageInformationButtonInfo;)V", 0, 15), new FunctionReference(1, this, SecondLayerRenderer.class, "showSDKDialog", "showSDKDialog(Lcom/usercentrics/sdk/models/settings/PredefinedUISDKButtonInfo;)V", 0, 16));
        Boolean consentOrPay;
        // A non-null consentOrPay preference wins; otherwise settingsBundle.flags.enabled is used,
        // which is why settingsBundle must be assigned above this line.
        this.consentOrPayEnabled = layerPreferences != null && (consentOrPay = layerPreferences.consentOrPay) != null ? consentOrPay.booleanValue() : ((ConsentFlags) this.settingsBundle.flags).enabled;
        Integer initialPage;
        // Defaults to 0 when layerPreferences or its initialPage is null; for example, an
        // initialPage of 2 gives pageIndex 2.
        int intValue = layerPreferences == null || (initialPage = layerPreferences.initialPage) == null ? 0 : initialPage.intValue();
        // Boxing and unboxing again leaves the value unchanged.
        this.pageIndex = Integer.valueOf(intValue).intValue();
    }

    /**
     * Builds every card before rendering, so the listener sees one complete page; an unmatched
     * content or sub-content type returns early and skips restore, render and persist, and an
     * unsupported card content throws out of the method.
     */
    public final void renderCards(CardsListener listener) {
        Iterable entries = (List) this.settingsBundle.entries;
        // The size hint only sets the initial capacity; the list still gets exactly one CardItem
        // per entry, in entry order.
        ArrayList arrayList = new ArrayList<>(CollectionUtils.sizeOrDefault(entries, 10));
        Iterator it = entries.iterator();
        DataMapper dataMapper;
        // dataMapper is re-read on each pass so that after the loop it still holds the mapper used
        // for restoring selections and persisting.
        while (true) {
            boolean hasNext = it.hasNext();
            dataMapper = this.dataMapper;
            if (!hasNext) {
                break;
            }
            EntryItem entryItem = (EntryItem) it.next();
            ContentItem contentItem = entryItem.content;
            String str = entryItem.title;
            CardItem cardItem;
            // Service-group content gets fully built items with detail rows, purpose links and
            // exemption info; OtherContent delegates each item to ItemMapper.
            if (contentItem instanceof ServiceGroupsContent) {
                Iterable groups = ((ServiceGroupsContent) contentItem).groups;
                ArrayList arrayList2 = new ArrayList<>(CollectionUtils.sizeOrDefault(groups, 10));
                for (ServiceGroup serviceGroup : (Iterable<ServiceGroup>) groups) {
                    String str2 = serviceGroup.title;
                    Iterable services = serviceGroup.services;
                    ArrayList arrayList3 = new ArrayList<>(CollectionUtils.sizeOrDefault(services, 10));
                    for (Service service : (Iterable<Service>) services) {
                        // Consent is looked up once per service and later paired with the
                        // service's main purpose link.
                        ConsentItem consentItem = dataMapper.consentFor(service);
                        ViewFactory layerSettings = this.uiLayerSettings;
                        ActionHandlers actionHandlers = this.actionHandlers;
                        CardContent cardContent = service.content;
                        ServiceStatus serviceStatus = service.status;
                        Item item;
                        // ServiceCardContent yields detailed rows, TextCardContent yields a single
                        // text row, and any other content throws UnsupportedContentError.
                        if (cardContent instanceof ServiceCardContent) {
                            ServiceCardDetail serviceCardDetail = ((ServiceCardContent) cardContent).detail;
                            Iterable customRows = serviceCardDetail.customRows;
                            SettingsBundle builder = actionHandlers.builder;
                            ArrayList rows;
                            // When customRows is present it replaces the whole built-in row set,
                            // so level, extraItem, info and links are ignored for that service.
                            if (customRows != null) {
                                rows = new ArrayList<>(CollectionUtils.sizeOrDefault(customRows, 10));
                                for (SubItem subItem : (Iterable<SubItem>) customRows) {
                                    SubContent subContent = subItem.content;
                                    Row row;
                                    // Text sub-content becomes a title-and-text row; link
                                    // sub-content becomes a row whose Link carries an action built
                                    // from the same URL; other sub-content is left to
                                    // builder.rowFor.
                                    if (subContent instanceof SubContentText) {
                                        String title = subItem.title;
                                        String text = ((SubContentText) subContent).text;
                                        row = new Row(title, text, null, null, null, 60);
                                    } else if (subContent instanceof SubContentLink) {
                                        String url = ((SubContentLink) subContent).url;
                                        String title = subItem.title;
                                        row = new Row(title, null, new Link(url, new Action(17, builder, url)), null, null, 58);
                                    } else {
                                        if (!(subContent instanceof SubContentOther)) {
                                            // Reaching here abandons the whole render, not just
                                            // this row.
                                            Unreachable.noMatch();
                                            return;
                                        }
                                        row = builder.rowFor(subItem);
                                    }
                                    rows.add(row);
                                }
                            } else {
                                SubItem extraItem = serviceCardDetail.extraItem;
                                ServiceInfo serviceInfo = serviceCardDetail.info;
                                ServiceDetail serviceDetail = serviceCardDetail.links;
                                // The extra row is computed for every detail but is included only
                                // in the full row list, not in the SHORT one.
                                Row extraRow = extraItem != null ? builder.rowFor(extraItem) : null;
                                Level level = serviceCardDetail.level;
                                // SHORT keeps six rows: header, summary, purpose, category,
                                // location and storage. A null or any other level builds the full
                                // list of sixteen candidates.
                                if (level != null && level == Level.SHORT) {
                                    // Rows keep the order of this array; unbuilt rows are simply
                                    // absent from the candidates.
                                    rows = Lists.ofNonNull(new BaseRow[]{SettingsBundle.headerRow(serviceCardDetail, layerSettings), SettingsBundle.summaryRow(serviceCardDetail, layerSettings), SettingsBundle.purposeRow(serviceCardDetail, layerSettings), SettingsBundle.categoryRow(serviceCardDetail, layerSettings), SettingsBundle.locationRow(serviceCardDetail, layerSettings), SettingsBundle.storageRow(serviceCardDetail, layerSettings)});
                                } else {
                                    Row n = SettingsBundle.headerRow(serviceCardDetail, layerSettings);
                                    LayerTexts layerTexts = (LayerTexts) layerSettings.texts;
                                    DataMapper infoLabels = (DataMapper) layerTexts.infoLabels;
                                    ConsentTexts consentTexts = (ConsentTexts) layerTexts.linkTitles;
                                    Row m = SettingsBundle.summaryRow(serviceCardDetail, layerSettings);
                                    Row g = SettingsBundle.purposeRow(serviceCardDetail, layerSettings);
                                    // A primary entries row exists only when the list is
                                    // non-empty; its title and description come from
                                    // primaryEntriesLabel, and the entries themselves become its
                                    // list.
                                    ArrayList primaryEntries = ListUtils.toArrayList(serviceCardDetail.primaryEntries);
                                    Row primaryEntriesRow;
                                    if (!primaryEntries.isEmpty()) {
                                        TextPair textPair = (TextPair) layerTexts.primaryEntriesLabel;
                                        primaryEntriesRow = new Row(textPair.title, textPair.description, null, null, primaryEntries, 44);
                                    } else {
                                        primaryEntriesRow = null;
                                    }
                                    Row f = SettingsBundle.categoryRow(serviceCardDetail, layerSettings);
                                    // useDefaultEntries swaps the detail's own secondary entries
                                    // for Defaults.entries before the emptiness check.
                                    ArrayList secondaryEntries = ListUtils.toArrayList(serviceCardDetail.useDefaultEntries ? Defaults.entries : serviceCardDetail.secondaryEntries);
                                    Row secondaryEntriesRow;
                                    if (!secondaryEntries.isEmpty()) {
                                        TextPair textPair2 = (TextPair) layerTexts.secondaryEntriesLabel;
                                        secondaryEntriesRow = new Row(textPair2.title, textPair2.description, null, null, secondaryEntries, 44);
                                    } else {
                                        secondaryEntriesRow = null;
                                    }
                                    String primaryText;
                                    // A missing serviceInfo leaves both info-text rows unbuilt.
                                    if (serviceInfo != null) {
                                        primaryText = serviceInfo.primaryText;
                                    } else {
                                        primaryText = null;
                                    }
                                    Row primaryTextRow;
                                    // The row needs a non-null text for which StringsKt.F returns
                                    // false; it is titled with infoLabels.primaryTitle.
                                    if (primaryText != null && !StringsKt.F(primaryText)) {
                                        primaryTextRow = new Row((String) infoLabels.primaryTitle, primaryText, null, null, null, 60);
                                    } else {
                                        primaryTextRow = null;
                                    }
                                    Row noteRow;
                                    // The note row takes its title from layerTexts.noteTitle and
                                    // is built under the same StringsKt.F test as the other text
                                    // rows.
                                    if (!StringsKt.F(serviceCardDetail.note)) {
                                        noteRow = new Row((String) layerTexts.noteTitle, serviceCardDetail.note, null, null, null, 60);
                                    } else {
                                        noteRow = null;
                                    }
                                    String secondaryText;
                                    if (serviceInfo != null) {
                                        secondaryText = serviceInfo.secondaryText;
                                    } else {
                                        secondaryText = null;
                                    }
                                    Row secondaryTextRow;
                                    if (secondaryText != null && !StringsKt.F(secondaryText)) {
                                        // Unlike the primary text, the secondary text becomes the
                                        // row's list, with both title and description taken from
                                        // infoLabels.
                                        List secondaryTextList = kotlin.collections.a_2.c(secondaryText);
                                        secondaryTextRow = new Row((String) infoLabels.secondaryTitle, (String) infoLabels.secondaryDescription, null, null, secondaryTextList, 44);
                                    } else {
                                        secondaryTextRow = null;
                                    }
                                    Row h = SettingsBundle.locationRow(serviceCardDetail, layerSettings);
                                    String mainUrl;
                                    // Each of the four URLs of serviceDetail becomes a link row
                                    // labelled from consentTexts; a null serviceDetail produces
                                    // none of them.
                                    if (serviceDetail != null) {
                                        mainUrl = serviceDetail.mainUrl;
                                    } else {
                                        mainUrl = null;
                                    }
                                    Row mainUrlRow;
                                    if (mainUrl != null && !StringsKt.F(mainUrl)) {
                                        mainUrlRow = new Row(consentTexts.mainLabel, null, new Link(mainUrl, new Action(17, builder, mainUrl)), null, null, 58);
                                    } else {
                                        mainUrlRow = null;
                                    }
                                    String primaryUrl;
                                    if (serviceDetail != null) {
                                        primaryUrl = serviceDetail.primaryUrl;
                                    } else {
                                        primaryUrl = null;
                                    }
                                    Row primaryUrlRow;
                                    if (primaryUrl != null && !StringsKt.F(primaryUrl)) {
                                        primaryUrlRow = new Row(consentTexts.primaryLabel, null, new Link(primaryUrl, new Action(17, builder, primaryUrl)), null, null, 58);
                                    } else {
                                        primaryUrlRow = null;
                                    }
                                    String additionalUrl;
                                    if (serviceDetail != null) {
                                        additionalUrl = serviceDetail.additionalUrl;
                                    } else {
                                        additionalUrl = null;
                                    }
                                    Row additionalUrlRow;
                                    if (additionalUrl != null && !StringsKt.F(additionalUrl)) {
                                        additionalUrlRow = new Row(consentTexts.additionalLabel, null, new Link(additionalUrl, new Action(17, builder, additionalUrl)), null, null, 58);
                                    } else {
                                        additionalUrlRow = null;
                                    }
                                    String secondaryUrl;
                                    if (serviceDetail != null) {
                                        secondaryUrl = serviceDetail.secondaryUrl;
                                    } else {
                                        secondaryUrl = null;
                                    }
                                    Row secondaryUrlRow;
                                    if (secondaryUrl != null && !StringsKt.F(secondaryUrl)) {
                                        secondaryUrlRow = new Row(consentTexts.secondaryLabel, null, new Link(secondaryUrl, new Action(17, builder, secondaryUrl)), null, null, 58);
                                    } else {
                                        secondaryUrlRow = null;
                                    }
                                    // The full order is fixed here: header, summary, purpose,
                                    // primary entries, category, secondary entries, info text,
                                    // note, secondary info, location, the four URL rows, extra
                                    // row, storage.
                                    rows = Lists.ofNonNull(new BaseRow[]{n, m, g, primaryEntriesRow, f, secondaryEntriesRow, primaryTextRow, noteRow, secondaryTextRow, h, mainUrlRow, primaryUrlRow, additionalUrlRow, secondaryUrlRow, extraRow, SettingsBundle.storageRow(serviceCardDetail, layerSettings)});
                                }
                            }
                            PurposeLinkItem mainLinkItem = service.purposeLink;
                            // The main purpose link reuses the consent looked up for the service;
                            // each entry of purposeLinks instead gets its own consent from
                            // consentForPurpose keyed by the service id.
                            PurposeLink purposeLink = mainLinkItem != null ? new PurposeLink(mainLinkItem, consentItem) : null;
                            Iterable linkItems = service.purposeLinks;
                            ArrayList purposeLinks;
                            if (linkItems != null) {
                                purposeLinks = new ArrayList<>(CollectionUtils.sizeOrDefault(linkItems, 10));
                                for (PurposeLinkItem purposeLinkItem : (Iterable<PurposeLinkItem>) linkItems) {
                                    ConsentItem linkConsent = dataMapper.consentForPurpose(service.id, purposeLinkItem);
                                    purposeLinks.add(new PurposeLink(purposeLinkItem, linkConsent));
                                }
                            } else {
                                purposeLinks = null;
                            }
                            String str8 = service.id;
                            String str9 = service.name;
                            String str10 = service.description;
                            // The status label is null when the service has no status.
                            String str11 = serviceStatus != null ? serviceStatus.label : null;
                            // The exempted label is set only for details flagged exempted; text
                            // cards never carry it.
                            String exemptedLabel = serviceCardDetail.exempted ? "Exempted" : null;
                            item = new Item(str8, str9, str10, purposeLink, rows, purposeLinks, str11, exemptedLabel);
                        } else {
                            if (!(cardContent instanceof TextCardContent)) {
                                throw new UnsupportedContentError("Not supported card content");
                            }
                            String str12 = ((TextCardContent) cardContent).text;
                            String str13 = service.id;
                            String str14 = service.name;
                            String str15 = service.description;
                            // A text card has one row holding the text in its second position, and
                            // no purpose links.
                            List textRows = kotlin.collections.a_2.c(new Row(null, str12, null, null, null, 60));
                            String statusLabel = serviceStatus != null ? serviceStatus.label : null;
                            item = new Item(str13, str14, str15, null, textRows, null, statusLabel, null);
                        }
                        arrayList3.add(item);
                    }
                    // buildHeader returns null for groups without a header, so the card may have
                    // no header.
                    ServiceHeader header = buildHeader(serviceGroup);
                    List exemptedIds = serviceGroup.exemptedIds;
                    ExemptInfo exemptInfo;
                    // Exemption info exists only when the group lists exempted ids.
                    if (exemptedIds.isEmpty()) {
                        exemptInfo = null;
                    } else {
                        ArrayList exemptedServices = new ArrayList<>();
                        // Services are matched to the exempted ids by service id, so an id with no
                        // matching service adds nothing here.
                        for (Object next : services) {
                            if (exemptedIds.contains(((Service) next).id)) {
                                exemptedServices.add(next);
                            }
                        }
                        // True only when every exempted service has a purpose link whose value is off
                        boolean allOff = true;
                        // A service with no purpose link counts as not off. For example, exempted
                        // A with its link off and B with no link gives false, and no matching
                        // services at all gives true.
                        for (Object next : exemptedServices) {
                            PurposeLinkItem linkItem = ((Service) next).purposeLink;
                            if (linkItem != null && !linkItem.value) {
                                continue;
                            }
                            allOff = false;
                            break;
                        }
                        // The count comes from the id list, not from the matched services; three
                        // ids with two matching services still reads 3.
                        String exemptText = exemptedIds.size() + " services currently marked as exempted";
                        // The callback receives this renderer together with the group's exempted
                        // id list.
                        ExemptionCallback exemptionCallback = new ExemptionCallback(21, this, exemptedIds);
                        exemptInfo = new ExemptInfo(exemptText, allOff, exemptionCallback);
                    }
                    // Service-group cards carry exemption info and no footer; cards built from
                    // OtherContent carry the group footer and no exemption info.
                    arrayList2.add(new ServiceCard(str2, arrayList3, header, exemptInfo, null, 16));
                }
                cardItem = new CardItem(str, arrayList2);
            } else {
                if (!(contentItem instanceof OtherContent)) {
                    Unreachable.noMatch();
                    return;
                }
                Iterable otherGroups = ((OtherContent) contentItem).groups;
                ArrayList arrayList6 = new ArrayList<>(CollectionUtils.sizeOrDefault(otherGroups, 10));
                for (ServiceGroup serviceGroup2 : (Iterable<ServiceGroup>) otherGroups) {
                    String str19 = serviceGroup2.title;
                    Iterable otherServices = serviceGroup2.services;
                    ArrayList arrayList7 = new ArrayList<>(CollectionUtils.sizeOrDefault(otherServices, 10));
                    for (Service service2 : (Iterable<Service>) otherServices) {
                        // Each item is built by ItemMapper from the service, its consent and the
                        // mapper itself.
                        arrayList7.add(ItemMapper.map(service2, dataMapper.consentFor(service2), dataMapper));
                    }
                    arrayList6.add(new ServiceCard(str19, arrayList7, buildHeader(serviceGroup2), null, serviceGroup2.footer, 8));
                }
                cardItem = new CardItem(str, arrayList6);
            }
            arrayList.add(cardItem);
        }
        // The page index was fixed at construction and does not change during rendering.
        PageModel pageModel = new PageModel(this.pageIndex, arrayList);
        LayerPreferences layerPreferences = this.layerPreferences;
        // Saved items are restored only when both layerPreferences and its savedItems exist.
        if (layerPreferences != null) {
            Iterable savedItems = layerPreferences.savedItems;
            if (savedItems != null) {
                int capacity = MapUtils.capacityFor(CollectionUtils.sizeOrDefault(savedItems, 10));
                // The capacity never goes below 16. The map keeps keys in first-seen order, and a
                // duplicate key keeps the later item's value.
                LinkedHashMap map = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
                for (Object prefItem : savedItems) {
                    map.put(((PrefItem) prefItem).key, prefItem);
                }
                // Selections are restored after all cards are built and before the listener
                // renders them.
                dataMapper.restoreSelections((Iterable) map.keySet(), new PreferenceLookup(map, 7));
            }
        }
        TranslationInfo translationInfo = (TranslationInfo) this.settingsBundle.legalInfo;
        LegalLinksRenderer legalLinksRenderer = new LegalLinksRenderer(translationInfo, this.legalLinksSettings, this);
        ConsentFlags consentFlags = (ConsentFlags) this.settingsBundle.flags;
        SecondLayerStyleSettings secondLayerStyleSettings = this.secondLayerStyle;
        // Without second-layer style settings the button bar gets a null layout.
        ButtonLayout buttonLayout = secondLayerStyleSettings != null ? secondLayerStyleSettings.getButtonLayout() : null;
        ConsentTexts consentTexts = (ConsentTexts) this.uiLayerSettings.config;
        // The listener receives the page, a legal-links renderer and a button bar, each holding
        // this renderer as their third or last argument.
        listener.render(pageModel, legalLinksRenderer, new ButtonBarModel(consentFlags, this.hasBranding, buttonLayout, consentTexts, this.linkLabels, this));
        // Persisting runs only after a render that reached this point.
        dataMapper.persist();
    }

    /**
     * Returns null when the group has no header. A null controller id becomes an empty string, and
     * the copy action refers back to onCopyControllerId by name.
     */
    public final ServiceHeader buildHeader(ServiceGroup serviceGroup) {
        HeaderInfo headerInfo = serviceGroup.header;
        if (headerInfo == null) {
            return null;
        }
        String str = ((ControllerInfo) this.uiLayerSettings.details).controllerId;
        if (str == null) {
            str = "";
        }
        return new ServiceHeader(headerInfo.title, headerInfo.description, str, new NoArgFunctionReference(0, this, SecondLayerRenderer.class, "onCopyControllerId", "onCopyControllerId()V", 0, 9));
    }

    public final void showLayer(PageType pageType) {
        // Branches on the ordinal, so reordering the PageType constants changes which action each
        // page triggers.
        switch (pageType.ordinal()) {
            case 0:
                // Ordinal 0 wraps a plain second-layer result and passes it to bannerController.
                this.bannerController.a(ResultWrapper.wrap(this.viewFactory.createResult(LayerLevel.SECOND_LAYER)));
                return;
            case 1:
                SecondLayerMode standardMode = SecondLayerMode.STANDARD;
                SecondLayerMode consentOrPayMode = SecondLayerMode.CONSENT_OR_PAY;
                LayerLevel layerLevel = LayerLevel.SECOND_LAYER;
                ViewFactory viewFactory = this.viewFactory;
                SettingsContext settingsContext = (SettingsContext) viewFactory.details;
                UiVariant uiVariant = (UiVariant) viewFactory.config;
                TCF2Settings tcf2Settings;
                ConsentOrPaySettings consentOrPay;
                SecondLayerMode mode;
                // Consent-or-pay mode applies only when the UI variant is TCF, the TCF2 settings
                // and their l0 are non-null, l0's a flag is true, and the status provider reports
                // not completed; every other case stays standard.
                if (uiVariant == UiVariant.TCF && (tcf2Settings = ((DefaultSettingsProvider) settingsContext.settingsProvider).tcf2Settings()) != null && (consentOrPay = tcf2Settings.l0) != null && consentOrPay.a && !((DefaultStatusProvider) settingsContext.statusProvider).isCompleted()) {
                    mode = consentOrPayMode;
                } else {
                    mode = standardMode;
                }
                if (mode.equals(consentOrPayMode)) {
                    UsercentricsBanner usercentricsBanner = this.bannerController.a;
                    Context context = usercentricsBanner.getContext();
                    // With no banner context or no factory holder, this branch does nothing at
                    // all.
                    if (context != null) {
                        PredefinedUIFactoryHolder factoryHolder = usercentricsBanner.lastPredefinedUIFactoryHolder;
                        if (factoryHolder != null) {
                            BannerSettings bannerSettings = usercentricsBanner.settings;
                            FirstLayerStyleSettings firstLayerStyleSettings;
                            UsercentricsLayout layout;
                            // The layout comes from the banner's first-layer style settings when
                            // each step is non-null; otherwise it is derived from the legacy
                            // layout type.
                            if (bannerSettings == null || (firstLayerStyleSettings = bannerSettings.getFirstLayerStyleSettings()) == null || (layout = firstLayerStyleSettings.getLayout()) == null) {
                                layout = com.usercentrics.sdk.a_2.a(factoryHolder.factory.legacyService.legacyData.layoutSettings.layoutType);
                            }
                            BannerDialog dialog = usercentricsBanner.dialog;
                            // The banner's dialog field is cleared before deciding how to show the
                            // layer, whichever branch follows.
                            usercentricsBanner.dialog = null;
                            if (dialog != null) {
                                // Show the layer only after the open dialog has been dismissed
                                PendingLayerShow pendingLayerShow = new PendingLayerShow(usercentricsBanner, context, layout, factoryHolder);
                                // The dialog is marked as closing before the dismissal is
                                // requested.
                                dialog.closing = true;
                                dialog.dismissThen(pendingLayerShow);
                                return;
                            }
                            // With no open dialog, the same banner, context, layout and factory
                            // holder go straight to c.b.
                            com.usercentrics.sdk.c.b(usercentricsBanner, context, layout, factoryHolder);
                            return;
                        }
                    }
                } else if (mode.equals(standardMode)) {
                    // Standard mode passes a selection result built from the mapper's current
                    // decisions.
                    this.bannerController.a(ResultWrapper.wrap(viewFactory.createSelectionResult(layerLevel, this.dataMapper.getDecisions())));
                }
                return;
            case 2:
                // Ordinal 2 passes an alternative result built from the current decisions.
                this.bannerController.a(ResultWrapper.wrap(this.viewFactory.createAlternativeResult(LayerLevel.SECOND_LAYER, this.dataMapper.getDecisions())));
                return;
            case 4:
                com.usercentrics.sdk.c usercentricsBannerController = this.bannerController;
                Object viewDef;
                // For ordinal 4, the flag fixed at construction picks a selection result with
                // decisions over a plain result.
                if (this.consentOrPayEnabled) {
                    viewDef = this.viewFactory.createSelectionResult(LayerLevel.SECOND_LAYER, this.dataMapper.getDecisions());
                } else {
                    viewDef = this.viewFactory.createResult(LayerLevel.SECOND_LAYER);
                }
                usercentricsBannerController.a(ResultWrapper.wrap(viewDef));
                return;
            // Ordinal 3 and any other ordinal return without doing anything.
            default:
                return;
        }
    }
}
