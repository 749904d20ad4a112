/*
 * Receives Adjust's callback for an accepted session and writes the service's JSON response at
 * debug level under the tag Adjust, with no other effect.
 */
package tracking

import com.adjust.sdk.AdjustSessionSuccess
import com.adjust.sdk.OnSessionTrackingSucceededListener
import timber.log.Timber

/**
 * Logs an Adjust session that its service accepted.
 */
class SessionTrackingSucceededListener : OnSessionTrackingSucceededListener {
    override fun onFinishedSessionTrackingSucceeded(success: AdjustSessionSuccess) {
        Timber.tag("Adjust").d("SessionTrackingSucceeded: %s", success.jsonResponse)
    }
}
