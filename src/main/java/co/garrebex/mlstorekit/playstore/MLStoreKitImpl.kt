/*
 * Wraps the Play Billing client behind the MLStoreKit interface and reports results to one
 * listener. init stores the listener, clears the product cache and starts the connection. The
 * connection callback marks status ready and then queries, acknowledges and saves past purchases
 * in the background. queryProducts fetches subscription and one-time product details and caches
 * them in _productDetailSet. makePurchase and changePurchase search that cache by id, so
 * queryProducts must run after init and before either of them. Purchase outcomes arrive
 * asynchronously through purchasesUpdatedListener, which acknowledges purchases and reports
 * success, failure or cancellation.
 */
package co.garrebex.mlstorekit.playstore

import android.app.Activity
import android.content.Context

import co.garrebex.mlstorekit.MLStoreKit
import co.garrebex.mlstorekit.MLStoreKitPurchaseListener
import co.garrebex.mlstorekit.MLStoreKitStatus
import co.garrebex.mlstorekit.StoreProductType
import co.garrebex.mlstorekit.model.MLPurchase
import co.garrebex.mlstorekit.model.PassPurchase
import co.garrebex.mlstorekit.model.PurchaseException
import co.garrebex.mlstorekit.model.StoreProduct
import co.garrebex.mlstorekit.model.storage.MLStoreKitStorage
import co.garrebex.mlstorekit.model.toStoreProduct

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingFlowParams.SubscriptionUpdateParams.ReplacementMode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PlayStoreStandIn
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

import timber.log.Timber

/**
 * Implementation of MLStoreKit using a BillingClient
 */
class MLStoreKitImpl(private val context: Context) : MLStoreKit {
    /**
     * Scope on the IO dispatcher used by the purchase-update callback; nothing in this class
     * cancels it, so its jobs live as long as this object.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Cache of product details filled by queryProducts and emptied by init; entries are dropped as
     * duplicates only when ProductDetails compare equal, and lookups by id take the first match.
     */
    private val _productDetailSet = mutableSetOf<ProductDetails>()
    /**
     * Local store of past purchases, written by queryPastPurchases and read through
     * getLocalPastPurchases.
     */
    private val storage: MLStoreKitStorage? = MLStoreKitStorage(context)

    /**
     * Connection state shared with the listener: marked ready on successful setup, and given a new
     * errMsg on setup failure or disconnect.
     */
    val status = MLStoreKitStatus()

    /**
     * Set by init and null until then; every callback goes through a safe call, so events before
     * init reach no one.
     */
    private var listener: MLStoreKitPurchaseListener? = null

