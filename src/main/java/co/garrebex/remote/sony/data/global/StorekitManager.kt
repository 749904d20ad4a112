/*
 * Wraps an MLStoreKit billing client and publishes its results on two flows: StorekitEvent values
 * for billing outcomes, and StorekitState for premium status and the offered packages. init hands
 * a listener to MLStoreKit, and billing callbacks arrive through it. On a valid billing
 * connection, queryProducts fetches store products for the ids in RemoteConfigService, restores
 * past purchases, and merges the products with remote package definitions into intro and regular
 * package lists. Purchase callbacks save the premium flag through SharePreferenceService, update
 * the state and send analytics events that carry whichever tracking DTO updateTrackingDTO set
 * last.
 */
package co.garrebex.remote.sony.data.global

import android.app.Activity
import android.content.Context

import co.garrebex.mlstorekit.MLStoreKit
import co.garrebex.mlstorekit.MLStoreKitPurchaseListener
import co.garrebex.mlstorekit.MLStoreKitStatus
import co.garrebex.mlstorekit.StoreProductType
import co.garrebex.mlstorekit.model.MLPurchase
import co.garrebex.mlstorekit.model.PassPurchase
import co.garrebex.mlstorekit.model.StoreProduct
import co.garrebex.remote.sony.data.ads.unregisterBackgroundAppOpenAd
import co.garrebex.remote.sony.data.adjust.analytics.AnalyticHelper
import co.garrebex.remote.sony.data.remoteConfig.RemoteConfigService
import co.garrebex.remote.sony.data.remoteConfig.RemoteConfigSubscription
import co.garrebex.remote.sony.di.service.SharePreferenceService

import app.analytics.models.PurchaseTrackingDto
import app.billing.PurchaseRequest

import logging.Logger

import unnamed.SubscriptionPackage

