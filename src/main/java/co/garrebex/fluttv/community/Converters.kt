package co.garrebex.fluttv.community

import co.garrebex.fluttv.service.DeviceType
import com.connectsdk.core.AppInfo
import com.connectsdk.device.ConnectableDevice

/**
 * Simple class name of the device's service, e.g. "DIALService" or "CastService"; empty for a
 * device without a service.
 */
fun getServiceClass(device: ConnectableDevice): String =
    device.services.firstOrNull()?.javaClass?.simpleName ?: ""

@JvmName("getServiceClassExt")
fun ConnectableDevice.getServiceClass(): String = getServiceClass(this)

val ConnectableDevice.serviceClass: String
    @JvmName("serviceClassOf") get() = getServiceClass(this)

/**
 * Port of the device's service, as text; empty when unknown.
 */
fun getPort(device: ConnectableDevice): String {
    val port = device.services.firstOrNull()?.serviceDescription?.port ?: 0
    return if (port > 0) port.toString() else ""
}

@JvmName("getPortExt")
fun ConnectableDevice.getPort(): String = getPort(this)

val ConnectableDevice.port: String
    @JvmName("portOf") get() = getPort(this)

/**
 * The family a device belongs to, from its service. LG's webOS and Netcast services give LG; a
 * plain DIAL or DLNA device gives DIAL or DLNA, whose maker the callers read themselves.
 */
fun getDeviceType(device: ConnectableDevice): DeviceType = when (getServiceClass(device)) {
    "RokuService" -> DeviceType.ROKU
    "CastService" -> DeviceType.CHROMECAST
    "FireTVService" -> DeviceType.FIRETV
    "WebOSTVService", "NetcastTVService" -> DeviceType.LG
    "DLNAService" -> DeviceType.DLNA
    "DIALService" -> DeviceType.DIAL
    else -> DeviceType.NONE
}

/**
 * A device can be shown and connected once it has an address, a name and a service.
 */
fun isValid(device: ConnectableDevice): Boolean =
    !device.ipAddress.isNullOrEmpty() && !device.friendlyName.isNullOrEmpty() &&
        device.services.isNotEmpty()

@JvmName("isValidExt")
fun ConnectableDevice.isValid(): Boolean = isValid(this)

fun toDTODevice(device: ConnectableDevice): Device = Device(
    device.id,
    device.friendlyName ?: "",
    getDeviceType(device),
    device.ipAddress ?: "",
    getPort(device),
    device.manufacturer ?: "",
    getServiceClass(device),
    device.modelNumber ?: "",
    device.modelName ?: "",
    device.toJSONObject()
)

@JvmName("toDTODeviceExt")
fun ConnectableDevice.toDTODevice(): Device = toDTODevice(this)

/**
 * A Connect SDK device stands for an app Device at the same address.
 */
fun ConnectableDevice.equalWith(device: Device): Boolean = ipAddress == device.address

fun ConnectableDevice.equalWith(device: ConnectableDevice): Boolean = id == device.id

fun Channel.toTVApp(): Community.TVApp = Community.TVApp(id, name, icon)

/**
 * Null for an app without id or name.
 */
fun AppInfo.toDTOChannel(): Channel? {
    val appId = id ?: return null
    val appName = name ?: return null
    return Channel(appId, appName, "")
}
