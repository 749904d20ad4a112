package app.billing

import android.content.Context

/**
 * Subclasses must supply readiness, the set-up of their service (createAdapter), event tracking
 * and purchase sending; the remaining hooks are optional.
 */
abstract class EventProvider {

    abstract fun isReady(): Boolean

    abstract fun createAdapter(context: Context)

    abstract fun trackEvent(analyticRequest: AnalyticRequest)

    abstract fun sendPurchase(purchaseRequest: PurchaseRequest)

    /**
     * Use for setting up the user's ID for use with this
     * provider. Does nothing by default.
     */
    open fun setUserId(uid: String) {

    }

    /**
     * Use for setting up a user property for use with this
     * provider. Does nothing by default.
     */
    open fun setUserProperty(key: String, value: String) {

    }

    /**
     * Returns true for every request unless a subclass overrides it.
     */
    open fun shouldTrack(analyticRequest: AnalyticRequest): Boolean {
        return true
    }

    /**
     * Receives purchase info. Does nothing by default.
     */
    open fun onProductInfo(productInfo: PurchaseInfo) {

    }

}
