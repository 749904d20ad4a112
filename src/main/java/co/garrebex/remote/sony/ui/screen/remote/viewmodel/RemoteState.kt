/*
 * Remote screen state, replaced by a copy on each event. isTV starts true until the use case
 * emits.
 */
package co.garrebex.remote.sony.ui.screen.remote.viewmodel

import co.garrebex.fluttv.community.Device

data class RemoteState(
    var isLoading: Boolean = false,
    val deviceConnected: Device? = null,
    val isConnected: Boolean = false,
    val isTV: Boolean = true,
    val isShowDialogSupport: Boolean = false
)
