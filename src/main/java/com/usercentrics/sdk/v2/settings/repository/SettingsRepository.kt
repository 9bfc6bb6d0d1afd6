/*
 * Fetches settings, service templates, translations, ad-tech providers and declarations through
 * one NetworkOrchestrator subclass, with the constructor overload choosing the variant. Each
 * overload stores the API object and a classId, and most also set a starting language. etagKey
 * then builds a key from classId and currentLanguage. The fetch methods write currentLanguage
 * first, then hand a request lambda to resolveHttpBody2 or resolveHttp2 and decode the returned
 * JSON with kotlinx.serialization. Fixed texts are built lazily into companion fields and shared
 * by every instance.
 */
package com.usercentrics.sdk.v2.settings.repository

import com.usercentrics.sdk.AdTechProvider
import com.usercentrics.sdk.acm.data.AdditionalConsentModeListResponse
import com.usercentrics.sdk.acm.repository.`AdditionalConsentModeRemoteRepositoryImpl$loadAdTechProviderList$response$1`
import com.usercentrics.sdk.core.application.NetworkStrategyImpl
import com.usercentrics.sdk.core.json.JsonParser
import com.usercentrics.sdk.core.json.json
import com.usercentrics.sdk.domain.api.http.HttpResponse
import com.usercentrics.sdk.errors.CacheException
import com.usercentrics.sdk.log.UsercentricsLogger
import com.usercentrics.sdk.services.api.NewServiceTemplates
import com.usercentrics.sdk.v2.etag.cache.EtagCacheStorage
import com.usercentrics.sdk.v2.language.api.LanguageApi
import com.usercentrics.sdk.v2.network.NetworkOrchestrator
import com.usercentrics.sdk.v2.ruleset.api.RuleSetApi
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import com.usercentrics.sdk.v2.tcf.repository.`TCFDeclarationsRepository$fetchDeclarations$response$1`
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization
import com.usercentrics.sdk.v2.translation.repository.`TranslationRepository$fetchTranslations$response$1`
import com.usercentrics.tcf.core.model.gvl.Declarations
import kotlinx.serialization.decodeFromString

/**
 * One class covers several repository roles; classId, set only in the constructors, is the single
 * switch that etagKey reads.
 */
public class SettingsRepository : NetworkOrchestrator {
  // Selects which repository variant this instance serves; it decides the etag key.
  @JvmField
  public val classId: Int

  /**
   * Holds either a LanguageApi or a RuleSetApi; fetchSettings casts it to LanguageApi, so it
   * expects an instance made by one of the LanguageApi constructors.
   */
  @JvmField
  public val api: Any

  /**
   * Language that etagKey appends to its prefix; every fetch except loadAdTechProviderList
   * overwrites it with a String before its request.
   */
  @JvmField
  public var currentLanguage: Any? = null

  public constructor(
    api: LanguageApi,
    jsonParser: JsonParser,
    logger: UsercentricsLogger,
    etagCacheStorage: EtagCacheStorage,
    networkStrategy: NetworkStrategyImpl
  ) : super(logger, etagCacheStorage, networkStrategy) {
    // Variant 1 is the only one whose etag key ignores currentLanguage.
    classId = 1
    this.api = api
    this.currentLanguage = jsonParser
  }

  // The trailing marker parameter only tells this constructor apart from the others.
  public constructor(
    api: LanguageApi,
    jsonParser: JsonParser,
    logger: UsercentricsLogger,
    etagCacheStorage: EtagCacheStorage,
    networkStrategy: NetworkStrategyImpl,
    marker: Byte
  ) : super(logger, etagCacheStorage, networkStrategy) {
    // Variant 0 starts with a built-in language text so etagKey has a value before the first
    // fetch.
    classId = 0
    this.api = api
    // The text is built only while the shared companion field is null, so later instances of this
    // variant reuse the interned string.
    if (initialLanguageClassId0 == null) {
      val cs = CharArray(2)
      cs[1] = (0xffff8129 xor 0xffff8147).toInt().toChar()
      cs[0] = (cs[1].code xor 0xb).toChar()
      initialLanguageClassId0 = String(cs).intern()
    }
    currentLanguage = initialLanguageClassId0
  }

