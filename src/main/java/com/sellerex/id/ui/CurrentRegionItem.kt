/*
 * Adds no members to RegionItem; only its class tells it apart.
 */
package com.sellerex.id.ui

import com.sellerex.id.util.Region

internal class CurrentRegionItem(region: Region) : RegionItem(region)
