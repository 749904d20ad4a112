/*
 * A closed set of discover-screen events, each carrying the value it updates; being sealed, a when
 * over DiscoverEvent can be exhaustive without an else branch.
 */
package co.garrebex.remote.sony.ui.screen.discover

import co.garrebex.fluttv.community.Device

sealed class DiscoverEvent {
    class UpdateSonyDeviceDiscover(val sonyDevices: List<Device>) : DiscoverEvent()
    class UpdateOtherDeviceDiscover(val otherDevices: List<Device>) : DiscoverEvent()
    /**
     * The device is nullable, so this event can also carry no device.
     */
    class UpdateDeviceConnectedCurrent(val device: Device?) : DiscoverEvent()
    class UpdatePairRequire(val isPairRequireLG: Boolean) : DiscoverEvent()
    class UpdateConnectSuccess(val isConnectSuccess: Boolean) : DiscoverEvent()
    class UpdatePairCodeLength(val pairCodeLength: Int) : DiscoverEvent()
    class UpdateConnectFail(val connectFail: Boolean) : DiscoverEvent()
    class UpdateWifiDisconnect(val isWifiDisconnect: Boolean) : DiscoverEvent()
    class UpdateConnectError(val errorMess: String, val isErrorDialog: Boolean) :
        DiscoverEvent()
    /**
     * A single shared instance with no payload.
     */
    object ClearListDiscover : DiscoverEvent()
    /**
     * These data classes compare by value, while the plain classes above compare by identity.
     */
    data class UpdateShowDialogSupport(val isShow: Boolean) : DiscoverEvent()
    data class UpdateIsAllow(val isAllow: Boolean) : DiscoverEvent()
    data class InputPairCode(val pairCode: String) : DiscoverEvent()
    data class UpdatePairCodeError(val pairCodeError: Boolean) : DiscoverEvent()

}
