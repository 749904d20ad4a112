package co.garrebex.remote.sony.ui.screen.connect_wifi

/**
 * isWifiDisconnect follows the phone's Wi-Fi; isWifiReady turns true once the app has been set up
 * again after the Wi-Fi came back.
 */
data class ConnectWifiState(
    val isWifiDisconnect: Boolean = false,
    val isWifiReady: Boolean = false,
)
