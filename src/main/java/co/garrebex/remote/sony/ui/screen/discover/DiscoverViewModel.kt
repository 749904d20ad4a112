package co.garrebex.remote.sony.ui.screen.discover

import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.service.DeviceType

/**
 * A null receiver always returns false, because the type argument cannot be null.
 */
fun Device?.checkDeviceType(type: DeviceType): Boolean {
    return this?.deviceType == type
}