  public constructor(
    api: LanguageApi,
    jsonParser: JsonParser,
    logger: UsercentricsLogger,
    etagCacheStorage: EtagCacheStorage,
    networkStrategy: NetworkStrategyImpl,
    marker: Char
  ) : super(logger, etagCacheStorage, networkStrategy) {
    // The Char marker selects variant 3, which gets its own starting language text.
    classId = 3
    this.api = api
    if (initialLanguageClassId3 == null) {
      val cs = CharArray(2)
      cs[0] = (0x471e xor 0x477b).toChar()
      cs[1] = (cs[0].code xor 0xb).toChar()
      initialLanguageClassId3 = String(cs).intern()
    }
    currentLanguage = initialLanguageClassId3
  }

  public constructor(
    api: LanguageApi,
    jsonParser: JsonParser,
    logger: UsercentricsLogger,
    etagCacheStorage: EtagCacheStorage,
    networkStrategy: NetworkStrategyImpl,
    marker: Int
  ) : super(logger, etagCacheStorage, networkStrategy) {
    // The Int marker selects variant 4.
    classId = 4
    this.api = api
    if (initialLanguageClassId4 == null) {
      val cs = CharArray(2)
      cs[0] = (0xffff99ab xor 0xffff99ce).toInt().toChar()
      cs[1] = (cs[0].code xor 0xb).toChar()
      initialLanguageClassId4 = String(cs).intern()
    }
    currentLanguage = initialLanguageClassId4
  }

  public constructor(
    api: RuleSetApi,
    json: JsonParser,
    logger: UsercentricsLogger,
    etagCacheStorage: EtagCacheStorage,
    networkStrategy: NetworkStrategyImpl
  ) : super(logger, etagCacheStorage, networkStrategy) {
    // The RuleSetApi overload is the only one that yields variant 2.
    classId = 2
    this.api = api
    if (initialLanguageRuleSet == null) {
      val cs = CharArray(2)
      cs[1] = (0x947 xor 0x929).toChar()
      cs[0] = (cs[1].code xor 0xb).toChar()
      initialLanguageRuleSet = String(cs).intern()
    }
    currentLanguage = initialLanguageRuleSet
  }

