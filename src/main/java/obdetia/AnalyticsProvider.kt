/*
 * Turns each analytics provider constant into the event handler that serves it.
 */
package obdetia

import app.analytics.AdjustHandler
import app.analytics.FacebookHandler
import app.analytics.FirebaseHandler
import app.analytics.QonVersionHandler
import app.billing.EventProvider
import app.billing.ServiceConfig

enum class AnalyticsProvider {
    FIREBASE,
    QON_VERSION,
    FACEBOOK,
    ADJUST;
    
    /**
     * FIREBASE ignores the config, while the other three unwrap it with !! and throw
     * NullPointerException if it is null.
     */
    fun createHandler(appServiceConfig: ServiceConfig?): EventProvider {
        return when (this) {
            FIREBASE -> FirebaseHandler()
            QON_VERSION -> QonVersionHandler(appServiceConfig!!)
            FACEBOOK -> FacebookHandler(appServiceConfig!!)
            ADJUST -> AdjustHandler(appServiceConfig!!)
        }
    }
}
