/*
 * All commands here return Unit. Results and state reach the caller only through the
 * Flow-returning members or through the callbacks passed to allowConnect, connectionError and
 * setSeek. Several flows carry nullable values (deviceConnected, isAllowConnect, volumeInfo,
 * mediaSeeking, mediaPlayState), so collectors must handle null emissions.
 */
package co.garrebex.remote.sony.connectmanager

import android.net.Uri
import co.garrebex.fluttv.community.Command
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.community.SocketCommand
import co.garrebex.remote.sony.data.model.IPTV
import com.yausername.youtubedl_android.mapper.VideoInfo
import kotlinx.coroutines.flow.Flow

/**
 * The app's TV connection (ConnectSDKService): discovery, pairing, remote keys and casting over
 * the TV library, with its state as flows. ConnectSDKRepositoryImp hands every call on to it.
 */
interface ConnectSDKApi {
    fun discover()
    fun stopDiscover()
    fun getDeviceFound(): Flow<List<Device>>

    fun allowConnect(allowConnect: (Device) -> Unit)
    fun isAllowConnect(): Flow<Device?>

    fun pairRequire(): Flow<Int>
    fun sendPaidCode(verifyCode: String)
    fun clearVerifyCode()

    fun connectionError(onError: (String) -> Unit)
    fun wifiConnecting(): Flow<Boolean>
    fun isTV(): Flow<Boolean>

    fun deviceConnected(): Flow<Device?>
    fun connectDevice(device: Device)
    fun disconnectDevice()

    fun getChannel(): Flow<List<Community.TVApp>>
    fun openApp(app: Community.TVApp)

    fun setVolume(volumeRequest: Community.VolumeRequest)
    fun volumeInfo(): Flow<Community.VolumeInfo?>

    fun postCommand(command: Command)
    fun postCommandSocket(command: SocketCommand)
    fun powerOff()
    fun sendText(request: Community.SendTextRequest)

    /**
     * castPhoto takes an optional uri beside its url, while castAudioLocal and castVideoLocal need
     * a non-null contentUri.
     */
    fun castPhoto(name: String, extra: String?, uri: Uri?, url: String)
    fun castAudioLocal(
        name: String,
        extension: String?,
        icon: String?,
        extra: String?,
        contentUri: Uri,
        url: String
    )
    fun castVideoLocal(name: String, extra: String?, contentUri: Uri, url: String)
    /**
     * The VideoInfo passed here may be null.
     */
    fun castVideoUrl(info: VideoInfo?)
    fun castIPTV(iptv: IPTV)

    fun closeMedia()
    fun playPauseMedia(isDlna: Boolean)
    fun mediaSeeking(): Flow<Community.SeekingInfo?>
    fun mediaPlayState(): Flow<Community.StateInfo?>
    /**
     * setSeek is the only media call that also takes an error callback, which is invoked with no
     * arguments.
     */
    fun setSeek(request: Community.SeekingInfo, onError: () -> Unit)
}
