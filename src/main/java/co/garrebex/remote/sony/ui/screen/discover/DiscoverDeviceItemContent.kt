package co.garrebex.remote.sony.ui.screen.discover

import androidx.compose.runtime.Composable
import co.garrebex.fluttv.community.Device

/**
 * One row of the device list. sonyDevices[index] throws if index is outside this list, so the
 * item count must match its size.
 */
@Composable
internal fun DiscoverDeviceItemContent(
    sonyDevices: List<Device>,
    deviceConnectedCurrent: Device?,
    onConnectDevice: (Device) -> Unit,
    index: Int,
) {
    ItemDevice(
        sonyDevices[index],
        deviceConnectedCurrent,
        onConnectDevice,
    )
}
