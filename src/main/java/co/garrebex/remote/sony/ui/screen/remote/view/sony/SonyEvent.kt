/*
 * Carries the connection flag that the Sony view model posts whenever the connected device
 * changes.
 */
package co.garrebex.remote.sony.ui.screen.remote.view.sony

sealed class SonyEvent {
    data class UpdateConnected(val isConnected: Boolean) : SonyEvent()
}
