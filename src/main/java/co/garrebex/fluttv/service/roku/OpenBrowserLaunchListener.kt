/*
 * Maps the launch callback for opening a browser to an Rx stream. Success emits true and
 * completes, ignoring the launch session. Any error is logged and surfaced as
 * ChannelOpenException, without notifying the Flutter side.
 */
package co.garrebex.fluttv.service.roku

import android.util.Log
import co.garrebex.fluttv.error.ChannelOpenException
import com.connectsdk.service.capability.Launcher
import com.connectsdk.service.command.ServiceCommandError
import com.connectsdk.service.sessions.LaunchSession
import io.reactivex.rxjava3.core.ObservableEmitter

private const val TAG = "RokuRepository"

class OpenBrowserLaunchListener(private val emitter : ObservableEmitter<Boolean>) : Launcher.AppLaunchListener {
    override fun onSuccess(p0: LaunchSession?) {
        emitter.onNext(true)
        emitter.onComplete()
    }

    override fun onError(p0: ServiceCommandError?) {
        Log.e(TAG, "openBrowser error: ${p0?.message}")
        emitter.onError(ChannelOpenException())
    }
}
