/*
 * Maps the callback for launching Hulu to an Rx stream: success emits true and completes without
 * storing the launch session. On error, a ConnectionError tagged open_hulu_fail is built from the
 * SDK message and the repository's connected device, if any. It is sent to the Flutter side, and
 * the stream then ends with ChannelOpenException.
 */
package co.garrebex.fluttv.service.roku

import android.util.Log
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.getServiceClass
import co.garrebex.fluttv.community.toDTODevice
import co.garrebex.fluttv.error.ChannelOpenException
import com.connectsdk.service.capability.Launcher
import com.connectsdk.service.command.ServiceCommandError
import com.connectsdk.service.sessions.LaunchSession
import io.reactivex.rxjava3.core.ObservableEmitter

private const val TAG = "RokuRepository"

class OpenHuluLaunchListener(private val repository: RokuRepository, private val emitter: ObservableEmitter<Boolean>) :
    Launcher.AppLaunchListener {

    override fun onSuccess(p0: LaunchSession?) {
        emitter.onNext(true)
        emitter.onComplete()
    }

    override fun onError(error: ServiceCommandError?) {

        Log.e(TAG, "openHulu error: ${error?.message}")
        val connectionError = Community.ConnectionError().apply {
            error?.let { this.cause = it.message
            }
            category = "open_hulu_fail"
            repository.connectedDevice?.let {
                this.device = it.toDTODevice()
                this.serviceType = it.getServiceClass()
            }
        }
        // The Flutter notification is skipped when flutterApi is null, but the stream still fails
        // on the next line.
        repository.flutterApi?.notifyConnectionError(connectionError)
       emitter.onError(ChannelOpenException())

    }
}
