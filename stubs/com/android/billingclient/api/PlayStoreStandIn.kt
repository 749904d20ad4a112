/*
 * Stand-in for the Google Play Store's billing service: the app on a device that Play Billing's
 * BillingClient binds to, which holds the app's products and the account's purchases and takes
 * payments. Nothing here takes a payment: the store connects, sells the products below, owns no
 * purchase, and a billing flow stays open with nobody to pay. Only a test's own call,
 * completePurchase(), pays an open flow. MLStoreKitImpl binds here instead of the Play Store when
 * the system property mlstorekit.playstore is "standin".
 *
 * It sits in Play Billing's package because ProductDetails has no public constructor, and the
 * query and flow parameters give their content only through the library's own accessors (zza()
 * and the like, as in billing 7.1.1).
 */
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

object PlayStoreStandIn {
    const val SETTING = "mlstorekit.playstore"

    fun isSelected(): Boolean = System.getProperty(SETTING, "play") == "standin"

    /**
     * The app's products as a Play Console would hold them: the ids the app's remote-config
     * defaults name, with trial offers first and base plans last.
     */
    private val catalog: List<ProductDetails> by lazy {
        listOf(
            subscription("sony.remote.control.cast.sb.weekly", "Weekly", "P1W", 4_990_000, "$4.99", trialDays = 3),
            subscription("sony.remote.control.cast.sb.monthly", "Monthly", "P1M", 9_990_000, "$9.99", trialDays = 3),
            subscription("sony.remote.control.cast.sb.yearly", "Yearly", "P1Y", 29_990_000, "$29.99", trialDays = 0),
            oneTime("sony.remote.control.cast.consumable.non.lifetime", "Lifetime", 49_990_000, "$49.99")
        ).map { ProductDetails(it) }
    }

    private class Owned(val type: String, val purchase: Purchase)

    private class OpenFlow(val client: Client, val product: ProductDetails)

    private val owned = CopyOnWriteArrayList<Owned>()

    @Volatile
    private var openFlow: OpenFlow? = null

    fun newBillingClient(context: Context, listener: PurchasesUpdatedListener): BillingClient =
        Client(context.packageName, listener)

