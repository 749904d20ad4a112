package co.garrebex.mladkit_core.listener

import co.garrebex.mladkit_core.model.AdSource
import co.garrebex.mladkit_core.model.AdType

/**
 * Receives the kit's ad events (an ad_<kind>_<action> name) and the revenue of shown ads, for
 * the app to hand on to its analytics. Both callbacks do nothing by default.
 */
open class TrackingAdListener {
    open fun trackingEventAd(event: String, adType: AdType, adSource: AdSource, adUnitId: String) {}

    /**
     * price is in currency units.
     */
    open fun onAdRevenue(
        adType: AdType,
        adSource: AdSource,
        adUnitId: String,
        price: Double,
        currencyCode: String,
        network: String? = null,
        adsFormat: String? = null,
        precisionType: String? = null
    ) {}
}
