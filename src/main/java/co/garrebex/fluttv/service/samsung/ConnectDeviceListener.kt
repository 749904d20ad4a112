/*
 * Turns Connect SDK connection callbacks into the result of a Single: a ready device is stored in
 * the repository, its services are set up and true is emitted. A connection failure is reported to
 * the Flutter side as a ConnectionError and then ends the Single with ConnectFailedException.
 * Disconnect, pairing and capability callbacks only log.
 */
package co.garrebex.fluttv.service.samsung

import android.util.Log
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.getServiceClass
import co.garrebex.fluttv.community.toDTODevice
import co.garrebex.fluttv.error.ConnectFailedException
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.device.ConnectableDeviceListener
import com.connectsdk.service.DeviceService
import com.connectsdk.service.command.ServiceCommandError
import io.reactivex.rxjava3.core.SingleEmitter

internal class ConnectDeviceListener(
    private val repository: SamsungRepository,
    private val emitter: SingleEmitter<Boolean>
) : ConnectableDeviceListener {
    override fun onDeviceReady(device: ConnectableDevice?) {
        Log.d("SamsungRepository", "connect onDeviceReady: $device")
        // connectedDevice is assigned even when device is null, clearing any earlier device before
        // the error is emitted.
        repository.connectedDevice = device
        device?.let {
            // setUpServices runs before success is emitted, so it has finished by the time a
            // subscriber reacts.
            repository.setUpServices(it)
            emitter.onSuccess(true)
        } ?: emitter.onError(ConnectFailedException())
    }

    override fun onDeviceDisconnected(device: ConnectableDevice?) {
        Log.d("SamsungRepository", "onDeviceDisconnected: $device")
    }

    override fun onPairingRequired(
        device: ConnectableDevice?,
        service: DeviceService?,
        pairingType: DeviceService.PairingType?
    ) {
        Log.d("SamsungRepository", "onPairingRequired: $device")
    }

    override fun onCapabilityUpdated(
        device: ConnectableDevice?,
        added: MutableList<String>?,
        removed: MutableList<String>?
    ) {
        Log.i("SamsungRepository", "onCapabilityUpdated")
    }

    override fun onConnectionFailed(device: ConnectableDevice?, error: ServiceCommandError?) {
        Log.e("SamsungRepository", "onConnectionFailed: ${error?.message}")
        // The category is fixed at connect_device_fail; cause, device and serviceType stay unset
        // when the error or the device is null.
        val connectionError = Community.ConnectionError().apply {
            this.category = "connect_device_fail"
            error?.let { this.cause = it.message }
            device?.let {
                this.device = toDTODevice(it)
                this.serviceType = getServiceClass(it)
            }

        }
        // The Flutter side hears of the failure before the Single errors; with no flutterApi, only
        // the Single reports it.
        repository.flutterApi?.notifyConnectionError(connectionError)
        // tryOnError, unlike onError in onDeviceReady, does not route the error to the global
        // RxJava handler when the Single has already finished or been disposed.
        emitter.tryOnError(ConnectFailedException())

    }

}
