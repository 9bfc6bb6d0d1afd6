package com.sellerex.id.ui.remoteassets

/** Where an asset handed to a receiver came from: the local cache, or a download just finished. */
enum class AssetLocation { CACHE, EXTERNAL }
