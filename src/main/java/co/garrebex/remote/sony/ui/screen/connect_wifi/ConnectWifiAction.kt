/*
 * A closed set of two actions: a reload that carries a Context, or a state clear that carries no
 * data.
 */
package co.garrebex.remote.sony.ui.screen.connect_wifi

import android.content.Context

sealed class ConnectWifiAction {
    data class ReloadData(val context: Context): ConnectWifiAction()

    object ClearState: ConnectWifiAction()
}
