/*
 * State updates the view model posts to itself. onEventTriggered copies each one into RemoteState.
 */
package co.garrebex.remote.sony.ui.screen.remote.viewmodel

import co.garrebex.fluttv.community.Device

sealed class RemoteEvent {
    data class UpdateDeviceConnected(val deviceConnected: Device?) : RemoteEvent()
    data class UpdateConnected(val isConnected: Boolean) : RemoteEvent()
    data class UpdateDeviceSupport(val isTV: Boolean) : RemoteEvent()

    /**
     * Posted as true for a power-off on a non-TV Roku device, and as false on CloseDialog.
     */
    data class UpdateShowDialogSupport(val isShow: Boolean) : RemoteEvent()
}
