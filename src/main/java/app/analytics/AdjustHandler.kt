/*
 * Forwards the app's purchases, named events and ad revenue to the Adjust SDK. createAdapter has
 * to run first: it casts the config, starts Adjust with the token and environment, and only then
 * marks the handler ready. sendPurchase and trackEvent read the lateinit config, so they throw if
 * called before that. Subscriptions go through Adjust's Play Store subscription tracking, using
 * fields decoded from the purchase JSON. One-time purchases and other events reach Adjust only
 * when config.parameters maps their name to an event token.
 */
package app.analytics

import android.content.Context
import app.billing.AnalyticRequest
import app.billing.EventProvider
import app.billing.PurchaseInfo
import app.billing.PurchaseRequest
import app.billing.ServiceConfig
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.AdjustPlayStoreSubscription
import com.garrebex.obdetia.models.PurchaseVerificationData
import logging.Logger
import obdetia.AnalyticsTracker
import kotlin.math.roundToLong
import tracking.EventTrackingFailedListener
import tracking.EventTrackingSucceededListener
import tracking.SessionTrackingSucceededListener
import unnamed.AppUtils

class AdjustHandler(private val params: ServiceConfig) : EventProvider() {

  /**
   * Set to true only as the last step of createAdapter, so an exception during setup leaves
   * isReady false.
   */
  private var initialized = false
  /**
   * Assigned in createAdapter. parameters is read on every call, so a map that is replaced later
   * applies to the next event sent.
   */
  private lateinit var config: AdjustCustomConfig


  override fun createAdapter(context: Context) {
    // Throws ClassCastException if this handler was built with any config other than
    // AdjustCustomConfig.
    config = params as AdjustCustomConfig
    // sandboxMode is a constant false in AdjustCustomConfig, so the production environment is
    // always chosen.
    val environment =
      if (config.sandboxMode) AdjustConfig.ENVIRONMENT_SANDBOX
      else AdjustConfig.ENVIRONMENT_PRODUCTION

    val adjustConfig = AdjustConfig(context, config.adjustToken, environment)

    adjustConfig.setOnEventTrackingFailedListener(EventTrackingFailedListener())
    adjustConfig.setOnEventTrackingSucceededListener(EventTrackingSucceededListener())
    adjustConfig.setOnSessionTrackingFailedListener(AppUtils())
    adjustConfig.setOnSessionTrackingSucceededListener(SessionTrackingSucceededListener())
    // Lets Adjust keep sending tracked data while the app is in the background.
    adjustConfig.setSendInBackground(true)

    // Starts the SDK; pause and resume are then reported by AdjustLifecycleCallbacks.
    Adjust.onCreate(adjustConfig)
    Logger.tag("Adjust").info("Init Completed")
    initialized = true
  }

  override fun sendPurchase(request: PurchaseRequest) {
    //purchase verification data

    if (request.isSubs) {
      // Decodes the raw purchase JSON into product id, order id, token and time; a malformed
      // string throws here, and nothing is tracked.
      val data = AnalyticsTracker.json.decodeFromString(PurchaseVerificationData.serializer(), request.purchaseData)

      // Adjust takes the price in micros: 4.99 becomes 4990000.
      val subscription = AdjustPlayStoreSubscription(
        (request.price * 1_000_000).roundToLong(),
        request.currency,
        data.productId,
        data.orderId,
        request.signature,
        data.purchaseToken
      )
      // The purchase time comes from the decoded JSON, not from the request.
      subscription.purchaseTime = data.purchaseTime


      Adjust.trackPlayStoreSubscription(subscription)
      // The same subscription fields are also reported as the event adjust_track_subscription,
      // with the price in micros as Adjust received it.
      AnalyticsTracker.trackEvent(
        AnalyticRequest(
          "adjust_track_subscription",
          mutableMapOf(
            "price" to subscription.price,
            "currency" to subscription.currency,
            "sku" to subscription.sku,
            "orderId" to subscription.orderId,
            "signature" to subscription.signature,
            "purchaseToken" to subscription.purchaseToken
          )
        )
      )

      Logger.tag("Adjust").debug("trackPlayStoreSubscription: price: ${subscription.price}, currency: ${subscription.currency}, sku: ${subscription.sku}")
    } else {
      //revenueEvent: its token is the remote-config one for purchase_success_onetime
      config.parameters["purchase_success_onetime"]?.let {
        // The token is the map value's toString. A missing key or a null value skips the let, so
        // no revenue event is sent.
        val event = AdjustEvent(it.toString())
        // Revenue is passed in plain currency units here, unlike the micros used for
        // subscriptions.
        event.setRevenue(request.price, request.currency)
        Adjust.trackEvent(event)
        Logger.tag("Adjust").debug("trackEvent: eventToken: ${event.eventToken}, revenue: ${event.revenue}, currency: ${event.currency}")
      }
    }
  }

  override fun trackEvent(analyticRequest: AnalyticRequest) {
    // Event names absent from the token map are dropped without logging.
    if (config.parameters.containsKey(analyticRequest.eventName)) {
      val event = AdjustEvent(config.parameters[analyticRequest.eventName].toString())
      // Each data entry becomes a partner parameter, with its value turned to a string by
      // toString.
      analyticRequest.data?.forEach { (k, v) ->
        event.addPartnerParameter(k, v.toString())
      }
      Adjust.trackEvent(event)
      Logger.tag("Adjust").info("sendEvent: %s", analyticRequest.eventName)
    }
  }

  override fun onProductInfo(purchaseInfo: PurchaseInfo) {

    // Adjust's ad revenue object is keyed by the PurchaseInfo source, and each remaining field is
    // copied onto it one to one.
    val adjustAdRevenue = AdjustAdRevenue(purchaseInfo.source)
    adjustAdRevenue.setAdImpressionsCount(purchaseInfo.quantity)
    adjustAdRevenue.setAdRevenueNetwork(purchaseInfo.productId)
    adjustAdRevenue.setAdRevenuePlacement(purchaseInfo.transactionId)
    adjustAdRevenue.setAdRevenueUnit(purchaseInfo.title)
    adjustAdRevenue.addCallbackParameter("unitAdId", purchaseInfo.unitAdId)
    adjustAdRevenue.setRevenue(purchaseInfo.price, purchaseInfo.currency)

    Logger.tag("Adjust").info("AdRequest.adjustAdRevenue: ${adjustAdRevenue.revenue} - ${adjustAdRevenue.currency} - ${adjustAdRevenue.source}")

    Adjust.trackAdRevenue(adjustAdRevenue)

  }


  /**
   * False until createAdapter has completed.
   */
  override fun isReady() = initialized

}
