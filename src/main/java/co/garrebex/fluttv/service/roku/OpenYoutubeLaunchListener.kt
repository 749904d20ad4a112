/*
 * Turns the result of an app launch into an RxJava stream. Success emits true and then completes.
 * Failure logs the error, sends an open_youtube_fail connection error to repository.flutterApi if
 * it is set, and then fails the emitter with ChannelOpenException.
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

internal class OpenYoutubeLaunchListener(
    private val repository: RokuRepository,
    private val emitter: ObservableEmitter<Boolean>,
) : Launcher.AppLaunchListener {

    override fun onError(error: ServiceCommandError?) {
        Log.e("RokuRepository", "openYoutube error: ${error?.message}")
        repository.flutterApi?.notifyConnectionError(
            Community.ConnectionError().apply {
                category = "open_youtube_fail"
                // The cause is set only when the error is non-null.
                error?.let { cause = it.message }
                // Device fields stay unset when no device is connected.
                repository.connectedDevice?.let { device ->
                    this.device = device.toDTODevice()
                    this.serviceType = device.getServiceClass()
                }
            }
        )
        // The notification is sent before the error, so the report goes out even if no subscriber
        // handles the error.
        emitter.onError(ChannelOpenException())
    }

    override fun onSuccess(launchSession: LaunchSession?) {
        emitter.onNext(true)
        emitter.onComplete()
    }
}
