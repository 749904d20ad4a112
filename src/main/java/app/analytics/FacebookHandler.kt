/*
 * Sends purchases, events and ad revenue to Facebook App Events through one AppEventsLogger.
 * createAdapter creates the logger and marks the handler ready. Every send method uses that
 * lateinit logger, so each one throws if called earlier. setUserId stores an id that trackEvent
 * adds to the event data. Each purchase is logged twice: as a purchase_success event and through
 * logPurchase.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import app.billing.AnalyticRequest
import app.billing.EventProvider
import app.billing.PurchaseInfo
import app.billing.PurchaseRequest
import app.billing.ServiceConfig
import com.facebook.appevents.AppEventsLogger
import logging.Logger
import java.util.Currency

class FacebookHandler(params: ServiceConfig) : EventProvider() {

  /**
   * The cast throws ClassCastException for any other config. The flag is read once at construction
   * and gates onProductInfo.
   */
  private val autoLogPurchases = (params as FacebookConfig).autoLogPurchases
  private var initialized = false
  private lateinit var facebookLogger: AppEventsLogger
  private var userId: String? = null

  override fun createAdapter(context: Context) {
    // Throws while the Facebook SDK is not initialized (it needs the app's Facebook id), and the
    // handler then stays not ready.
    facebookLogger = AppEventsLogger.newLogger(context)
    Logger.tag("FacebookAppEvent").info("Init Completed")
    initialized = true
  }

  override fun setUserId(uid: String) {
    this.userId = uid
  }

  override fun sendPurchase(request: PurchaseRequest) {
    // purchase_success is logged before the currency is parsed, so it still goes out when the
    // currency code throws.
    val purchase = request.toBundle()
    facebookLogger.logEvent("purchase_success", purchase)
    // Double.toBigDecimal goes through the double's string form, so 4.99 becomes exactly 4.99.
    val amount = request.price.toBigDecimal()
    // Throws IllegalArgumentException for a code that is not ISO 4217, so such a purchase is not
    // logged.
    val currency = Currency.getInstance(request.currency)
    val parameters = request.toBundle()
    facebookLogger.logPurchase(amount, currency, parameters)
  }

  override fun trackEvent(analyticRequest: AnalyticRequest) {
    val eventName = analyticRequest.eventName
    // user_id is added only when the data is actually a MutableMap, and then it changes the
    // caller's map in place. Otherwise the event is sent without it.
    if (userId?.isNotEmpty() == true) {
      (analyticRequest.data as? MutableMap<String, Any?>)?.put("user_id", userId)
      Logger.tag("FirebaseAnalytics").info("sendEvent: %s", eventName)
    }
    Logger.tag("FacebookAppEvent").info("sendEvent: %s", eventName)
    facebookLogger.logEvent(eventName, analyticRequest.toBundle())
  }

  override fun isReady() = initialized

  override fun onProductInfo(purchaseInfo: PurchaseInfo) {
    // Ad revenue is logged only when the config enables autoLogPurchases.
    if (!autoLogPurchases) return
    val bundle = Bundle()
    bundle.putString("ad_platform", purchaseInfo.source)
    bundle.putString("ad_unit_name", purchaseInfo.unitAdId)
    bundle.putDouble("value", purchaseInfo.price)
    bundle.putString("currency", purchaseInfo.currency)
    // Optional fields are added only when they are non-null.
    purchaseInfo.productId?.let { bundle.putString("ad_source", it) }
    purchaseInfo.note?.let { bundle.putString("ad_format", it) }
    purchaseInfo.transactionId?.let { bundle.putString("ad_placement", it) }
    // The event name is the ad source itself.
    facebookLogger.logEvent(purchaseInfo.source, bundle)
  }
}
