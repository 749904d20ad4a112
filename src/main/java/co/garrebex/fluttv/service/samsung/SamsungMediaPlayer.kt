/*
 * Casts video, audio and photo content to a TV at a given IP address through the multiscreen SDK's
 * player classes. connectService looks up the TV's Service over HTTP with a short timeout and
 * retries failed lookups after a one-second pause, sharing one retry counter guarded by the
 * instance lock. playContent first suspends in waitForServiceConnected until the lookup succeeds
 * or gives up. It then picks a player type from the MIME type, builds a JSON media description and
 * starts playback, reporting through the caller's Result. pause, resume, stop and the add*Listener
 * methods act on whichever player the latest playContent stored.
 */
package co.garrebex.fluttv.service.samsung

import android.net.Uri
import android.util.Log

import com.samsung.multiscreen.AudioPlayer
import com.samsung.multiscreen.PhotoPlayer
import com.samsung.multiscreen.VideoPlayer

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import kotlin.coroutines.resume

import org.json.JSONObject

import com.samsung.multiscreen.Error
import com.samsung.multiscreen.ErrorCode
import com.samsung.multiscreen.Player
import com.samsung.multiscreen.Result
import com.samsung.multiscreen.Service

import timber.log.Timber

private const val TAG = "SamsungMediaPlayer"

/**
 * Holds at most one looked-up Service and one current Player at a time, both replaced in place as
 * calls arrive.
 */
internal class SamsungMediaPlayer {

    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Set by a successful connectService and cleared by removeService; the create*Player helpers
     * require it to be non-null.
     */
    private var service: Service? = null
    /**
     * Replaced by each playContent call; the control and listener methods reach it only through
     * null and type checks.
     */
    private var player: Player? = null

    private val maxRetry = 3
    private var retry = 0
    private var connectedIPAddress: String? = null

    /**
     * Builds the SDK's REST endpoint by putting ipAddress between the http scheme and the fixed
     * port and path; getSamsungService parses the result into the Uri given to Service.getByURI.
     */
    private fun formatApiSamsung(ipAddress: String) = "http://$ipAddress:8001/api/v2/"

    /**
     * Same effect as stop; both do nothing until playContent has stored a player.
     */
    fun closePlayer() {
        if (player != null) {
            player?.stop()
        }
    }

    fun pause() {
        if (player != null) {
            player?.pause()
        }
    }

    fun resume() {
        if (player != null) {
            player?.play()
        }
    }

    fun stop() {
        if (player != null) {
            player?.stop()
        }
    }

    /**
     * Attaches only when the current player is an AudioPlayer. playContent assigns player inside a
     * launched coroutine after the connection wait, so a listener added right after calling
     * playContent can land on the previous player or on none.
     */
    fun addAudioListener(listener: OnAudioPlayerListener) {
        Timber.tag(TAG)
        Timber.d("addAudioListener player: $player")
        if (player != null && player is AudioPlayer) {
            Timber.tag(TAG)
            Timber.d("addAudioListener")
            (player as AudioPlayer).addOnMessageListener(listener)
        }
    }

    /**
     * Same type check as addAudioListener, applied to PhotoPlayer.
     */
    fun addPhotoListener(listener: OnPhotoPlayerListener) {
        Timber.tag(TAG)
        Timber.d("addPhotoListener player: $player")
        if (player != null && player is PhotoPlayer) {
            Timber.tag(TAG)
            Timber.d("addPhotoListener")
            (player as PhotoPlayer).addOnMessageListener(listener)
        }
    }

    /**
     * Same type check as addAudioListener, applied to VideoPlayer.
     */
    fun addVideoListener(listener: OnVideoPlayerListener) {
        Timber.tag(TAG)
        Timber.d("addVideoListener player: $player")
        if (player != null && player is VideoPlayer) {
            Timber.tag(TAG)
            Timber.d("addVideoListener")
            (player as VideoPlayer).addOnMessageListener(listener)
        }
    }

