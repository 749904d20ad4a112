/*
 * A closed set of two events, each carrying one Boolean for whether Wi-Fi is disconnected or
 * ready.
 */
package co.garrebex.remote.sony.ui.screen.connect_wifi

sealed class ConnectWifiEvent {
    data class UpdateWifiDisconnect(val isWifiDisconnect: Boolean): ConnectWifiEvent()

    data class UpdateWifiReady(val isWifiReady: Boolean): ConnectWifiEvent()
}
