/*
 * Sends named events and ad revenue to Firebase Analytics, but sendPurchase sends nothing.
 * createAdapter fetches the instance and marks the handler ready. setUserId, trackEvent and
 * onProductInfo all use that lateinit instance. shouldTrack rejects the names in excludedEvents.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import app.billing.AnalyticRequest
import app.billing.EventProvider
import app.billing.PurchaseInfo
import app.billing.PurchaseRequest
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import logging.Logger

class FirebaseHandler : EventProvider() {

  private var initialized = false
  private lateinit var firebaseAnalytics: FirebaseAnalytics
  /**
   * The event names for which shouldTrack returns false.
   */
  private val excludedEvents = arrayOf("purchase_success_total", "first_open")

  override fun setUserId(uid: String) {
    firebaseAnalytics.setUserId(uid)
    Logger.tag("FirebaseAnalytics").info("assignUID: %s", uid)
  }

  override fun sendPurchase(request: PurchaseRequest) { }

  override fun createAdapter(context: Context) {
    // The shared instance of the default app's context; throws while Firebase is not initialized
    firebaseAnalytics = FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext)
    Logger.tag("FirebaseAnalytics").info("Init Completed")
    initialized = true
  }

  override fun trackEvent(analyticRequest: AnalyticRequest) {
    val eventName = analyticRequest.eventName
    // Names of 40 characters or fewer are sent. A 41-character name is only logged as an error and
    // never reaches Firebase.
    if (eventName.length <= 40) {
      firebaseAnalytics.logEvent(eventName, analyticRequest.toBundle())
      Logger.tag("FirebaseAnalytics").info("sendEvent: %s", eventName)
    } else
    {
      Logger.tag("FirebaseAnalytics")
        .error("URGENT -> event: %s reach limit 40 characters", eventName)
    }
  }

  /**
   * True for every event name except the two in excludedEvents.
   */
  override fun shouldTrack(analyticRequest: AnalyticRequest) =
    !excludedEvents.contains(analyticRequest.eventName)

  override fun isReady() = initialized

  override fun onProductInfo(purchaseInfo: PurchaseInfo) {
    val params = Bundle()
    params.putDouble(FirebaseAnalytics.Param.VALUE, purchaseInfo.price)
    params.putString(FirebaseAnalytics.Param.CURRENCY, purchaseInfo.currency)
    // unitAdId is stored under Firebase's ad format key.
    params.putString(FirebaseAnalytics.Param.AD_FORMAT, purchaseInfo.unitAdId)
    // The event is named after the ad source, so each source appears as its own event.
    firebaseAnalytics.logEvent(purchaseInfo.source, params)
  }

}
