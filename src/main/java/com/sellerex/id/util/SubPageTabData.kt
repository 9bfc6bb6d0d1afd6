/*
 * Pairs a tab's title key with the Fragment class shown for it.
 */
package com.sellerex.id.util

import androidx.fragment.app.Fragment

internal data class SubPageTabData(val titleKey: String, val fragmentClass: Class<out Fragment>)
