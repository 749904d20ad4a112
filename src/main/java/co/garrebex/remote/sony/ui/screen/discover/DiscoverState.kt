package co.garrebex.remote.sony.ui.screen.discover

import co.garrebex.fluttv.community.Device

/**
 * Starts in the loading state. copy() keeps the same mutable device lists, so changing a list in
 * place also changes earlier copies.
 */
data class DiscoverState(
    val isLoading: Boolean = true,
    val sonyDevices: MutableList<Device> = mutableListOf<Device>(),
    val otherDevices: MutableList<Device> = mutableListOf(),
    val deviceCurrent: Device? = null,
    val isPairRequire: Boolean = false,
    val isConnectSuccess: Boolean = false,
    val verifyCodeLength: Int = 0,
    val connectFail: Boolean = false,
    val isWifiDisconnect: Boolean = false,
    val isErrorDialog: Boolean = false,
    val errorMess: String = "",
    val isShowDialogSupport: Boolean = false,
    val isAllow: Boolean = false,
    val inputPairCode: String = "",
    val pairCodeError: Boolean = false
)