  /**
   * Picks a cached prefix by classId and, except for variant 1, appends currentLanguage; any
   * classId other than 0 to 3 falls to the last branch, the same as 4. For example, variant 2 with
   * currentLanguage "de" returns the rule-set prefix followed by "de".
   */
  override fun etagKey(): String {
    when (classId) {
      0 -> {
        // Two threads racing here both build the same characters and intern them, so whichever
        // write lands leaves an equal value.
        if (etagKeyPrefixClassId0 == null) {
          val cs = CharArray(9)
          cs[5] = (0xffffa5ae xor 0xffffa5c0).toInt().toChar()
          cs[6] = (cs[5].code xor 9).toChar()
          cs[3] = (cs[6].code xor 0x13).toChar()
          cs[0] = (cs[3].code xor 7).toChar()
          cs[1] = (cs[3].code xor 0x11).toChar()
          cs[4] = (cs[5].code xor 7).toChar()
          cs[7] = (cs[6].code xor 0x14).toChar()
          cs[2] = (cs[1].code xor 0x11).toChar()
          cs[8] = (cs[4].code xor 0x44).toChar()
          etagKeyPrefixClassId0 = String(cs).intern()
        }
        // If currentLanguage is null, string concatenation appends the text "null" rather than
        // failing.
        return etagKeyPrefixClassId0 + (currentLanguage as String?)
      }
      1 -> {
        if (etagKeyClassId1 == null) {
          val cs = CharArray(3)
          cs[0] = (0x2fc4 xor 0x2fa5).toChar()
          cs[2] = (cs[0].code xor 0x11).toChar()
          cs[1] = (cs[0].code xor 2).toChar()
          etagKeyClassId1 = String(cs).intern()
        }
        // The non-null assertion holds because the block above assigns the field whenever it is
        // null.
        return etagKeyClassId1!!
      }
      2 -> {
        if (etagKeyPrefixRuleSet == null) {
          val cs = CharArray(11)
          cs[7] = (0xffffdc79 xor 0xffffdc0d).toInt().toChar()
          cs[9] = (cs[7].code xor 6).toChar()
          cs[8] = (cs[9].code xor 0x1d).toChar()
          cs[10] = (cs[8].code xor 0x42).toChar()
          cs[3] = (cs[8].code xor 0x1d).toChar()
          cs[5] = (cs[8].code xor 8).toChar()
          cs[6] = (cs[9].code xor 0x13).toChar()
          cs[2] = (cs[3].code xor 0x15).toChar()
          cs[1] = (cs[2].code xor 0).toChar()
          cs[4] = (cs[1].code xor 2).toChar()
          cs[0] = (cs[5].code xor 6).toChar()
          etagKeyPrefixRuleSet = String(cs).intern()
        }
        return etagKeyPrefixRuleSet + (currentLanguage as String?)
      }
      3 -> {
        if (etagKeyPrefixClassId3 == null) {
          val cs = CharArray(17)
          cs[12] = (0xffff8a3b xor 0xffff8a52).toInt().toChar()
          cs[9] = (cs[12].code xor 0x1b).toChar()
          cs[4] = (cs[9].code xor 0x16).toChar()
          cs[7] = (cs[9].code xor 0x1e).toChar()
          cs[0] = (cs[12].code xor 0x1d).toChar()
          cs[5] = (cs[9].code xor 0x17).toChar()
          cs[16] = (cs[7].code xor 0x41).toChar()
          cs[11] = (cs[0].code xor 0).toChar()
          cs[8] = (cs[5].code xor 4).toChar()
          cs[3] = (cs[4].code xor 0x49).toChar()
          cs[10] = (cs[7].code xor 0xd).toChar()
          cs[6] = (cs[8].code xor 2).toChar()
          cs[14] = (cs[10].code xor 0xf).toChar()
          cs[2] = (cs[8].code xor 7).toChar()
          cs[1] = (cs[6].code xor 0).toChar()
          cs[13] = (cs[10].code xor 0xe).toChar()
          cs[15] = (cs[4].code xor 0x17).toChar()
          etagKeyPrefixClassId3 = String(cs).intern()
        }
        return etagKeyPrefixClassId3 + (currentLanguage as String?)
      }
      else -> {
        if (etagKeyPrefixClassId4 == null) {
          val cs = CharArray(13)
          cs[9] = (0x65db xor 0x65b4).toChar()
          cs[7] = (cs[9].code xor 0x1b).toChar()
          cs[10] = (cs[9].code xor 1).toChar()
          cs[11] = (cs[7].code xor 7).toChar()
          cs[4] = (cs[10].code xor 0x1d).toChar()
          cs[0] = (cs[11].code xor 7).toChar()
          cs[6] = (cs[10].code xor 0xf).toChar()
          cs[3] = (cs[11].code xor 0x1d).toChar()
          cs[2] = (cs[11].code xor 0x12).toChar()
          cs[8] = (cs[10].code xor 7).toChar()
          cs[5] = (cs[9].code xor 3).toChar()
          cs[1] = (cs[11].code xor 1).toChar()
          cs[12] = (cs[7].code xor 0x59).toChar()
          etagKeyPrefixClassId4 = String(cs).intern()
        }
        return etagKeyPrefixClassId4 + (currentLanguage as String?)
      }
    }
  }

  /**
   * Builds the settings URL from the CDN base, settingsId, version and language, fetches it inside
   * resolveHttpBody2 and decodes the body as UsercentricsSettings; CacheException is declared for
   * callers.
   */
  @Throws(CacheException::class)
  public suspend fun fetchSettings(
    settingsId: String,
    jsonFileVersion: String,
    jsonFileLanguage: String
  ): UsercentricsSettings {
    // Set before the request so any etag key made during it carries this language.
    currentLanguage = jsonFileLanguage
    // The lambda is only the request; resolveHttpBody2 runs it and returns the body text that is
    // decoded below.
    val response = resolveHttpBody2 {
      val apiHeaders = getApiHeaders()
      // Throws ClassCastException when api holds a RuleSetApi.
      val languageApi = api as LanguageApi
      val cdnBaseUrl = languageApi.networkResolver.cdnBaseUrl()
      if (settingsUrlPath == null) {
        val cs = CharArray(10)
        cs[0] = (0x79e9 xor 0x79c6).toChar()
        cs[4] = (cs[0].code xor 0x5b).toChar()
        cs[9] = (cs[4].code xor 0x5b).toChar()
        cs[5] = (cs[9].code xor 0x46).toChar()
        cs[7] = (cs[4].code xor 0x13).toChar()
        cs[3] = (cs[5].code xor 0x1d).toChar()
        cs[8] = (cs[4].code xor 7).toChar()
        cs[6] = (cs[7].code xor 9).toChar()
        cs[2] = (cs[6].code xor 0xb).toChar()
        cs[1] = (cs[5].code xor 0x1a).toChar()
        settingsUrlPath = String(cs).intern()
      }
      if (settingsUrlSuffix == null) {
        val cs = CharArray(5)
        cs[2] = (0x7b8b xor 0x7bf8).toChar()
        cs[1] = (cs[2].code xor 0x19).toChar()
        cs[0] = (cs[2].code xor 0x5d).toChar()
        cs[3] = (cs[2].code xor 0x1c).toChar()
        cs[4] = (cs[1].code xor 4).toChar()
        settingsUrlSuffix = String(cs).intern()
      }
      // With settingsId "abc", version "1.0" and language "en", the URL is base + path +
      // "abc/1.0/en" + suffix.
      val url = cdnBaseUrl + settingsUrlPath + settingsId + '/' + jsonFileVersion + '/' + jsonFileLanguage +
        settingsUrlSuffix
      languageApi.restClient.getSync2(url, apiHeaders)
    }
    // kotlinx.serialization throws if the body does not match the UsercentricsSettings shape.
    return json.decodeFromString<UsercentricsSettings>(response)
  }

