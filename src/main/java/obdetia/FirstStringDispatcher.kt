/*
 * Forwards a non-null string to handleFirst on every tracker that is a ready StringEventHandler;
 * null input does nothing.
 */
package obdetia

import app.billing.StringEventHandler

object FirstStringDispatcher : (String?) -> Unit {
    override fun invoke(p1: String?) {
        p1?.let { firstStringValue ->
            AnalyticsTracker.trackers.forEach {
                if (it is StringEventHandler && it.isReady()) {
                    it.handleFirst(firstStringValue)
                }
            }
        }
    }
}
