/*
 * Stores model names in private shared preferences, overwriting the previous set on each save.
 */
package com.sellerex.id.scid_plugin.platform_interface

import android.content.Context

internal class ImpellerDisabledModelsStorage(private val context: Context) {

    private companion object {
        const val DISABLED_MODELS_PREFS_NAME = "com.sellerex.id.impellerDisabledModels"
        const val KEY_DISABLED_MODELS = "disabledModels"
    }

    /**
     * As a set, duplicates collapse and order is lost; apply commits asynchronously.
     */
    fun save(models: List<String>) {
        context.getSharedPreferences(DISABLED_MODELS_PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putStringSet(KEY_DISABLED_MODELS, models.toHashSet())
            .apply()
    }
}
