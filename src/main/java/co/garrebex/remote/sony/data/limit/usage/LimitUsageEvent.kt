/*
 * Events report whether a cast or remote press hit its limit, or a change in premium status.
 */
package co.garrebex.remote.sony.data.limit.usage

sealed class LimitUsageEvent {
    data class RemotePress(val isLimit: Boolean): LimitUsageEvent()
    data class CastPress(val isLimit: Boolean): LimitUsageEvent()
    data class UpdatePremium(val isPremium: Boolean): LimitUsageEvent()
}