    /**
     * Each error either schedules another attempt on scope or, once retry has reached maxRetry,
     * calls onFailed. Starting from retry 0 there are at most four lookups: the first plus three
     * retries, each one second after the previous error. Exactly one of onSuccess or onFailed ends
     * each chain.
     */
    suspend fun connectService(
        ipAddress: String,
        isRetry: Boolean = false,
        onSuccess: () -> Any,
        onFailed: () -> Any
    ) {
        // Only retries wait; the first attempt starts at once.
        if (isRetry) {
            delay(1000)
        }
        getSamsungService(ipAddress, object : Result<Service> {
            override fun onError(err: Error?) {
                Log.e(TAG, "getSamsungService error: $err")
                // The label is needed because plain this here is the anonymous Result. The check
                // and increment share one lock, so two concurrent errors cannot both take the last
                // retry. For example, retry 2 passes and becomes 3; the next error sees 3 < 3 as
                // false and fails.
                if (synchronized(this@SamsungMediaPlayer) { (retry < maxRetry).also { if (it) retry += 1 } }) {
                    // The retry runs in a new coroutine because onError is not a suspend context,
                    // and connectService must call delay.
                    scope.launch {
                        connectService(
                            ipAddress,
                            isRetry = true,
                            onSuccess,
                            onFailed
                        )
                    }
                } else {
                    onFailed()
                }
            }

            override fun onSuccess(deviceService: Service) {
                Log.d(TAG, "getSamsungService onSuccess: $deviceService")
                connectedIPAddress = ipAddress
                service = deviceService
                // Resetting here gives a later failure chain the full three retries again.
                retry = 0
                onSuccess()
            }
        })
    }

    private fun getSamsungService(
        ipAddress: String,
        callback: Result<Service>
    ) {
        val apiUrl: Uri = Uri.parse(formatApiSamsung(ipAddress))
        // The timeout argument is two seconds converted to 2000 milliseconds.
        Service.getByURI(
            apiUrl,
            TimeUnit.SECONDS.toMillis(2).toInt(),
            callback
        )
    }

    /**
     * Resets retry and starts a fresh connection chain on every call, even when service is already
     * set. The coroutine resumes with true on success and false once retries are exhausted.
     */
    private suspend fun waitForServiceConnected(ipAddress: String) =
        suspendCancellableCoroutine<Boolean> { cont ->
            retry = 0
            scope.launch {
                connectService(ipAddress, onSuccess = {
                    cont.resume(true)
                }, onFailed = {
                    cont.resume(false)
                })
            }
        }

    /**
     * Connects only when no service is stored; the empty callbacks mean the outcome shows only
     * through the service field.
     */
    fun createService(ipAddress: String) {
        if (service == null) {
            retry = 0
            scope.launch {
                connectService(ipAddress = ipAddress, onSuccess = {}, onFailed = {})
            }
        }
    }

