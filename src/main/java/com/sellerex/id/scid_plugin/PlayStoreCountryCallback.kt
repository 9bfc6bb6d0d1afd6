package com.sellerex.id.scid_plugin

/**
 * Callback used by PlayStoreCountryObserver. onCountryRetrieved is called with the retrieved
 * Play Store country; onError is called if retrieving it failed.
 */
interface PlayStoreCountryCallback {
    fun onCountryRetrieved(country: String)
    /**
     * The plugin ignores errorMessage and stores a generic failure instead.
     */
    fun onError(errorMessage: String)
}