    /**
     * Receives the outcome of startConnection; both failure paths hand the listener the same
     * status object with its errMsg replaced.
     */
    private val connectionListener = object : BillingClientStateListener {
        override fun onBillingServiceDisconnected() {
            Timber.tag(TAG)
                .e("OnBillingSetupFinish connection lost")
            // The message overwrites any earlier one on the shared status before the listener sees
            // it.
            status.errMsg = "Lose connection to billing services"
            listener?.onStoreKitFailure(status)
        }

        // Only response code OK counts as connected; every other code takes the failure branch.
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                Timber.tag(TAG)
                    .e("OnBillingSetupFinish connected")
                // Status is marked ready before the listener is told, so the status the listener
                // receives is already usable.
                status.setReadyToUse()
                listener?.onStoreBillingConnected(status)

                // Query past purchases
                CoroutineScope(Dispatchers.IO).launch {
                    // Runs in a fresh IO scope so that, after every successful setup, past
                    // purchases are synced and acknowledged without blocking this callback.
                    queryPastPurchases()
                }
            } else {
                Timber.tag(TAG)
                    .e("OnBillingSetupFinish failed")

                // Every non-OK setup code, e.g. BILLING_UNAVAILABLE, ends here with one generic
                // message; the actual code is only visible in the log line above.
                status.errMsg = "Failed to setup billing services"
                listener?.onStoreKitFailure(status)
            }
        }

    }

    /**
     * Listener for updates on purchases, handles failure, success and user cancellation of purchase
     */
    private val purchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    // Valid Purchase
                    if (purchases.isNullOrEmpty()) return@PurchasesUpdatedListener
                    // Acknowledging is a suspend call, so the purchases are handled in a coroutine
                    // and the callback itself returns at once.
                    coroutineScope.launch {
                        purchases.forEach { purchase ->
                            Timber.tag(TAG).v("purchase: $purchase")
                            // Acknowledge purchase if needed
                            if (!purchase.isAcknowledged) {
                                acknowledgePurchase(purchase.purchaseToken)
                            }

                            // Only purchases in the PURCHASED state reach the listener; others,
                            // such as pending ones, produce no callback.
                            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                // Create purchased object and run validation
                                val purchaseObject = MLPurchase(purchase)
                                // success is true when the purchase was already acknowledged or
                                // the acknowledge request answered OK.
                                val success = handlePurchase(purchase)
                                // Results are delivered on the main thread, so UI code can run in
                                // the listener; each purchase in the list gets its own callback.
                                withContext(Dispatchers.Main) {
                                    if (success) {
                                        listener?.onPurchaseSuccess(purchaseObject)
                                    } else {
                                        listener?.onPurchaseFailure()
                                    }
                                }
                            }
                        }
                    }
                }

                // Cancellation and other errors call the listener directly inside this callback,
                // without the switch to the main dispatcher used for purchases.
                BillingClient.BillingResponseCode.USER_CANCELED -> {
                    Timber.tag(TAG).e("onPurchasesUpdated: Purchase Canceled")
                    listener?.onUserCancelled()
                }

                else -> {
                    // The numeric response code is only logged; the listener gets
                    // onPurchaseFailure with no detail.
                    Timber.tag(TAG).d("onPurchasesUpdated: Error, responseCode: ${billingResult.responseCode}")
                    // Handle any other error codes.
                    listener?.onPurchaseFailure()
                }
            }
        }

    /**
     * BillingClient instance: the Play Store's, or the stand-in store's when the setting
     * mlstorekit.playstore is "standin"
     */
    private val billingClient = if (PlayStoreStandIn.isSelected()) PlayStoreStandIn.newBillingClient(context, purchasesUpdatedListener)
    else BillingClient.newBuilder(context)
        .setListener(purchasesUpdatedListener)
        .enablePendingPurchases()
        .build()

    /**
     * Builds acknowledge params from the token and awaits the library suspend extension on IO;
     * returns true only for response code OK, so any other code, e.g. ITEM_NOT_OWNED, yields
     * false.
     */
    private suspend fun acknowledgePurchase(purchaseToken: String): Boolean {
        val acknowledgePurchaseParams =
            AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseToken)
        val ackPurchaseResult = withContext(Dispatchers.IO) {
            billingClient.acknowledgePurchase(acknowledgePurchaseParams.build())
        }
        return ackPurchaseResult.responseCode == BillingClient.BillingResponseCode.OK
    }

    /**
     * Acknowledge a purchase if it isn't acknowledged yet
     */
    private suspend fun handlePurchase(purchase: Purchase): Boolean {
        // An already acknowledged purchase counts as success without any request to the store.
        return if (!purchase.isAcknowledged) {
            val purchaseToken = purchase.purchaseToken
            acknowledgePurchase(purchaseToken)
        } else {
            true
        }
    }

    /**
     * Initialize the StoreKit
     */
    override suspend fun init(listener: MLStoreKitPurchaseListener) {
        // The listener is set before startConnection so the connection callbacks can reach it.
        this.listener = listener
        // After each init the cache is empty, so queryProducts must run again before makePurchase
        // or changePurchase can find a product.
        this._productDetailSet.clear()
        // Returns right away; readiness is reported later through connectionListener, not by this
        // function returning.
        billingClient.startConnection(connectionListener)
    }

    /**
     * consume purchase
     * Returns true if consume purchase success
     */
    override suspend fun consumePurchase(purchase: MLPurchase): Boolean {
        // Consuming a one-time purchase lets the same item be bought again; the token identifies
        // which purchase.
        val consumeParams =
            ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

        // The suspend extension waits for the store's answer; the result is true only when its
        // response code is OK.
        val consumePurchaseResult = billingClient.consumePurchase(consumeParams)
        return consumePurchaseResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK
    }

    /**
     * Purchase product with [productId]
     * @throws PurchaseException if [productId] not found or queryProducts wasn't called
     */
    override suspend fun makePurchase(
        activity: Activity,
        productId: String,
        obfuscatedAccountId: String
    ) {
        // Looks up the cached details by id; an empty cache, as right after init, throws the same
        // exception as an unknown id.
        val product = _productDetailSet.firstOrNull {
            it.productId == productId
        } ?: throw PurchaseException("$productId not found or function queryProducts wasn't called")

        var offerToken: String? = null

        // For subscriptions the first offer in the list is chosen, so the store's ordering decides
        // which offer is bought; one-time products carry no offer token.
        if (product.productType == BillingClient.ProductType.SUBS) {
            // Call matching offer call
            val offer = product.subscriptionOfferDetails?.firstOrNull()
            if (offer != null) {
                offerToken = offer.offerToken
            }
        }

        val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(product)
        // A subscription with no offers leaves the token unset on the builder.
        if (offerToken != null) {
            productDetailsParams.setOfferToken(offerToken)
        }

        val productDetailsParamsList = listOf(
            productDetailsParams.build()
        )

        // Exactly one product goes into each flow, together with the caller's account id.
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .setObfuscatedAccountId(obfuscatedAccountId)
            .build()


        // The BillingResult returned here is discarded; the outcome of the flow arrives later in
        // purchasesUpdatedListener.
        billingClient.launchBillingFlow(activity, billingFlowParams)
    }

    /**
     * Query for the [subscriptionIds] and [oneTimeIds] and save the result in memory
     */
    override suspend fun queryProducts(
        subscriptionIds: List<String>,
        oneTimeIds:  List<String>
    ): List<StoreProduct> {
        // Both lists empty returns an empty list without a request and without touching the cache.
        if (subscriptionIds.size + oneTimeIds.size == 0) {
            Timber.tag(TAG)
                .e("request product list is empty")
            return emptyList();
        }

        // Map product to each corresponding type
        val resultList = mutableListOf<StoreProduct>()


        // Make subscription products query
        if (!subscriptionIds.isNullOrEmpty()) {
            // Each id becomes one product entry typed SUBS, and all of them go into a single
            // request.
            val productList = subscriptionIds.map { id ->
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            }


            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()

            // Suspends until the store answers; ids the store does not return are simply absent
            // from the result.
            val productDetailsResult = withContext(Dispatchers.IO) {
                billingClient.queryProductDetails(params)
            }

            Timber.tag(TAG)
                .e("Got SUB products: ${productDetailsResult.productDetailsList?.map { it.productId }}")

            // A null list, as on an error response, adds nothing to the cache or the result.
            // Example: subscriptionIds [a, b] answered with only a adds just a to both.
            productDetailsResult.productDetailsList?.let {
                _productDetailSet.addAll(it)
                resultList.addAll(
                    it.map { it.toStoreProduct() }
                )
            }

        }

        // Make in-app products query
        if (!oneTimeIds.isNullOrEmpty()) {
            // Same steps as for subscriptions but typed INAPP; these products are appended after
            // the subscription ones.
            val productList = oneTimeIds.map { id ->
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            }

            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()

            val productDetailsResult = withContext(Dispatchers.IO) {
                billingClient.queryProductDetails(params)
            }

            Timber.tag(TAG)
                .e("Got IAP products: ${productDetailsResult.productDetailsList?.map { it.productId }}")

            // One-time details join the same cache, so makePurchase can find either type by id.
            productDetailsResult.productDetailsList?.let {
                _productDetailSet.addAll(it)
                resultList.addAll(
                    it.map { it.toStoreProduct() }
                )
            }
        }


        // Returns only what this call found, while the cache also keeps products from earlier
        // calls.
        return resultList
    }

    /**
     * return current Google user's all of the valid purchase
     * @return true if has purchase false otherwise
     */
    override suspend fun restorePurchases(): Boolean {
        // Query existing purchases


        val paramsSubscription =
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build()

        // Subscriptions are checked first and one-time purchases are queried only when none exist;
        // the first non-empty list returns true.
        val paramsOTP =
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()

        // Check for subscriptions first
        val purchaseResultSub = withContext(Dispatchers.IO) {
            billingClient.queryPurchasesAsync(paramsSubscription)
        }

        // Any owned subscription counts, whatever its product or purchase state.
        if (purchaseResultSub.purchasesList.isNotEmpty()) {
            val productId = purchaseResultSub.purchasesList.first().packageName
            Timber.tag(TAG)
                .e("Successfully restored purchase with %s", productId)
            return true
        } else {
            val purchaseResultOTP = withContext(Dispatchers.IO) {
                billingClient.queryPurchasesAsync(paramsOTP)
            }
            // Reached only with no subscriptions, so false means neither type has any purchase.
            if (purchaseResultOTP.purchasesList.isNotEmpty()) {
                val productId = purchaseResultOTP.purchasesList.first().packageName
                Timber.tag(TAG)
                    .e("Successfully restored purchase with %s", productId)
                return true
            } else {
                Timber.tag(TAG)
                    .e("User has NO PURCHASE!!!")
                return false
            }
        }
    }


    /**
     * Immediately switch to new product for ongoing subscription
     */
    override suspend fun changePurchase(activity: Activity, newProductId: String) {
        // The whole change, including launching the flow, runs inside this IO context.
        withContext(Dispatchers.IO) {
            // Get old purchase
            val paramsSubscription =
                QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()

            // Queries current subscriptions; with none there is nothing to replace, so the call
            // throws before touching the cache.
            val oldPurchaseResult = billingClient.queryPurchasesAsync(paramsSubscription);
            if (oldPurchaseResult.purchasesList.isNullOrEmpty()) {
                throw PurchaseException("Old purchase not found to process")
            }

            // The new product must already be cached by queryProducts, as in makePurchase.
            val product = _productDetailSet.firstOrNull {
                it.productId == newProductId
            } ?: throw PurchaseException("$newProductId not found or function queryProducts wasn't called")

            var offerToken: String? = null

            // Same offer choice as makePurchase: the first offer of the new product, if any.
            if (product.productType == BillingClient.ProductType.SUBS) {
                // Call matching offer call
                val offer = product.subscriptionOfferDetails?.firstOrNull()
                if (offer != null) {
                    offerToken = offer.offerToken
                }
            }

            val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(product)
            if (offerToken != null) {
                productDetailsParams.setOfferToken(offerToken)
            }

            val productDetailsParamsList = listOf(
                productDetailsParams.build()
            )

            // Immediately switch the upgrade
            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setSubscriptionUpdateParams(
                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldPurchaseToken(oldPurchaseResult.purchasesList.first().purchaseToken)
                        .setSubscriptionReplacementMode(ReplacementMode.WITH_TIME_PRORATION)
                        .build()
                )
                .build()


            // The first returned subscription is the one replaced, so with several subscriptions
            // that one is chosen; WITH_TIME_PRORATION switches at once and credits the remaining
            // time.
            billingClient.launchBillingFlow(activity, billingFlowParams)
        }

    }


    /**
     * Get current added product detail in memory
     */
    override fun getAllProducts(): List<StoreProduct> = _productDetailSet.map { it.toStoreProduct() }



    /**
     * Get all the local storage purchases
     */
    override fun getLocalPastPurchases(): Flow<List<Purchase>> = this.storage?.getPastPurchases() ?: throw IllegalStateException("storage wasn't init, call init first")

    /**
     * Query past purchases and save in local storage
     */
    override suspend fun queryPastPurchases(): List<PassPurchase> {
        // Get purchases and save
        val params =
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build()

        // One query per product type, since each purchases query takes a single type.
        val paramsOTP =
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()

        // Check for subscriptions first
        val purchaseResultSub = withContext(Dispatchers.IO) {
            // The two queries run one after the other, each awaited before the next starts.
            billingClient.queryPurchasesAsync(params)
        }

        val purchaseResultInApp = withContext(Dispatchers.IO) {
            billingClient.queryPurchasesAsync(paramsOTP)
        }

        // Map to PassPurchase object
        val allPastPurchases = listOf(
            PassPurchase(StoreProductType.SUBSCRIPTION, purchaseResultSub.purchasesList),
            PassPurchase(StoreProductType.ONETIME, purchaseResultInApp.purchasesList)
        )
            .apply {
                // Unacknowledged purchases of both types are acknowledged in turn; the results are
                // ignored and the lists keep the Purchase objects as they were queried.
                forEach {
                        // Acknowledge if needed
                        it.purchases.forEach {
                            if (!it.isAcknowledged) {
                                acknowledgePurchase(it.purchaseToken)
                            }
                        }
                }
                // Save to local: both types at once, as each save replaces the stored set
                this@MLStoreKitImpl.storage?.setPastPurchases(flatMap { it.purchases })
            }

        // Always two entries, subscriptions first and then one-time, even when either list is
        // empty.
        return allPastPurchases
    }


    /**
     * Always return true
     */
    override suspend fun validatePurchase(
        purchase: MLPurchase,
        productType: StoreProductType
    ): Boolean {
        return true
    }


    companion object {
        /**
         * Tag for every log line in this class.
         */
        private const val TAG = "MLStoreKit"
    }
}
