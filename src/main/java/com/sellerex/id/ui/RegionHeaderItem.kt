/*
 * List entry holding a section title, which the region dialog's sticky header reads.
 */
package com.sellerex.id.ui

internal open class RegionHeaderItem(val title: String) : RegionListItem()
