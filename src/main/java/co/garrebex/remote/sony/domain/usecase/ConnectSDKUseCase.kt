/*
 * Gives the UI layer device discovery, connection and pairing, TV channels, volume, remote
 * commands, and casting of IPTV, local video, local audio, photos and resolved URL videos. Every
 * member forwards straight to the injected ConnectSDKRepository, and nothing is held here. Flow
 * properties are custom getters, so each read calls the repository method again. Repeated reads
 * therefore get whatever Flow the repository returns on that call, not one instance cached by this
 * class.
 */
package co.garrebex.remote.sony.domain.usecase

import android.net.Uri
import co.garrebex.fluttv.community.Command
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.community.SocketCommand
import co.garrebex.remote.sony.data.model.IPTV
import co.garrebex.remote.sony.domain.repository.ConnectSDKRepository
import com.yausername.youtubedl_android.mapper.VideoInfo
import kotlinx.coroutines.flow.Flow

class ConnectSDKUseCase(
    private val connectSDKRepository: ConnectSDKRepository
) {

    /**
     * Discovery starts with discover() and ends with stopDiscover(); results arrive through this
     * flow.
     */
    val deviceFound: Flow<List<Device>> get() = connectSDKRepository.deviceFound()
    fun discover() {
        connectSDKRepository.discover()
    }

    fun connectDevice(device: Device) {
        connectSDKRepository.connectDevice(device)
    }

    fun disconnectDevice() {
        connectSDKRepository.disconnectDevice()
    }

    val channel:Flow<List<Community.TVApp>> get() = connectSDKRepository.getChannel()

    fun castIPTV(iptv: IPTV) {
        connectSDKRepository.castIPTV(iptv)
    }

    /**
     * The content URI and the URL string are both forwarded, so the repository chooses which one
     * reaches the TV.
     */
    fun castVideoLocal(
        name: String,
        subtitle: String?,
        contentUri: Uri,
        url: String,
    ) {
        connectSDKRepository.castVideoLocal(name, subtitle, contentUri, url)
    }

    fun castVideoUrl(videoInfo: VideoInfo?) {
        connectSDKRepository.castVideoUrl(videoInfo)
    }

    /**
     * These two properties, like the other flow getters, call into the repository on every access.
     */
    val isAllowConnect: Flow<Device?> get() = connectSDKRepository.isAllowConnect()
    val isTV: Flow<Boolean> get() = connectSDKRepository.isTV()

    fun mediaPlayState(): Flow<Community.StateInfo?> {
        return connectSDKRepository.mediaPlayState()
    }

    fun deviceConnected(): Flow<Device?> {
        return connectSDKRepository.deviceConnected()
    }

    fun wifiConnecting(): Flow<Boolean> {
        return connectSDKRepository.wifiConnecting()
    }

    fun volumeInfo(): Flow<Community.VolumeInfo?> {
        return connectSDKRepository.volumeInfo()
    }

    fun setVolume(volumeRequest: Community.VolumeRequest) {
        connectSDKRepository.setVolume(volumeRequest)
    }

    /**
     * The artist, album and artwork are optional metadata; the name, content URI and URL are
     * required.
     */
    fun castAudioLocal(
        name: String,
        artist: String?,
        album: String?,
        artwork: String?,
        contentUri: Uri,
        url: String
    ) {
        connectSDKRepository.castAudioLocal(name, artist, album, artwork, contentUri, url)
    }

    fun stopDiscover() {
        connectSDKRepository.stopDiscover()
    }

    fun closeMedia() {
        connectSDKRepository.closeMedia()
    }

    /**
     * The callback is handed to the repository, which invokes it with a Device or with null.
     */
    fun allowConnect(allowConnect: (Device?) -> Unit) {
        connectSDKRepository.allowConnect(allowConnect)
    }

    /**
     * The pairing prompt flow feeds the verify-code step: sendPaidCode submits the entered code,
     * and clearVerifyCode resets it.
     */
    fun pairRequire(): Flow<Int> {
        return connectSDKRepository.pairRequire()
    }

    fun sendPaidCode(verifyCode: String) {
        connectSDKRepository.sendPaidCode(verifyCode)
    }

    fun clearVerifyCode() {
        connectSDKRepository.clearVerifyCode()
    }

    /**
     * The repository receives the desired play or pause state as a Boolean, unlike the
     * argument-free toggle in CastUseCase.
     */
    fun playPauseMedia(playInfo: Boolean) {
        connectSDKRepository.playPauseMedia(playInfo)
    }

    fun openApp(app: Community.TVApp) {
        connectSDKRepository.openApp(app)
    }

    /**
     * The repository returns Unit here, so the return only forwards the call; errors arrive as
     * strings through onError.
     */
    fun connectionError(onError: (String) -> Unit) {
        return connectSDKRepository.connectionError(onError)
    }

    fun powerOff() {
        connectSDKRepository.powerOff()
    }

    fun sendText(request: Community.SendTextRequest) {
        connectSDKRepository.sendText(request)
    }

    /**
     * Socket commands and plain commands are separate repository paths, picked by the argument
     * type.
     */
    fun postCommandSocket(command: SocketCommand) {
        connectSDKRepository.postCommandSocket(command)
    }

    fun postCommand(command: Command) {
        return connectSDKRepository.postCommand(command)
    }

    /**
     * The content URI is nullable here, unlike in the video and audio cast methods, so a photo can
     * be cast from its URL alone.
     */
    fun castPhoto(name: String, subtitle: String?, contentUri: Uri?, url: String) {
        return connectSDKRepository.castPhoto(name, subtitle, contentUri, url)
    }

    fun setSeek(request: Community.SeekingInfo, onError: () -> Unit) {
        connectSDKRepository.setSeek(request, onError)
    }

    fun mediaSeeking(): Flow<Community.SeekingInfo?> {
        return connectSDKRepository.mediaSeeking()
    }
}
