package app.analytics

import android.content.Context
import android.os.Bundle
import android.support.v4.media.a_2
import android.util.Log
import app.billing.AnalyticRequest
import app.billing.EventProvider
import app.billing.PurchaseInfo
import app.billing.PurchaseRequest
import appevents.FacebookLogger
import appevents.LoggerImpl
import autologging.PurchaseAutoLogging
import crashshield.ExceptionGuard
import logging.Logger
import java.util.Currency

class FacebookHandler(params: a_2) : EventProvider() {

  /**
   * The cast runs at construction and throws unless params is a FacebookConfig.
   */
  private val autoLogPurchases = (params as FacebookConfig).autoLogPurchases
  private var initialized = false
  private lateinit var facebookLogger: FacebookLogger
  private var userId: String? = null

  override fun createAdapter(context: Context) {
    facebookLogger = FacebookLogger(context)
    Logger.tag("FacebookAppEvent").info("Init Completed")
    initialized = true
  }

  override fun setUserId(uid: String) {
    this.userId = uid
  }

  override fun sendPurchase(request: PurchaseRequest) {
    val purchase = request.toBundle()
    // Besides the logPurchase call below, each purchase is also sent as a plain "purchase_success"
    // event.
    facebookLogger.loggerImpl.logEvent(purchase, "purchase_success")
    val loggerImpl = facebookLogger.loggerImpl
    val amount = request.price.toBigDecimal()
    // Throws IllegalArgumentException for a code that is not ISO 4217. This happens outside the
    // try, so it propagates.
    val currency = Currency.getInstance(request.currency)
    val parameters = request.toBundle()
    // Skipped while ExceptionGuard marks loggerImpl as crashing. Errors from logPurchase go to
    // ExceptionGuard instead of the caller.
    if (!ExceptionGuard.isCrashing(loggerImpl)) {
      try {
        if (PurchaseAutoLogging.isEnabled()) {
          Log.w(
            LoggerImpl.TAG,
            "You are logging purchase events while auto-logging of in-app purchase is enabled in the SDK. Make sure you don't log duplicate events"
          )
        }
        loggerImpl.logPurchase(amount, currency, parameters, false)
      } catch (e: Throwable) {
        ExceptionGuard.handleThrowable(loggerImpl, e)
      }
    }
  }

  override fun trackEvent(analyticRequest: AnalyticRequest) {
    val eventName = analyticRequest.eventName
    // user_id is added only when it is set and non-empty, and only if the request has a data map.
    if (userId?.isNotEmpty() == true) {
      analyticRequest.data?.put("user_id", userId)
      Logger.tag("FirebaseAnalytics").info("sendEvent: %s", eventName)
    }
    Logger.tag("FacebookAppEvent").info("sendEvent: %s", eventName)
    facebookLogger.loggerImpl.logEvent(analyticRequest.toBundle(), eventName)
  }

  override fun isReady() = initialized

  override fun onProductInfo(purchaseInfo: PurchaseInfo) {
    // Ad revenue is sent only when autoLogPurchases is configured.
    if (!autoLogPurchases) return
    val bundle = Bundle()
    bundle.putString("ad_platform", purchaseInfo.source)
    bundle.putString("ad_unit_name", purchaseInfo.unitAdId)
    bundle.putDouble("value", purchaseInfo.price)
    bundle.putString("currency", purchaseInfo.currency)
    // Null optional fields are left out of the bundle rather than sent empty.
    purchaseInfo.productId?.let { bundle.putString("ad_source", it) }
    purchaseInfo.description?.let { bundle.putString("ad_format", it) }
    purchaseInfo.transactionId?.let { bundle.putString("ad_placement", it) }
    // The event is named after the ad source.
    facebookLogger.loggerImpl.logEvent(bundle, purchaseInfo.source)
  }
}
