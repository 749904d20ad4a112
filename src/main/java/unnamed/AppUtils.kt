/*
 * Logs Adjust session-tracking failures through Timber under the Adjust tag, next to stateless
 * static helpers for string building, list filling, salted hashing and status-code names.
 */
package unnamed

import com.adjust.sdk.AdjustSessionFailure
import com.adjust.sdk.OnSessionTrackingFailedListener

import java.util.ArrayList

import timber.log.Timber

/**
 * Adjust's session-failed callback, with a few string and hash helpers beside it.
 */
class AppUtils : OnSessionTrackingFailedListener {

    companion object {

        @JvmStatic
        fun String.concatInt(x: Int) = this + x

        @JvmStatic
        fun buildMixed(prefix: String, first: Int, separator: String, second: Int, suffix: String) =
            StringBuilder(prefix).append(first).append(separator).append(second).append(suffix)

        @JvmStatic
        fun addFourStrings(list: ArrayList<String>, w: String, x: String, y: String, z: String) {
            list.add(w); list.add(x); list.add(y); list.add(z)
        }

        @JvmStatic
        fun String.hashWith(salt: Int, factor: Int) = (this.hashCode() + salt) * factor

        @JvmStatic
        fun List<*>.hashListWith(salt: Int, factor: Int) = (this.hashCode() + salt) * factor

        @JvmStatic
        fun statusName(code: Int): String = when (code) {
            1 -> "INVALID"
            2 -> "FOUND_DOCUMENT"
            3 -> "NO_DOCUMENT"
            4 -> "UNKNOWN_DOCUMENT"
            else -> "null"
        }
    }

    override fun onFinishedSessionTrackingFailed(failure: AdjustSessionFailure) {
        Timber.tag("Adjust").e("SessionTrackingFailed: %s", failure.jsonResponse)
    }
}
