/*
 * Adapts a media-player launch callback to an Rx stream. Success records the returned launch
 * session on the repository, the same field that closing media clears, then emits true and
 * completes. Any error is logged and replaced by a ChannelOpenException.
 */
package co.garrebex.fluttv.service.roku

import android.util.Log
import co.garrebex.fluttv.error.ChannelOpenException
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.command.ServiceCommandError
import io.reactivex.rxjava3.core.ObservableEmitter

private const val TAG = "RokuRepository"

class DisplayImageLaunchListener(private val emitter : ObservableEmitter<Boolean>, private val repository : RokuRepository) : MediaPlayer.LaunchListener {
    override fun onSuccess(mediaLaunchObject: MediaPlayer.MediaLaunchObject?) {
        repository.launchSession = mediaLaunchObject?.launchSession
        emitter.onNext(true)
        emitter.onComplete()
    }

    override fun onError(error: ServiceCommandError?) {
        Log.e(TAG, "playMedia error: ${error?.message}")
        emitter.onError(ChannelOpenException())

    }
}
