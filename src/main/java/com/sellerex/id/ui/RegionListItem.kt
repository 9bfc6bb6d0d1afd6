package com.sellerex.id.ui

/** A row of the region list: a section header or a region. */
internal abstract class RegionListItem
