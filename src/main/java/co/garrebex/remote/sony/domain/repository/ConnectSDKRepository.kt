/*
 * Declares the operations for finding, pairing with and controlling a TV. Discovery results,
 * connection, pairing, volume and playback state come back as flows, while some events are
 * delivered through callbacks instead. Calls send key and socket commands, text, volume changes
 * and app launches. Other calls cast photos, local audio and video, URL video and IPTV, then
 * control playback with play/pause, seek and close.
 */
package co.garrebex.remote.sony.domain.repository

import android.net.Uri

import co.garrebex.fluttv.community.Command
import co.garrebex.fluttv.community.Community.SeekingInfo
import co.garrebex.fluttv.community.Community.SendTextRequest
import co.garrebex.fluttv.community.Community.StateInfo
import co.garrebex.fluttv.community.Community.TVApp
import co.garrebex.fluttv.community.Community.VolumeInfo
import co.garrebex.fluttv.community.Community.VolumeRequest
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.community.SocketCommand
import co.garrebex.remote.sony.data.model.IPTV

import com.yausername.youtubedl_android.mapper.VideoInfo

import kotlinx.coroutines.flow.Flow

interface ConnectSDKRepository {
    fun discover()
    fun stopDiscover()
    fun deviceFound(): Flow<List<Device>>

    fun allowConnect(callback: (Device?) -> Unit)
    fun isAllowConnect(): Flow<Device?>

    fun pairRequire(): Flow<Int>
    fun sendPaidCode(code: String)
    fun clearVerifyCode()


    fun connectionError(callback: (String) -> Unit)
    fun wifiConnecting(): Flow<Boolean>
    fun isTV(): Flow<Boolean>


    fun deviceConnected(): Flow<Device?>

    fun connectDevice(device: Device)
    fun disconnectDevice()

    fun getChannel(): Flow<List<TVApp>>
    fun openApp(channel: TVApp)


    fun setVolume(volume: VolumeRequest)
    fun volumeInfo(): Flow<VolumeInfo?>

    fun postCommand(command: Command)

    fun powerOff()
    fun postCommandSocket(command: SocketCommand)
    fun sendText(text: SendTextRequest)

    /**
     * Local media is passed as its name, its content Uri and the URL the local server serves it
     * at; an online image has only its URL.
     */
    fun castPhoto(
        name: String,
        description: String?,
        uri: Uri?,
        url: String,
    )

    /**
     * Unlike castPhoto, the content Uri is required here; artist, album and thumbnail are optional
     * metadata that may be null.
     */
    fun castAudioLocal(
        name: String,
        artist: String?,
        album: String?,
        thumbnail: String?,
        contentUri: Uri,
        url: String,
    )

    fun castVideoLocal(
        name: String,
        description: String?,
        contentUri: Uri,
        url: String
    )

    /**
     * Takes video info produced by the youtubedl-android mapper, and accepts null.
     */
    fun castVideoUrl(info: VideoInfo?)
    fun castIPTV(iptv: IPTV)

    fun closeMedia()
    fun playPauseMedia(isPlay: Boolean)
    fun mediaSeeking() : Flow<SeekingInfo?>
    fun mediaPlayState(): Flow<StateInfo?>
    /**
     * Reports completion through the callback rather than a flow; the current position is observed
     * separately through mediaSeeking.
     */
    fun setSeek(seek: SeekingInfo, completed: () -> Unit)
}
