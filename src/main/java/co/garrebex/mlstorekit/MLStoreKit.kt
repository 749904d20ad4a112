package co.garrebex.mlstorekit

import android.app.Activity

import co.garrebex.mlstorekit.model.MLPurchase
import co.garrebex.mlstorekit.model.PassPurchase
import co.garrebex.mlstorekit.model.StoreProduct

import com.android.billingclient.api.Purchase

import kotlinx.coroutines.flow.Flow

/**
 * The store as the app sees it: connect, list products, buy, change plan, restore and the
 * purchases kept on the device.
 */
interface MLStoreKit {
    suspend fun init(listener: MLStoreKitPurchaseListener)

    suspend fun consumePurchase(purchase: MLPurchase): Boolean

    suspend fun makePurchase(activity: Activity, productId: String, obfuscatedAccountId: String)

    suspend fun queryProducts(subscriptionIds: List<String>, oneTimeIds: List<String>): List<StoreProduct>

    suspend fun restorePurchases(): Boolean

    suspend fun changePurchase(activity: Activity, newProductId: String)

    fun getAllProducts(): List<StoreProduct>

    fun getLocalPastPurchases(): Flow<List<Purchase>>

    suspend fun queryPastPurchases(): List<PassPurchase>

    suspend fun validatePurchase(purchase: MLPurchase, productType: StoreProductType): Boolean
}
