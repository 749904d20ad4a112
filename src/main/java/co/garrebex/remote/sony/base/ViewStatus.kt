/*
 * Closed set of screen statuses used by the loading flow.
 */
package co.garrebex.remote.sony.base

sealed class ViewStatus {
    object Initialized : ViewStatus()
    object Loading : ViewStatus()
    object Success : ViewStatus()
    class Error(message: String) : ViewStatus()
}