    /**
     * The test's own call: pays the open billing flow as a user would in the Play Store's sheet.
     * The purchase is owned from now on, not yet acknowledged, and reaches the app's listener.
     */
    fun completePurchase(): Purchase {
        val flow = openFlow ?: throw IllegalStateException("No billing flow is open")
        openFlow = null
        val product = flow.product
        val isSubs = product.productType == BillingClient.ProductType.SUBS
        val json = """{"orderId":"GPA.${UUID.randomUUID()}","packageName":"${flow.client.packageName}",""" +
            """"productId":"${product.productId}","purchaseTime":${System.currentTimeMillis()},"purchaseState":0,""" +
            """"purchaseToken":"${UUID.randomUUID()}","quantity":1,"autoRenewing":$isSubs,"acknowledged":false}"""
        val purchase = Purchase(json, "")
        owned += Owned(product.productType, purchase)
        flow.client.listener.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), listOf(purchase))
        return purchase
    }

    /** The product of the open billing flow, as the Play Store's sheet would show it; null when none is open. */
    fun openFlowProductId(): String? = openFlow?.product?.productId

    /** Forgets the purchases and the open flow, as a new device account would. */
    fun reset() {
        owned.clear()
        openFlow = null
    }

    private fun result(code: Int, message: String = "") =
        BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build()

    private fun subscription(id: String, name: String, period: String, micros: Long, price: String, trialDays: Int): String {
        val paid = phase(price, micros, period, recurrenceMode = 1, cycles = 0)
        val base = """{"basePlanId":"${name.lowercase()}","offerIdToken":"${UUID.randomUUID()}","offerTags":[],"pricingPhases":[$paid]}"""
        val trial = """{"basePlanId":"${name.lowercase()}","offerId":"trial","offerIdToken":"${UUID.randomUUID()}","offerTags":[],""" +
            """"pricingPhases":[${phase("Free", 0, "P${trialDays}D", recurrenceMode = 2, cycles = 1)},$paid]}"""
        val offers = if (trialDays > 0) "$trial,$base" else base
        return """{"productId":"$id","type":"subs","title":"$name","name":"$name","description":"$name subscription",""" +
            """"subscriptionOfferDetails":[$offers]}"""
    }

    private fun phase(price: String, micros: Long, period: String, recurrenceMode: Int, cycles: Int) =
        """{"formattedPrice":"$price","priceAmountMicros":$micros,"priceCurrencyCode":"USD","billingPeriod":"$period",""" +
            """"recurrenceMode":$recurrenceMode,"billingCycleCount":$cycles}"""

    private fun oneTime(id: String, name: String, micros: Long, price: String) =
        """{"productId":"$id","type":"inapp","title":"$name","name":"$name","description":"$name purchase",""" +
            """"oneTimePurchaseOfferDetails":{"formattedPrice":"$price","priceAmountMicros":$micros,"priceCurrencyCode":"USD"}}"""

    private class Client(val packageName: String, val listener: PurchasesUpdatedListener) : BillingClient() {
        @Volatile
        private var state = BillingClient.ConnectionState.DISCONNECTED

        private fun disconnected() = state != BillingClient.ConnectionState.CONNECTED

        override fun startConnection(listener: BillingClientStateListener) {
            state = BillingClient.ConnectionState.CONNECTED
            listener.onBillingSetupFinished(result(BillingClient.BillingResponseCode.OK))
        }

        override fun endConnection() {
            state = BillingClient.ConnectionState.CLOSED
        }

        override fun isReady(): Boolean = !disconnected()

        override fun getConnectionState(): Int = state

        override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
            if (disconnected()) return listener.onProductDetailsResponse(result(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED), emptyList())
            val found = params.zza().filterIsInstance<QueryProductDetailsParams.Product>().mapNotNull { wanted ->
                catalog.firstOrNull { it.productId == wanted.zza() && it.productType == wanted.zzb() }
            }
            listener.onProductDetailsResponse(result(BillingClient.BillingResponseCode.OK), found)
        }

        override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
            if (disconnected()) return listener.onQueryPurchasesResponse(result(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED), emptyList())
            listener.onQueryPurchasesResponse(result(BillingClient.BillingResponseCode.OK), owned.filter { it.type == params.zza() }.map { it.purchase })
        }

        /** Opens the flow and leaves it open: nobody pays here. */
        override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
            if (disconnected()) return result(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
            val product = params.zzh().filterIsInstance<BillingFlowParams.ProductDetailsParams>().firstOrNull()?.zza() ?: return result(BillingClient.BillingResponseCode.DEVELOPER_ERROR, "No product")
            openFlow = OpenFlow(this, product)
            return result(BillingClient.BillingResponseCode.OK)
        }

        override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
            val item = owned.firstOrNull { it.purchase.purchaseToken == params.purchaseToken }
                ?: return listener.onAcknowledgePurchaseResponse(result(BillingClient.BillingResponseCode.ITEM_NOT_OWNED))
            val json = item.purchase.originalJson.replace("\"acknowledged\":false", "\"acknowledged\":true")
            owned[owned.indexOf(item)] = Owned(item.type, Purchase(json, item.purchase.signature))
            listener.onAcknowledgePurchaseResponse(result(BillingClient.BillingResponseCode.OK))
        }

        override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
            val item = owned.firstOrNull { it.purchase.purchaseToken == params.purchaseToken }
                ?: return listener.onConsumeResponse(result(BillingClient.BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken)
            owned.remove(item)
            listener.onConsumeResponse(result(BillingClient.BillingResponseCode.OK), params.purchaseToken)
        }

        override fun isFeatureSupported(feature: String): BillingResult = unused()
        override fun showAlternativeBillingOnlyInformationDialog(activity: Activity, listener: AlternativeBillingOnlyInformationDialogListener): BillingResult = unused()
        override fun showExternalOfferInformationDialog(activity: Activity, listener: ExternalOfferInformationDialogListener): BillingResult = unused()
        override fun showInAppMessages(activity: Activity, params: InAppMessageParams, listener: InAppMessageResponseListener): BillingResult = unused()
        override fun createAlternativeBillingOnlyReportingDetailsAsync(listener: AlternativeBillingOnlyReportingDetailsListener): Unit = unused()
        override fun createExternalOfferReportingDetailsAsync(listener: ExternalOfferReportingDetailsListener): Unit = unused()
        override fun getBillingConfigAsync(params: GetBillingConfigParams, listener: BillingConfigResponseListener): Unit = unused()
        override fun isAlternativeBillingOnlyAvailableAsync(listener: AlternativeBillingOnlyAvailabilityListener): Unit = unused()
        override fun isExternalOfferAvailableAsync(listener: ExternalOfferAvailabilityListener): Unit = unused()
        override fun queryPurchaseHistoryAsync(params: QueryPurchaseHistoryParams, listener: PurchaseHistoryResponseListener): Unit = unused()
        override fun queryPurchaseHistoryAsync(skuType: String, listener: PurchaseHistoryResponseListener): Unit = unused()
        override fun queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener): Unit = unused()
        override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener): Unit = unused()

        private fun unused(): Nothing = throw UnsupportedOperationException("Not used by the app")
    }
}
