package com.sellerex.id.ui.remoteassets

/** The strings of the current language and the English ones they fall back to. */
class CacheState(val cache: Map<String, String>, val defaultEnglishCache: Map<String, String>)
