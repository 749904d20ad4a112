/*
 * Handles the reply to a media launch. On failure it runs onFailed first, logs, and reports a
 * ConnectionError to the Flutter side. On success it runs onLaunched, then stores the media info,
 * launch session and media control in the repository and starts or stops play-state updates. In
 * both cases the caller's callback runs before anything else, so it sees the repository state from
 * before this reply.
 */
package co.garrebex.fluttv.service.samsung

import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.getServiceClass
import co.garrebex.fluttv.community.toDTODevice
import com.connectsdk.core.MediaInfo
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.command.ServiceCommandError
import timber.log.Timber

internal class PlayMediaInfoLaunchListener(
    private val onFailed: () -> Unit,
    private val mediaInfo: MediaInfo,
    private val repository: SamsungRepository,
    private val onLaunched: () -> Unit
) :
    MediaPlayer.LaunchListener {
    override fun onError(error: ServiceCommandError?) {
        onFailed()
        error?.printStackTrace()
        // Timber.tag applies only to the next logging call, so it must come right before Timber.e.
        Timber.tag("SamsungRepository")
        Timber.e("playMedia error: ${error?.message}")
        val connectionError = Community.ConnectionError().apply {
            this.category = "cast_photo_fail"
            // The category starts as cast_photo_fail and is replaced by mimeType prefix; for
            // example video/mp4 gives cast_video_fail, while image/png keeps cast_photo_fail.
            if (mediaInfo.mimeType.startsWith("video")) {
                this.category = "cast_video_fail"
            } else if (mediaInfo.mimeType.startsWith("audio")) {
                this.category = "cast_audio_fail"
            }
            error?.let { this.cause = it.message }
            repository.connectedDevice?.let {
                this.device = toDTODevice(it)
                this.serviceType = getServiceClass(it)
            }
        }

        repository.flutterApi?.notifyConnectionError(connectionError)
    }

    override fun onSuccess(obj: MediaPlayer.MediaLaunchObject?) {
        Timber.tag("SamsungRepository")
        Timber.i("playMedia onSuccess: $obj")
        onLaunched()
        repository.playingMediaInfo = mediaInfo
        // totalMilliSeconds is reset to -1 for the new media.
        repository.totalMilliSeconds = -1

        // A null launch object clears both launchSession and deviceMediaControl, so a later close
        // finds no session to close.
        repository.launchSession = obj?.launchSession
        repository.deviceMediaControl = obj?.mediaControl
        // Play-state updates run only for audio or video types; any other type, such as an image,
        // stops them.
        if (!mediaInfo.mimeType.startsWith("audio") && !mediaInfo.mimeType.startsWith("video")) {
            repository.stopUpdatePlayState()
        } else {
            repository.updatePlayState()
        }
    }
}
