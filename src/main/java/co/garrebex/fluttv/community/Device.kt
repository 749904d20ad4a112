package co.garrebex.fluttv.community

import co.garrebex.fluttv.service.DeviceType
import org.json.JSONObject

/**
 * A TV as the app sees it. marshalled is the Connect SDK device's JSON form, from which a
 * repository can rebuild the device when discovery has not found it.
 */
data class Device(
    val id: String,
    val name: String,
    val deviceType: DeviceType,
    val address: String,
    val port: String,
    val manufacturer: String,
    val serviceClass: String,
    val modelNumber: String,
    val modelName: String,
    val marshalled: JSONObject
) {
    /**
     * For devices whose manufacturer and service class are not kept.
     */
    constructor(
        id: String,
        name: String,
        deviceType: DeviceType,
        address: String,
        port: String,
        modelNumber: String,
        modelName: String,
        marshalled: JSONObject
    ) : this(id, name, deviceType, address, port, "", "", modelNumber, modelName, marshalled)
}
