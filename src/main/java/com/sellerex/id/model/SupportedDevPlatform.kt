package com.sellerex.id.model

/** The platforms whose games the profile lists. */
enum class SupportedDevPlatform { Android, iOS, Web, Facebook, Windows }