  @Throws(CacheException::class)
  public suspend fun fetchServices(
    language: String,
    validTypes: List<String>
  ): List<*> {
    // Same ordering as fetchSettings: language first, then the request.
    currentLanguage = language
    val response = resolveHttpBody2(
      `AggregatorRepository$fetchServices$response$1`(this, language, validTypes, null) as suspend () -> HttpResponse)
    // Only the templates list of the decoded NewServiceTemplates is returned.
    return json.decodeFromString<NewServiceTemplates>(response).templates
  }

  @Throws(CacheException::class)
  public suspend fun fetchTranslations(language: String): LegalBasisLocalization {
    // The key during this request reflects the requested translation language.
    currentLanguage = language
    val response = resolveHttpBody2(
      `TranslationRepository$fetchTranslations$response$1`(this, language, null) as suspend () -> HttpResponse)
    return json.decodeFromString<LegalBasisLocalization>(response)
  }

  @Throws(CacheException::class)
  public suspend fun loadAdTechProviderList(
    purposeIds: List<Int>,
    legitimateInterestPurposeIds: List<Int>
  ): List<AdTechProvider> {
    // Unlike the other fetches, this one leaves currentLanguage untouched, so the key uses
    // whatever language was set last; it also uses resolveHttp2 with false and reads the body from
    // the full response.
    val response = resolveHttp2(
      false,
      `AdditionalConsentModeRemoteRepositoryImpl$loadAdTechProviderList$response$1`(this, null)
        as suspend () -> HttpResponse)
    val listResponse = json.decodeFromString<AdditionalConsentModeListResponse>(response.body)
    // Entries whose key is not an integer, or whose id is not in purposeIds, are dropped. For
    // example, providers {"12": [a, b], "x": [c, d]} with purposeIds [12] and an empty
    // legitimate-interest list give one AdTechProvider(12, a, b, false).
    val adtechProviders = listResponse.providers.mapNotNull { entry ->
      val id = entry.key.toIntOrNull()
      // Membership tests on a List are linear, so the cost grows with entries times purposeIds
      // size.
      if (id != null && id in purposeIds) {
        // Reads the first two elements of the entry value; a value with fewer than two throws
        // IndexOutOfBoundsException.
        AdTechProvider(
          id,
          entry.value[0],
          entry.value[1],
          id in legitimateInterestPurposeIds)
      } else { null }
    }
    return adtechProviders
  }

  @Throws(CacheException::class)
  public suspend fun fetchDeclarations(language: String): Declarations {
    // Declarations are keyed by language like translations and services.
    currentLanguage = language
    val response = resolveHttpBody2(
      `TCFDeclarationsRepository$fetchDeclarations$response$1`(this, language, null) as suspend () -> HttpResponse)
    return json.decodeFromString<Declarations>(response)
  }

  // Strings are decoded on first use and cached.
  private companion object {
    /**
     * Companion fields are shared by all instances, so each text is built once for the class and
     * reused by every variant that needs it.
     */
    private var etagKeyPrefixClassId0: String? = null

    private var etagKeyClassId1: String? = null

    private var etagKeyPrefixRuleSet: String? = null

    private var etagKeyPrefixClassId3: String? = null

    private var etagKeyPrefixClassId4: String? = null

    private var initialLanguageClassId0: String? = null

    private var initialLanguageClassId3: String? = null

    private var initialLanguageClassId4: String? = null

    private var initialLanguageRuleSet: String? = null

    /**
     * Path and suffix are used only by fetchSettings, placed around settingsId, version and
     * language.
     */
    private var settingsUrlPath: String? = null

    private var settingsUrlSuffix: String? = null
  }
}
