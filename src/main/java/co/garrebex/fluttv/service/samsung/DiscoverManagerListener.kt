/*
 * Maps discovered Connect SDK devices into a stream of Device values and keeps the repository's
 * listDevice in step with additions and removals. Each added device becomes either a Samsung entry
 * on port 8002 with empty service details, or a generic entry on port 8060 carrying manufacturer,
 * service class, model and its JSON form. Updates only log, and a discovery failure ends the
 * stream with the error.
 */
package co.garrebex.fluttv.service.samsung

import android.text.TextUtils
import android.util.Log
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.community.getDeviceType
import co.garrebex.fluttv.community.getServiceClass
import co.garrebex.fluttv.service.DeviceType
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.DiscoveryManagerListener
import com.connectsdk.service.command.ServiceCommandError
import org.json.JSONObject
import io.reactivex.rxjava3.core.ObservableEmitter

internal class DiscoverManagerListener constructor(
    private val repository: SamsungRepository,
    private val emitter: ObservableEmitter<Device>
) : DiscoveryManagerListener {
    override fun onDeviceAdded(manager: DiscoveryManager?, device: ConnectableDevice?) {
        Log.d("SamsungRepository", "onDeviceAdded: $device")
        device?.let {
            // Samsung branch: not DIAL, manufacturer and friendlyName are not empty, and
            // manufacturer contains "samsung" in any case. Everything else takes the first branch.
            if (
                !(getDeviceType(it) != DeviceType.DIAL
                        && !TextUtils.isEmpty(it.manufacturer)
                        && it.manufacturer.lowercase().contains("samsung")
                        && !TextUtils.isEmpty(it.friendlyName))
            ) {
                // When checkExistDevice returns true, the device is added to listDevice and
                // emitted whatever its service class.
                if (repository.checkExistDevice(it)) {
                    repository.listDevice.add(it)
                    // Generic entries use DeviceType.NONE and port 8060, and null text fields
                    // become empty strings.
                    emitter.onNext(
                        Device(
                            it.id,
                            it.friendlyName ?: "",
                            DeviceType.NONE,
                            it.ipAddress,
                            "8060",
                            it.manufacturer ?: "",
                            getServiceClass(it),
                            it.modelNumber ?: "",
                            it.modelName ?: "",
                            it.toJSONObject()
                        )
                    )
                } else {
                    // Otherwise the device is not stored and is emitted only when its service
                    // class is neither DLNAService nor DIALService; for example, a device with
                    // DLNAService for which checkExistDevice returns false produces no event.
                    if (getServiceClass(it) != "DLNAService" && getServiceClass(it) != "DIALService") {
                        emitter.onNext(
                            Device(
                                it.id,
                                it.friendlyName ?: "",
                                DeviceType.NONE,
                                it.ipAddress,
                                "8060",
                                it.manufacturer ?: "",
                                getServiceClass(it),
                                it.modelNumber ?: "",
                                it.modelName ?: "",
                                it.toJSONObject()
                            )
                        )
                    }
                }
            } else {
                // Samsung devices are added to listDevice without any checkExistDevice call and
                // are emitted on each onDeviceAdded call.
                repository.listDevice.add(it)
                // The Samsung entry leaves manufacturer and service class empty with an empty JSON
                // object; the branch already requires friendlyName to be non-null and non-empty.
                emitter.onNext(
                    Device(
                        it.id,
                        it.friendlyName ?: "",
                        DeviceType.SAMSUNG,
                        it.ipAddress,
                        "8002",
                        "",
                        "",
                        JSONObject()
                    )
                )
            }
        }
    }

    /**
     * Updated devices are neither re-emitted nor replaced in listDevice.
     */
    override fun onDeviceUpdated(manager: DiscoveryManager?, device: ConnectableDevice?) {
        Log.d("SamsungRepository", "onDeviceUpdated: $device")
    }

    override fun onDeviceRemoved(manager: DiscoveryManager?, device: ConnectableDevice?) {
        Log.d("SamsungRepository", "onDeviceRemoved: $device")
        device?.let {
            // Removal only updates listDevice; no event is emitted, so subscribers are not told a
            // device went away.
            repository.listDevice.remove(it)
        }
    }

    override fun onDiscoveryFailed(manager: DiscoveryManager?, error: ServiceCommandError?) {
        Log.d("SamsungRepository", "onDiscoveryFailed: ${error?.message}")
        // A null error emits nothing, and nothing is emitted once the emitter is disposed.
        if (!emitter.isDisposed) {
            error?.let { emitter.onError(it) }
        }
    }
}
