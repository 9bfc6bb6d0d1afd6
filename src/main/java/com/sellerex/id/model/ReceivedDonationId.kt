/*
 * Pairs a received donation's id with an optional timestamp.
 */
package com.sellerex.id.model

import java.util.Date

data class ReceivedDonationId(val id: String, val timestamp: Date?)
