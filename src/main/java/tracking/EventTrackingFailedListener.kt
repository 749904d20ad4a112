package tracking

import com.adjust.sdk.AdjustEventFailure
import com.adjust.sdk.OnEventTrackingFailedListener
import timber.log.Timber

/**
 * Logs an Adjust event that its service did not accept.
 */
class EventTrackingFailedListener : OnEventTrackingFailedListener {
    override fun onFinishedEventTrackingFailed(failure: AdjustEventFailure) {
        Timber.tag("Adjust").e("EventTrackingFailed: %s", failure.jsonResponse)
    }
}
