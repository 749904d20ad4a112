/*
 * Maps a channel-launch callback to an Rx stream that emits a single true on success; the launch
 * session is not kept. On error, it first reports a ConnectionError tagged open_channel_fail to
 * the Flutter side. The report carries the SDK message and, when a device is connected, its DTO
 * and service class. Only then does the stream fail with ChannelOpenException.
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

class OpenChannelLaunchListener(private val repository: RokuRepository,  private val emitter : ObservableEmitter<Boolean>) :
    Launcher.AppLaunchListener {
    override fun onSuccess(p0: LaunchSession?) {
        emitter.onNext(true)
        emitter.onComplete()
    }

    override fun onError(p0: ServiceCommandError?) {

        Log.e(TAG, "openChannel error: ${p0?.message}")
        val connectionError = Community.ConnectionError().apply {
            p0?.let { this.cause = it.message
            }
            category = "open_channel_fail"
            repository.connectedDevice?.let {
                this.device = it.toDTODevice()
                this.serviceType = it.getServiceClass()
            }
        }
        // The report goes out before the stream errors; nothing is sent when flutterApi is null.
        repository.flutterApi?.notifyConnectionError(connectionError)
        emitter.onError(ChannelOpenException())

    }
}