    /**
     * Returns at once while the work runs on scope. A failed connection is reported as
     * result.onSuccess(false) rather than onError, while URI problems go to onError.
     */
    fun playContent(
        ipAddress: String,
        mimeType: String,
        contentUrl: Uri,
        title: String,
        albumName: String,
        thumbnailUri: Uri,
        result: Result<Boolean>
    ) {
        Timber.tag(TAG)
        Timber.d("playContent start")
        Timber.tag(TAG)
        Timber.d("service: $service")
        scope.launch {
            val rs = waitForServiceConnected(ipAddress)
            if (!rs) {
                result.onSuccess(false)
                return@launch
            }
            // MIME types are matched by substring, so video/mp4 takes this branch; video is
            // checked before audio and image.
            if (mimeType.contains("video")) {
                player =
                    createVideoPlayer()
                Timber.tag(TAG)
                Timber.d("createVideoPlayer: $player")
                (player as VideoPlayer).apply load@{
                    val mediaInfo = JSONObject().apply {
                        try {
                            // An empty URI string sends PLAYER_ERROR_INVALID_URI through result.
                            if (contentUrl != null && contentUrl.toString().isNotEmpty()) {
                                put("uri", contentUrl)
                            } else {
                                val error = ErrorCode("PLAYER_ERROR_INVALID_URI")
                                result?.onError(
                                    Error.create(
                                        error.code,
                                        error.name,
                                        error.name
                                    )
                                )
                                // Leaves the labelled apply block, so playContent is skipped when the
                                // URI is empty.
                                return@load
                            }
                        } catch (e: Exception) {
                            // An exception thrown while filling the JSON is reported as
                            // PLAYER_ERROR_UNKNOWN.
                            val error = ErrorCode("PLAYER_ERROR_UNKNOWN")
                            result?.onError(
                                Error.create(
                                    error.code,
                                    error.name,
                                    error.name
                                )
                            )
                        }
                    }
                    // content type 2: video
                    playContent(mediaInfo, 2, result)
                }
                Timber.tag(TAG)
                Timber.d("playContent")
            } else if (mimeType.contains("audio")) {
                (createAudioPlayer().apply load@{
                    // Unlike the video and photo branches, player is assigned from this inside
                    // apply, before the media info is built.
                    player = this
                    Timber.tag(TAG)
                    Timber.d("createAudioPlayer: $player")
                    val mediaInfo = JSONObject().apply {
                        try {
                            if (contentUrl != null && contentUrl.toString().isNotEmpty()) {
                                put("uri", contentUrl)
                                // Audio sends title, albumName and the thumbnail as albumArt
                                // alongside the content uri.
                                title?.run {
                                    put("title", title)
                                }
                                albumName?.run {
                                    put("albumName", albumName)
                                }
                                thumbnailUri?.run {
                                    put("albumArt", thumbnailUri)
                                }
                            } else {
                                val error = ErrorCode("PLAYER_ERROR_INVALID_URI")
                                result?.onError(
                                    Error.create(
                                        error.code,
                                        error.name,
                                        error.name
                                    )
                                )
                                // Leaves the labelled apply block, so playContent is skipped when the
                                // URI is empty.
                                return@load
                            }
                        } catch (e: Exception) {
                            val error = ErrorCode("PLAYER_ERROR_UNKNOWN")
                            result?.onError(
                                Error.create(
                                    error.code,
                                    error.name,
                                    error.name
                                )
                            )
                        }
                    }
                    // content type 1: audio
                    playContent(mediaInfo, 1, result)
                })
                Timber.tag(TAG)
                Timber.d("playContent")
            } else if (mimeType.contains("image")) {
                player =
                    createPhotoPlayer()
                Timber.tag(TAG)
                Timber.d("createPhotoPlayer: $player")
                (player as PhotoPlayer).apply load@{
                    val mediaInfo = JSONObject().apply {
                        try {
                            if (contentUrl != null && contentUrl.toString().isNotEmpty()) {
                                put("uri", contentUrl)
                                // Photos send only the uri and the title.
                                title?.run {
                                    put("title", title)
                                }
                            } else {
                                val error = ErrorCode("PLAYER_ERROR_INVALID_URI")
                                result?.onError(
                                    Error.create(
                                        error.code,
                                        error.name,
                                        error.name
                                    )
                                )
                                // Leaves the labelled apply block, so playContent is skipped when the
                                // URI is empty.
                                return@load
                            }
                        } catch (e: Exception) {
                            val error = ErrorCode("PLAYER_ERROR_UNKNOWN")
                            result?.onError(
                                Error.create(
                                    error.code,
                                    error.name,
                                    error.name
                                )
                            )
                        }
                    }
                    // content type 3: photo
                    playContent(mediaInfo, 3, result)
                }
                Timber.tag(TAG)
                Timber.d("playContent")
            }
        }
    }

    /**
     * Only clears the reference and leaves the current player as it is; the next createService or
     * playContent looks the TV up again.
     */
    fun removeService() {
        service = null
    }

    /**
     * Needs a non-null service, or !! throws. playContent reaches this only after
     * waitForServiceConnected has returned true. The player URI comes from the service's id.
     */
    private fun createVideoPlayer() =
        service!!.run {
            return@run VideoPlayer(this, Uri.parse(this.id))
        }

    private fun createAudioPlayer() =
        service!!.run {
            // Same non-null service precondition as createVideoPlayer, building the player from
            // the service id.
            return@run AudioPlayer(this, Uri.parse(this.id))
        }

    private fun createPhotoPlayer() =
        service!!.run {
            // Same non-null service precondition as createVideoPlayer, building the player from
            // the service id.
            return@run PhotoPlayer(this, Uri.parse(this.id))
        }
}
