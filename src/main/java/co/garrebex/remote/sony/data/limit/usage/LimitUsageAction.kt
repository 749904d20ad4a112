/*
 * Press actions for the two limited features, each a singleton object.
 */
package co.garrebex.remote.sony.data.limit.usage

sealed class LimitUsageAction {
    object RemotePress: LimitUsageAction()
    object CastPress: LimitUsageAction()
}
