package app.analytics

import app.billing.ServiceConfig

/**
 * autoLogPurchases: whether ad revenue is also logged to Facebook.
 */
class FacebookConfig(val autoLogPurchases: Boolean = false) : ServiceConfig()
