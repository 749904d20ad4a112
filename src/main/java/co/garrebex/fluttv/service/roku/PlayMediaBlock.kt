/*
 * Holds one play request and runs it when invoked as a function, reporting the result through the
 * emitter. It builds a MediaInfo from its fields and passes it to the repository's media player.
 * On success it stores the launch session, emits true, completes, and then starts the repository's
 * updates. On failure it reports a connection error whose category depends on the mime type, then
 * fails the emitter with PlayMediaException.
 */
package co.garrebex.fluttv.service.roku

import android.util.Log
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.getServiceClass
import co.garrebex.fluttv.community.toDTODevice
import co.garrebex.fluttv.error.PlayMediaException
import com.connectsdk.core.MediaInfo
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.command.ServiceCommandError
import io.reactivex.rxjava3.core.ObservableEmitter

internal class PlayMediaBlock(
    private val url: String,
    private val mimeType: String,
    private val title: String,
    private val description: String,
    private val icon: String,
    private val repository: RokuRepository,
    private val loop: Boolean,
    private val emitter: ObservableEmitter<Boolean>
) : () -> Unit {

    override fun invoke() {
        val mediaInfo = MediaInfo.Builder(url, mimeType)
            .setTitle(title)
            .setDescription(description)
            .setIcon(icon)
            .build()
        // With no deviceMediaPlayer, nothing is sent and the emitter gets an error.
        val mediaPlayer = repository.deviceMediaPlayer
        if (mediaPlayer == null) {
            emitter.onError(PlayMediaException())
            return
        }
        // The loop flag is passed to the player unchanged.
        mediaPlayer.playMedia(mediaInfo, loop, object : MediaPlayer.LaunchListener {

            override fun onError(error: ServiceCommandError?) {
                Log.e("RokuRepository", "playMedia error: ${error?.message}")
                repository.flutterApi?.notifyConnectionError(
                    Community.ConnectionError().apply {
                        category = "cast_photo_fail"
                        // The category is chosen by substring match, and video is checked first.
                        // For example, "video/mp4" gives cast_video_fail, "audio/mpeg" gives
                        // cast_audio_fail, and "image/jpeg" keeps cast_photo_fail.
                        if (mimeType.contains("video")) {
                            category = "cast_video_fail"
                        } else if (mimeType.contains("audio")) {
                            category = "cast_audio_fail"
                        }
                        error?.let { cause = it.message }
                        repository.connectedDevice?.let { device ->
                            this.device = device.toDTODevice()
                            this.serviceType = device.getServiceClass()
                        }
                    }
                )
                emitter.onError(PlayMediaException())
            }

            override fun onSuccess(mediaLaunchObject: MediaPlayer.MediaLaunchObject?) {
                // A null launch object stores null, which replaces any earlier session.
                repository.launchSession = mediaLaunchObject?.launchSession
                emitter.onNext(true)
                emitter.onComplete()

                // This runs after onComplete, so subscribers see completion before updates start.
                repository.startUpdating()
            }
        })
    }
}
