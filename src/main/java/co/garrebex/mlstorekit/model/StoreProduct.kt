package co.garrebex.mlstorekit.model

import androidx.annotation.Keep
import co.garrebex.mlstorekit.StoreProductType

/**
 * Represents a store product that can be purchased through a subscription or one-time buying.
 *
 * @property name Product name for reference
 * @property productType supported product type
 * @property productId productId of the product
 * @property title Product title for display on store
 * @property description Description of the product
 * @property subscriptionOfferDetails List of [StoreSubscriptionOfferDetails]
 * @property oneTimeOfferDetails one-time offer details [StoreOneTimeOfferDetails] of the product
 */

@Keep
class StoreProduct (
    val name: String = "",
    val productType: StoreProductType,
    val productId: String = "",
    val title: String = "",
    val description: String = "",

    val subscriptionOfferDetails: List<StoreSubscriptionOfferDetails>,
    val oneTimeOfferDetails: StoreOneTimeOfferDetails?
)
