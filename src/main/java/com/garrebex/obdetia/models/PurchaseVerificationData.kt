package com.garrebex.obdetia.models

import kotlinx.serialization.Serializable

/**
 * The fields of a Play purchase's original JSON that purchase verification needs; the JSON holds
 * more keys, so it is read with ignoreUnknownKeys.
 */
@Serializable
data class PurchaseVerificationData(
    val productId: String? = null,
    val orderId: String? = null,
    val purchaseToken: String? = null,
    val purchaseTime: Long = 0
)
