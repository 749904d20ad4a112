package app.analytics

import android.content.Context
import app.billing.AnalyticRequest
import app.billing.EventProvider
import app.billing.PurchaseRequest
import app.billing.ServiceConfig
import app.billing.StringEventHandler
import com.qonversion.android.sdk.Qonversion
import com.qonversion.android.sdk.QonversionConfig
import com.qonversion.android.sdk.dto.QLaunchMode
import com.qonversion.android.sdk.dto.properties.QUserPropertyKey
import logging.Logger

/**
 * The Qonversion project key (AppEnvConfig.qonVersionApiKey).
 */
class QonVersionConfig(val projectKey: String) : ServiceConfig()

/**
 * Qonversion in analytics mode: it is told the purchases, the advertising id, the Firebase
 * app-instance id and the messaging token. It takes no custom events.
 */
class QonVersionHandler(params: ServiceConfig) : EventProvider(), StringEventHandler {

  /**
   * The cast runs at construction and throws unless params is a QonVersionConfig.
   */
  private val projectKey = (params as QonVersionConfig).projectKey
  private var initialized = false

  override fun createAdapter(context: Context) {
    Qonversion.initialize(QonversionConfig.Builder(context, projectKey, QLaunchMode.Analytics).build())
    Logger.tag("Qonversion").info("Init Completed")
    initialized = true
  }

  override fun isReady() = initialized

  /**
   * Custom events have no place in Qonversion, so nothing is sent.
   */
  override fun trackEvent(analyticRequest: AnalyticRequest) {}

  override fun sendPurchase(purchaseRequest: PurchaseRequest) {
    Qonversion.shared.syncPurchases()
  }

  override fun setUserId(uid: String) {
    Qonversion.shared.setUserProperty(QUserPropertyKey.AdvertisingId, uid)
  }

  override fun handleFirst(value: String) {
    Qonversion.shared.setUserProperty(QUserPropertyKey.FirebaseAppInstanceId, value)
  }

  override fun handleSecond(value: String) {
    Qonversion.shared.setNotificationsToken(value)
  }
}
