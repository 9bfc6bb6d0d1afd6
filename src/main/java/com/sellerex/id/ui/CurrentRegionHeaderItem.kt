/*
 * Adds no members to RegionHeaderItem; only its class tells it apart.
 */
package com.sellerex.id.ui

internal class CurrentRegionHeaderItem(title: String) : RegionHeaderItem(title)
