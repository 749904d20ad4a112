/*
 * Passes a string to handleSecond on each tracker that is a ready StringEventHandler.
 */
package obdetia

import app.billing.StringEventHandler

object SecondStringDispatcher : (String) -> Unit {
    override fun invoke(p1: String) {
        AnalyticsTracker.trackers.forEach {
            if (it is StringEventHandler && it.isReady()) {
                it.handleSecond(p1)
            }
        }
    }
}
