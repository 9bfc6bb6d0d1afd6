/*
 * List entry wrapping one Region; it is open so that subtypes can mark distinct rows.
 */
package com.sellerex.id.ui

import com.sellerex.id.util.Region

internal open class RegionItem(val region: Region) : RegionListItem()
