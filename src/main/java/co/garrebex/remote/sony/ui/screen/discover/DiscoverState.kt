package co.garrebex.remote.sony.ui.screen.discover

import co.garrebex.fluttv.community.Device

/**
 * Starts in the loading state.
 */
data class DiscoverState(
    val isLoading: Boolean = true,
    val sonyDevices: List<Device> = listOf(),
    val otherDevices: List<Device> = listOf(),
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