import kotlin.math.pow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class StorekitManager(
    private val context: Context,
    private val mlStorage: SharePreferenceService,
    private val mlStoreKit: MLStoreKit
) {

    /**
     * Background scope for listener work, so the callbacks can start suspend calls without
     * blocking and return at once.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO)

    /**
     * Starts from false, two empty lists and null. Every writer builds a copy here and then pushes
     * that copy into stateFlow, so state and storekitStateFlow stay in step.
     */
    private var storekitState: StorekitState = StorekitState(false, emptyList(), emptyList(), null)

    val state: StorekitState
        get() = storekitState


    /**
     * A StateFlow skips a value equal to its current one, so assigning an unchanged copy does not
     * notify collectors.
     */
    private val stateFlow = MutableStateFlow(storekitState)
    val storekitStateFlow: StateFlow<StorekitState> = stateFlow.asStateFlow()

    /**
     * Holds only the latest event and starts at Initializing. Because StateFlow compares values by
     * equality, two identical events in a row reach collectors once.
     */
    private val storeEventFlow = MutableStateFlow<StorekitEvent>(StorekitEvent.Initializing)
    val storekitEventFlow: StateFlow<StorekitEvent> = storeEventFlow.asStateFlow()
    companion object {
        private const val TAG = "StorekitManager"
    }

    /**
     * Replaced by updateTrackingDTO. The start, success, cancel and failure events each send the
     * DTO that is current when they fire.
     */
    private var purchaseTrackingDTO = PurchaseTrackingDto()

    private val storekitListener = object : MLStoreKitPurchaseListener {
        override fun onPurchaseFailure() {
            Logger.tag(TAG)
            Logger.error("[onPurchaseFailure]")
            sendTrackingPurchaseFailed()
            storeEventFlow.update {
                StorekitEvent.Failed
            }
        }

        override fun onPurchaseSuccess(purchase: MLPurchase) {
            Logger.tag(TAG)
            Logger.debug("[onPurchaseSuccess] purchase: $purchase")
            // Saving premium and tracking run in the background, while Purchased is set right
            // away. Observers can therefore see Purchased before isPremium turns true.
            ioScope.launch {
                handlePurchaseSuccess(premium = true)
                sendTrackingPurchaseSuccess(purchase)
            }
            storeEventFlow.update {
                StorekitEvent.Purchased(purchase)
            }

        }

        override fun onStoreBillingConnected(status: MLStoreKitStatus) {
            Logger.tag(TAG)
            Logger.debug("[onStoreBillingConnected] isValid: ${status.isValid()}")
            // Only a valid status queries products. Initialized is set after queryProducts
            // finishes, so the state it carries already holds the merged packages.
            if (status.isValid()) {
                ioScope.launch {
                    Logger.tag(TAG)
                    Logger.info("[onStoreBillingConnected] Query products: ${RemoteConfigService.getProductId().subscriptions}")
                    queryProducts()
                    storeEventFlow.update {
                        StorekitEvent.Initialized(
                            storekitState
                        )
                    }
                }
            } else {
                storeEventFlow.update { StorekitEvent.Failed }
            }
        }

        override fun onStoreKitFailure(status: MLStoreKitStatus) {
            Logger.tag(TAG)
            Logger.error("[onStoreKitFailure] isValid: ${status.errMsg}")
            storeEventFlow.update { StorekitEvent.Failed }
        }

        override fun onUserCancelled() {
            Logger.tag(TAG)
            Logger.debug("[onUserCancelled]")
            sendTrackingPurchaseCancel()
            storeEventFlow.update { StorekitEvent.CancelPurchase }

        }

    }

    /**
     * Restores purchases before merging so that isPremium reflects existing ownership. A false
     * restore result still writes false to storage, through handlePurchaseSuccess.
     */
    private suspend fun handleMergePackages(productDetails: List<StoreProduct>) {
        val premium = mlStoreKit.restorePurchases()
        handlePurchaseSuccess(premium = premium)
        Logger.tag(TAG)
        Logger.info("Got products: ${productDetails.map { it.name }}")
        val subscriptions = mergePackage(
            stores = productDetails,
            remotes = RemoteConfigService.getSubscriptionPackages
        )
        storekitState = storekitState.copy(
            isPremium = premium,
            introSubscriptionPackages = mergePackage(
                stores = productDetails,
                remotes = RemoteConfigService.getIntroSubscriptionPackages()
            ),
            subscriptionPackages = subscriptions
        )

        stateFlow.update { storekitState }

    }

    private fun sendTrackingPurchaseSuccess(purchase: MLPurchase) {
        // Only the first product id is used. Its package is searched in the intro and regular
        // lists together.
        val productId = purchase.productIds.firstOrNull()

        val productPackage = (state.introSubscriptionPackages + state.subscriptionPackages)
            .find { it.product.productId == productId }

        // Currency and formatted price come from the first pricing phase of the last offer, but
        // revenue uses that offer's last phase with a positive price. For example, with phases of
        // 0 and 4,990,000 micros, revenue is 4.99 while the currency is read from the 0 phase.
        val pricePhase = productPackage?.product?.subscriptionOfferDetails?.lastOrNull()?.pricingPhases?.firstOrNull()
        // Prices are given in micros; convert to currency units
        val revenue = (productPackage?.product?.let { product ->
            if (product.productType == StoreProductType.SUBSCRIPTION) {
                product.subscriptionOfferDetails.lastOrNull()?.pricingPhases?.lastOrNull { it.priceAmountMicros > 0 }?.priceAmountMicros ?: 0L
            } else {
                product.oneTimeOfferDetails?.priceAmountMicros ?: 0L
            }
        } ?: 0L).toDouble() * 10.0.pow(-6)

        // isSubs is true for any type other than ONETIME, including when no package matched and
        // the type is null.
        val purchaseRequest = PurchaseRequest(
            signature = purchase.signature,
            purchaseData = purchase.originalJson,
            price = revenue,
            currency = pricePhase?.priceCurrencyCode ?: "",
            formattedPrice = pricePhase?.formattedPrice ?: "",
            productID = purchase.productIds.firstOrNull() ?: "",
            isSubs = productPackage?.product?.productType != StoreProductType.ONETIME
        )
        val eventParameters =
            mapOf(
                "localizedDescription" to (productPackage?.product?.description ?: ""),
                "localizedTitle" to (productPackage?.product?.name ?: ""),
                "localizedPriceString" to (productPackage?.getDisplayPrice() ?: ""),
            )
        AnalyticHelper.sendEventPurchaseSuccess(
            purchaseRequest,
            purchaseTrackingDTO,
            extra = eventParameters
        )
    }

    /**
     * Only a true result marks the user premium. A false result leaves the stored flag as it was,
     * unlike handleMergePackages, which writes false.
     */
    suspend fun restorePurchases(): Boolean {
        val states = mlStoreKit.restorePurchases()
        if (states) {
            handlePurchaseSuccess(premium = true)
        }

        return states
    }

    /**
     * Storage is always written. State and ads change only when premium is true: the background
     * app-open ad is unregistered on Main, and the first past purchase, or null, is stored as
     * purchased.
     */
    private suspend fun handlePurchaseSuccess(premium: Boolean) {
        mlStorage.setIsPremium(premium)
        if (premium) {
            ioScope.launch(Dispatchers.Main) {
                unregisterBackgroundAppOpenAd()
            }
            val purchase = getPastPurchases().firstOrNull()
            storekitState = storekitState.copy(isPremium = true, purchased = purchase)
            stateFlow.update {
                storekitState
            }
        }
    }

    /**
     * Remote entries are sorted by order. Entries whose isActive is not true, or that have no
     * store product with the same productId, are dropped. For example, remotes of order 2 and 1,
     * both active and both matching, give the package for order 1 first.
     */
    private fun mergePackage(
        stores: List<StoreProduct>,
        remotes: List<RemoteConfigSubscription>
    ): List<SubscriptionPackage> {
        return remotes.sortedBy { it.order }.mapNotNull { remote ->
            if (remote.isActive == true) {
                stores.find { remote.productId == it.productId }?.let {
                    SubscriptionPackage(it, remote)
                }
            } else {
                null
            }
        }
    }


    private fun sendTrackingPurchaseCancel() {
        AnalyticHelper.sendEventPurchaseCancel(purchaseTrackingDTO)
    }

    private fun sendTrackingPurchaseFailed() {
        AnalyticHelper.sendEventPurchaseFailed(purchaseTrackingDTO)
    }

    private fun sendTrackingPurchaseStart() {
        AnalyticHelper.sendEventPurchaseStart(purchaseTrackingDTO)
    }

    /**
     * This DTO is not sent here; the next purchase event sends it.
     */
    fun updateTrackingDTO(purchaseTrackingDTO: PurchaseTrackingDto) {
        this.purchaseTrackingDTO = purchaseTrackingDTO
    }

    suspend fun changePurchase(activity: Activity, productId: String) {
        mlStoreKit.changePurchase(activity, productId)
    }

    suspend fun getPastPurchases(): List<PassPurchase> {
        return mlStoreKit.queryPastPurchases()
    }

    suspend fun init() {
        mlStoreKit.init(storekitListener)
    }

    /**
     * The start event is sent only after makePurchase returns. Success, cancel or failure arrive
     * later through the listener.
     */
    suspend fun makePurchase(activity: Activity, productId: String, obfuscatedAccountId: String) {
        mlStoreKit.makePurchase(
            activity = activity,
            productId = productId,
            obfuscatedAccountId = obfuscatedAccountId
        )
        sendTrackingPurchaseStart()
    }

    /**
     * Both id lists are read from RemoteConfigService on every call, so a changed remote config
     * takes effect on the next query.
     */
    suspend fun queryProducts() {
        var list = mlStoreKit.queryProducts(
            subscriptionIds = RemoteConfigService.getProductId().subscriptions,
            oneTimeIds = RemoteConfigService.getProductId().iaps
        )
        handleMergePackages(list)
    }

    /**
     * Sets only the flag, in storage and in state. Unlike handlePurchaseSuccess, it leaves
     * purchased and the app-open ad untouched.
     */
    suspend fun setPremium(newValue: Boolean) {
        mlStorage.setIsPremium(newValue)
        storekitState = storekitState.copy(isPremium = newValue)
        stateFlow.update {
            storekitState
        }

    }
}
