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

/**
 * Abstraction over TV discovery, pairing, remote control and casting. Most state arrives as Flows,
 * but allowConnect and connectionError report through callbacks.
 */
interface ConnectSDKRepository {
    fun discover()
    fun stopDiscover()
    fun deviceFound(): Flow<List<Device>?>

    fun allowConnect(callback: (Device) -> Unit)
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
     * Local media is passed as a content Uri plus its MIME type. The index and title are strings
     * supplied by the caller.
     */
    fun castPhoto(
        index: String,
        title: String,
        uri: Uri,
        mime: String,
    )

    fun castAudioLocal(
        index: String,
        title: String,
        sex: String,
        avatar: String,
        uri: Uri,
        mime: String,
    )

    fun castVideoLocal(
        index: String,
        title: String,
        uri: Uri,
        sex: String
    )

    /**
     * Remote video is cast from an already resolved VideoInfo rather than a raw URL.
     */
    fun castVideoUrl(trailer: VideoInfo)
    fun castIPTV(iptv: IPTV)

    fun closeMedia()
    fun playPauseMedia(isPlay: Boolean)
    fun mediaSeeking() : Flow<SeekingInfo>
    fun mediaPlayState(): Flow<StateInfo?>
    /**
     * The completed callback signals that this one seek is done. Ongoing position updates arrive
     * separately through mediaSeeking.
     */
    fun setSeek(seek: SeekingInfo, completed: () -> Unit)
}
