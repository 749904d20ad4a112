/*
 * Tracks an ad's showing and loading flags plus a retry budget that resetRetryAd refills and
 * countRetryAd spends.
 */
package co.garrebex.mladkit_core.model

open class AdState(
    var isShowing: Boolean = false,
    var isLoading: Boolean = false,
    private val maxAdRetry: Int = 3
) {
    /**
     * Starts at 0, so isReadyRetry is false until resetRetryAd runs.
     */
    private var countRetry = 0

    override fun toString(): String {
        return "AdState(isShowing=$isShowing, isLoading=$isLoading, maxAdRetry=$maxAdRetry, countRetry=$countRetry)"
    }

    /**
     * With maxAdRetry 3, three calls after a reset bring the count to 0, and isReadyRetry then
     * returns false.
     */
    fun countRetryAd() {
        countRetry -= 1
    }

    fun isReadyRetry(): Boolean {
        return countRetry > 0
    }

    fun resetRetryAd() {
        countRetry = maxAdRetry
    }
}
