/*
 * Holds whether cast and remote use are currently blocked; both start unblocked.
 */
package co.garrebex.remote.sony.data.limit.usage

data class LimitUsageState(
    val isLimitCast: Boolean = false,
    val isLimitRemote: Boolean = false
)
