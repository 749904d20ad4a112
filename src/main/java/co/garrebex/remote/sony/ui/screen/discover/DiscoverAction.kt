/*
 * Lists the actions the discover screen sends to its view model: connecting or switching devices,
 * disconnecting, sending or clearing a pair code, closing the dialog, and stopping or restarting
 * discovery.
 */
package co.garrebex.remote.sony.ui.screen.discover

import co.garrebex.fluttv.community.Device

sealed class DiscoverAction {
    class ActionConnectDevice(val device: Device) : DiscoverAction()
    data class DisconnectAndConnectDevice(val deviceConnect: Device) : DiscoverAction()
    object ActionDisconnectDevice : DiscoverAction()
    /**
     * The pair code may be null.
     */
    class ActionSendPairCode(val pairCode: String?) : DiscoverAction()
    object PaidCodeErrorAction : DiscoverAction()
    object ClearVerifyCode : DiscoverAction()
    object CloseDialog : DiscoverAction()
    object StopDiscover : DiscoverAction()
    object ReDiscover : DiscoverAction()
}
