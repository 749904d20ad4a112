/*
 * Receives Adjust's callback for an accepted event and writes the service's JSON response at debug
 * level, tagged Adjust; it does nothing more.
 */
package tracking

import com.adjust.sdk.AdjustEventSuccess
import com.adjust.sdk.OnEventTrackingSucceededListener
import timber.log.Timber

/**
 * Logs an Adjust event that its service accepted.
 */
class EventTrackingSucceededListener : OnEventTrackingSucceededListener {
    override fun onFinishedEventTrackingSucceeded(success: AdjustEventSuccess) {
        Timber.tag("Adjust").d("EventTrackingSucceeded: %s", success.jsonResponse)
    }
}
