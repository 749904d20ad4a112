package co.garrebex.mlstorekit

import co.garrebex.mlstorekit.model.MLPurchase

/**
 * Receives the store's connection state and the outcome of each purchase flow.
 */
interface MLStoreKitPurchaseListener {
    fun onPurchaseSuccess(purchase: MLPurchase)

    fun onPurchaseFailure()

    fun onUserCancelled()

    fun onStoreBillingConnected(status: MLStoreKitStatus)

    fun onStoreKitFailure(status: MLStoreKitStatus)
}
