/*
 * Builds analytics requests and hands them to AnalyticsTracker. The purchase methods serialize a
 * PurchaseTrackingDto to JSON and parse it back into a map, so each DTO field becomes an event
 * parameter. sendEventPurchaseSuccess works in a fixed order: it re-initialises the tracker if no
 * config is pending, passes the raw purchase to each ready provider, sends a cc_iap event for
 * subscriptions only, and then sends the purchase_success events.
 */
package co.garrebex.remote.sony.data.adjust.analytics

import app.billing.AnalyticRequest
import app.billing.PurchaseRequest
import com.garrebex.obdetia.models.PurchaseVerificationData
import co.garrebex.remote.sony.data.Utils.JsonUtils
import app.analytics.models.PurchaseTrackingDto
import kotlinx.serialization.json.Json
import timber.log.Timber
import obdetia.AnalyticsTracker

object AnalyticHelper {

    fun sendEventIntro(count: Int, is_subscription_active: Boolean) {
    }

    /**
     * eventName is used as given, and the screen is attached under the screen_name key.
     */
    fun sendEventIntroSub(screenName: String, eventName: String) {
        AnalyticsTracker.trackEvent(AnalyticRequest(eventName, mutableMapOf("screen_name" to screenName)))
    }

    /**
     * The cancel, failed and start methods differ only in the event name, so a field added to
     * PurchaseTrackingDto reaches all of them.
     */
    fun sendEventPurchaseCancel(dto: PurchaseTrackingDto) {
        val params = co.garrebex.remote.sony.data.Utils.JsonUtils.parseJsonToMap(
            Json.encodeToString(PurchaseTrackingDto.serializer(), dto)
        ).toMutableMap().toMutableMap()
        AnalyticsTracker.trackEvent(AnalyticRequest("purchase_cancel", params))
    }

    fun sendEventPurchaseFailed(dto: PurchaseTrackingDto) {
        val params = co.garrebex.remote.sony.data.Utils.JsonUtils.parseJsonToMap(
            Json.encodeToString(PurchaseTrackingDto.serializer(), dto)
        ).toMutableMap().toMutableMap()
        AnalyticsTracker.trackEvent(AnalyticRequest("purchase_fail", params))
    }

    fun sendEventPurchaseStart(dto: PurchaseTrackingDto) {
        val params = co.garrebex.remote.sony.data.Utils.JsonUtils.parseJsonToMap(
            Json.encodeToString(PurchaseTrackingDto.serializer(), dto)
        ).toMutableMap().toMutableMap()
        AnalyticsTracker.trackEvent(AnalyticRequest("purchase_start", params))
    }

    fun sendEventPurchaseSuccess(
        purchaseRequest: PurchaseRequest,
        purchaseTrackingDTO: PurchaseTrackingDto,
        extra: Map<String, Any>
    ) {
        // Try to initialize the tracker again if it is not ready yet
        if (AnalyticsTracker.pendingConfig == null) {
            AnalyticsTracker.initHandler.invoke()
        }

        val productId = purchaseRequest.productID
        // split never returns an empty list, so the first branch is always taken; for
        // com.app.premium_yearly, productName is premium_yearly and prePartName is premium. An id
        // without dots stays whole.
        val productName = if (productId.split(".").isNotEmpty()) productId.split(".").last() else productId
        val prePartName = if (productName.split("_").isNotEmpty()) productName.split("_").first() else ""

        //iap tracking
        for (provider in AnalyticsTracker.trackers) {
            // Each provider has its own try block, so one that throws does not stop the others;
            // providers that are not ready are skipped and not retried.
            try {
                if (provider.isReady()) {
                    provider.sendPurchase(purchaseRequest)
                }
            } catch (e: Exception) {
                // Timber applies this tag to the next log call on the same thread, which is the
                // error logged below.
                Timber.tag("ObdeTia")
                Timber.e(e)
            }
        }

        //mlanalytic tracking
        if (purchaseRequest.isSubs) {
            // A malformed purchaseData throws here, and nothing catches it, so none of the later
            // purchase_success events are sent.
            val decodedData = AnalyticsTracker.json.decodeFromString(
                PurchaseVerificationData.serializer(),
                purchaseRequest.purchaseData
            )
            val eventParams = mutableMapOf<String, Any?>(
                "type" to "Subscription",
                "localizedPrice" to purchaseRequest.price,
                "isoCurrencyCode" to purchaseRequest.currency,
                "productId" to productId,
                "daysTrial" to purchaseTrackingDTO.dayTrials
            )
            // Keys in extra replace fixed keys with the same name, such as productId.
            eventParams.putAll(extra)
            // The purchase token is sent in 40-character parts
            decodedData.purchaseToken?.windowed(40, 40, partialWindows = true)?.forEachIndexed { index, value ->
                eventParams["transaction_id_p${index + 1}"] = value
            }
            AnalyticsTracker.trackEvent(AnalyticRequest("cc_iap", eventParams))
        }

        //old tracking
        val json = Json.Default
        // Each event below gets its own newly built map, so changes one request makes to its
        // parameters cannot leak into another.
        val paramsSuccess = JsonUtils.parseJsonToMap(
            json.encodeToString(PurchaseTrackingDto.serializer(), purchaseTrackingDTO)
        ).toMutableMap().toMutableMap()
        AnalyticsTracker.trackEvent(AnalyticRequest("purchase_success", paramsSuccess))

        val paramsSuccessTotal = JsonUtils.parseJsonToMap(
            json.encodeToString(PurchaseTrackingDto.serializer(), purchaseTrackingDTO)
        ).toMutableMap().toMutableMap()
        AnalyticsTracker.trackEvent(AnalyticRequest("purchase_success_total", paramsSuccessTotal))

        val paramsSuccessName = JsonUtils.parseJsonToMap(
            json.encodeToString(PurchaseTrackingDto.serializer(), purchaseTrackingDTO)
        ).toMutableMap().toMutableMap()
        // The event name carries the product, for example purchase_success_premium_yearly.
        AnalyticsTracker.trackEvent(AnalyticRequest("purchase_success_$productName", paramsSuccessName))

        // prePartName is empty only when productName is empty or starts with an underscore;
        // without an underscore it equals productName, so this event repeats the previous name.
        if (prePartName.isNotEmpty()) {
            val paramsSuccessPrePart = JsonUtils.parseJsonToMap(
                json.encodeToString(PurchaseTrackingDto.serializer(), purchaseTrackingDTO)
            ).toMutableMap().toMutableMap()
            AnalyticsTracker.trackEvent(AnalyticRequest("purchase_success_$prePartName", paramsSuccessPrePart))
        }
    }
}
