/*
 * Turns Connect SDK connection callbacks into the result of a single-value Rx connect request.
 * When the device is ready, it is stored on the repository, its services are set up and the Single
 * succeeds with true. A disconnect, a pairing request or a failure ends the Single with a typed
 * exception. A failure is also reported to the Flutter side, and capability updates are only
 * logged.
 */
package co.garrebex.fluttv.service.roku

import android.util.Log
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.getServiceClass
import co.garrebex.fluttv.community.toDTODevice
import co.garrebex.fluttv.error.ConnectFailedException
import co.garrebex.fluttv.error.DeviceDisconnectedException
import co.garrebex.fluttv.error.PairingRequiredException
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.device.ConnectableDeviceListener
import com.connectsdk.service.DeviceService
import com.connectsdk.service.command.ServiceCommandError
import io.reactivex.rxjava3.core.SingleEmitter

/**
 * Log tag shared with the other Roku listeners; it is file-private, so each file declares its own
 * copy.
 */
private const val TAG = "RokuRepository"

class ConnectDeviceListener(private val repository : RokuRepository, private val emitter : SingleEmitter<Boolean>) : ConnectableDeviceListener {
    override fun onDeviceDisconnected(device: ConnectableDevice?) {
        Log.i(TAG, "onDeviceDisconnected: ${device?.toString()}")
        // A disconnect can arrive after the Single has already finished or been disposed. Without
        // this check, RxJava would route that late error to RxJavaPlugins as undeliverable.
        if (!emitter.isDisposed) {
            Log.i(TAG, "notify onDeviceDisconnected: ${device?.toString()}")
            emitter.onError(DeviceDisconnectedException())
        }
    }

    override fun onPairingRequired(
        device: ConnectableDevice?,
        service: DeviceService?,
        pairingType: DeviceService.PairingType?
    ) {
        Log.i(TAG, "onPairingRequired: $device pairingType: $pairingType")
        // Any exception thrown while delivering the pairing error is logged and swallowed, so the
        // SDK callback returns normally.
        try {
            emitter.onError(PairingRequiredException())
        } catch (e: Exception) {
            Log.i(TAG, "onDeviceDisconnected: onError: ${e.message}")
        }
    }

    override fun onCapabilityUpdated(
        device: ConnectableDevice?,
        addedCapabilities: List<String>?,
        removedCapabilities: List<String>?
    ) {
        Log.i(TAG, "onCapabilityUpdated")
    }

    override fun onConnectionFailed(device: ConnectableDevice?, error: ServiceCommandError?) {
        Log.e(TAG, "onConnectionFailed: ${error?.message}")
       // Builds the Flutter error report. The cause stays unset when the SDK gives no error, and
       // the device and serviceType are filled only when the device is known.
       val connectionError = Community.ConnectionError().apply {
            error?.let { this.cause = it.message
            }
            category = "connect_device_fail"
           device?.let {
               this.device = it.toDTODevice()
               this.serviceType = it.getServiceClass()
           }
       }
        repository.flutterApi?.notifyConnectionError(connectionError)
       try {
           // tryOnError returns false instead of reporting when the Single is already terminated
           // or disposed, so a failure after success or disposal is dropped quietly.
           emitter.tryOnError(ConnectFailedException())

       } catch (e : Exception) {
          Log.i(TAG, "onConnectionFailed: onError: ${e.message}")
       }
    }

    override fun onDeviceReady(device: ConnectableDevice?) {
        Log.d(TAG, "connect onDeviceReady: $device")

        // Stored before the null check, so a null ready callback also clears any previously
        // connected device.
        repository.connectedDevice = device

        if (device == null) {
            emitter.onError(ConnectFailedException())
            return
        }
        // Services are set up before success is signalled, so subscribers reacting to true find
        // them in place.
        repository.setUpServices(device)
        emitter.onSuccess(true)
    }
}
