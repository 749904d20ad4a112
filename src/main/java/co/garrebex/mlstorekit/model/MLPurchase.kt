package co.garrebex.mlstorekit.model

import com.android.billingclient.api.Purchase

import kotlinx.serialization.Serializable

/**
 * A serializable copy of a Play [Purchase]: originalJson and signature are enough to rebuild it.
 */
@Serializable
data class MLPurchase(
    val originalJson: String,
    val signature: String,
    val purchaseToken: String,
    val productIds: List<String>
) {
    constructor(purchase: Purchase) : this(
        purchase.originalJson,
        purchase.signature,
        purchase.purchaseToken,
        purchase.products
    )

    fun toPurchase(): Purchase = Purchase(originalJson, signature)
}
