package co.garrebex.mlstorekit.model

import co.garrebex.mlstorekit.StoreProductType

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails

/**
 * One offer of a subscription: the token a purchase of it needs, and its pricing phases in order
 * (a free trial phase comes first, at 0 micros).
 */
class StoreSubscriptionOfferDetails(
    val offerToken: String,
    val pricingPhases: List<StorePricingPhase>
)

/**
 * billingPeriod is an ISO-8601 period such as "P3D" or "P1M".
 */
class StorePricingPhase(
    val formattedPrice: String,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String,
    val billingPeriod: String
)

class StoreOneTimeOfferDetails(
    val formattedPrice: String,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String
)

/**
 * A "subs" product becomes a SUBSCRIPTION, any other an ONETIME one.
 */
fun ProductDetails.toStoreProduct(): StoreProduct = StoreProduct(
    name = name,
    productType = if (productType == BillingClient.ProductType.SUBS) StoreProductType.SUBSCRIPTION else StoreProductType.ONETIME,
    productId = productId,
    title = title,
    description = description,
    subscriptionOfferDetails = subscriptionOfferDetails.orEmpty().map { offer ->
        StoreSubscriptionOfferDetails(
            offer.offerToken,
            offer.pricingPhases.pricingPhaseList.map { phase ->
                StorePricingPhase(phase.formattedPrice, phase.priceAmountMicros, phase.priceCurrencyCode, phase.billingPeriod)
            }
        )
    },
    oneTimeOfferDetails = oneTimePurchaseOfferDetails?.let {
        StoreOneTimeOfferDetails(it.formattedPrice, it.priceAmountMicros, it.priceCurrencyCode)
    }
)
