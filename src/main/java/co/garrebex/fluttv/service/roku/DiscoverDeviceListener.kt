/*
 * Feeds Connect SDK discovery callbacks into an Rx stream of DTO devices while keeping the
 * repository's listDevice in step. Added devices must pass isValid. Those accepted by
 * checkSpecialDevice are stored and emitted, and the rest are emitted without being stored, except
 * DLNAService and DIALService entries, which are dropped. Updates for valid non-RokuService
 * devices replace or append their stored entry and are re-emitted, removals drop the entry and
 * notify the Flutter side, and a discovery failure ends the stream with the SDK error.
 */
package co.garrebex.fluttv.service.roku

import android.util.Log
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.community.equalWith
import co.garrebex.fluttv.community.getServiceClass
import co.garrebex.fluttv.community.isValid
import co.garrebex.fluttv.community.toDTODevice
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.DiscoveryManagerListener
import com.connectsdk.service.command.ServiceCommandError
import io.reactivex.rxjava3.core.ObservableEmitter

private const val TAG = "RokuRepository"

class DiscoverDeviceListener(private val repository: RokuRepository, private val emitter : ObservableEmitter<Device>) :
    DiscoveryManagerListener {
    override fun onDeviceAdded(manager: DiscoveryManager?, device: ConnectableDevice?) {
        Log.i(TAG, "onDeviceAdded: ${device?.toString()}")

        device?.let {
            if (it.isValid()) {

                if (repository.checkSpecialDevice(it)) {
                    repository.listDevice.add(it)
                    val dtoDevice = it.toDTODevice()
                    emitter.onNext(dtoDevice)
                } else {
                    // The empty branch discards DLNA and DIAL entries entirely: they are neither
                    // stored nor emitted.
                    if (it.getServiceClass() == "DLNAService" || it.getServiceClass() == "DIALService") {
                    } else {
                        val dtoDevice = it.toDTODevice()
                        emitter.onNext(dtoDevice)
                    }
                }
            }

        }
    }

    override fun onDeviceUpdated(manager: DiscoveryManager?, device: ConnectableDevice?) {
        Log.i(TAG, "onDeviceUpdated: ${device?.toString()}")

        device?.let {

            if (it.isValid() && it.getServiceClass() != "RokuService") {
                // Matches by equalWith rather than by the list's own equality, so a new
                // ConnectableDevice instance describing a known device finds its stored slot; -1
                // means no match.
                val index = repository.listDevice.indexOfFirst { device ->
                    device.equalWith(it)
                }
                if (index != -1) {
                    repository.listDevice.removeAt(index)
                }
                // Reinserting at the same index keeps the list order stable. For example, an
                // update to the entry at index 2 of 5 leaves it at index 2 instead of moving it to
                // the end.
                if (index != -1) {
                    repository.listDevice.add(index, it)
                } else {
                    repository.listDevice.add(it)
                }

                val dtoDevice = it.toDTODevice()
                emitter.onNext(dtoDevice)
            }

        }

    }
    override fun onDeviceRemoved(manager: DiscoveryManager?, device: ConnectableDevice?) {
        Log.i(TAG, "onDeviceRemoved: ${device?.toString()}")

        device?.let {
            // Unlike the equalWith lookup used for updates, remove relies on ConnectableDevice's
            // own equality.
            repository.listDevice.remove(it)
            repository.flutterApi?.notifyDeviceRemoved(it.toDTODevice())
        }

    }
    override fun onDiscoveryFailed(manager: DiscoveryManager?, error: ServiceCommandError?) {
        Log.e(TAG, "onDiscoveryFailed: ${error?.message}")

        error?.let {
            // Guarded so a failure arriving after the subscriber has disposed is not pushed into a
            // finished emitter.
            if (!emitter.isDisposed)
                emitter.onError(it)
        }
    }
}
