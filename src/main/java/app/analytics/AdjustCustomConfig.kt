package app.analytics

import app.billing.ServiceConfig

/**
 * parameters maps an event name to its Adjust event token; AnalyticsTracker.updateAdjustParams
 * replaces it when remote config brings new tokens.
 */
class AdjustCustomConfig(val adjustToken: String, var parameters: Map<String, Any?>) : ServiceConfig() {
  /**
   * Always false, so AdjustHandler always uses the production environment.
   */
  val sandboxMode = false
}
