/*
 * Implements the domain repository for TV control and casting by forwarding every call unchanged
 * to the ConnectSDKApi given to its constructor. It keeps no state of its own. Each Flow it
 * returns is the api's flow, so collectors see whatever the api emits. Each callback passed in is
 * handed on untouched, so it runs when, and on whichever thread, the api invokes it. Null
 * arguments and failures are also left to the api, since no method here checks or catches
 * anything.
 */
package co.garrebex.remote.sony.data.repository

import android.net.Uri

import co.garrebex.fluttv.community.Command
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.community.SocketCommand
import co.garrebex.remote.sony.connectmanager.ConnectSDKApi
import co.garrebex.remote.sony.data.model.IPTV
import co.garrebex.remote.sony.domain.repository.ConnectSDKRepository

import com.yausername.youtubedl_android.mapper.VideoInfo

import kotlinx.coroutines.flow.Flow

/**
 * Because the api is the only field, replacing or mocking that api changes every behaviour of this
 * repository.
 */
class ConnectSDKRepositoryImp(private val connectSDKApi: ConnectSDKApi) : ConnectSDKRepository {

    override fun discover() {
        connectSDKApi.discover()
    }

    override fun stopDiscover() {
        connectSDKApi.stopDiscover()
    }

    override fun connectDevice(device: Device) {
        connectSDKApi.connectDevice(device)
    }

    override fun disconnectDevice() {
        connectSDKApi.disconnectDevice()
    }

    override fun isTV(): Flow<Boolean> {
        return connectSDKApi.isTV()
    }

    override fun deviceConnected(): Flow<Device?> {
        return connectSDKApi.deviceConnected()
    }

    override fun sendPaidCode(verifyCode: String) {
        connectSDKApi.sendPaidCode(verifyCode)
    }

    override fun clearVerifyCode() {
        connectSDKApi.clearVerifyCode()
    }

    override fun pairRequire(): Flow<Int> {
        return connectSDKApi.pairRequire()
    }

    override fun getChannel(): Flow<List<Community.TVApp>> {
        return connectSDKApi.getChannel()
    }

    override fun openApp(app: Community.TVApp) {
        connectSDKApi.openApp(app)
    }

    /**
     * The domain name deviceFound maps to the api's getDeviceFound. Only the name differs, and the
     * list is returned as the api emits it.
     */
    override fun deviceFound(): Flow<List<Device>> {
        return connectSDKApi.getDeviceFound()
    }

    override fun setVolume(volumeRequest: Community.VolumeRequest) {
        connectSDKApi.setVolume(volumeRequest)
    }

    override fun volumeInfo(): Flow<Community.VolumeInfo?> {
        return connectSDKApi.volumeInfo()
    }

    override fun sendText(request: Community.SendTextRequest) {
        connectSDKApi.sendText(request)
    }

    override fun playPauseMedia(isPlaying: Boolean) {
        connectSDKApi.playPauseMedia(isPlaying)
    }

    /**
     * onError is not wrapped, so it fires only when the api itself calls it.
     */
    override fun setSeek(request: Community.SeekingInfo, onError: () -> Unit) {
        connectSDKApi.setSeek(request, onError)
    }

    override fun isAllowConnect(): Flow<Device?> {
        return connectSDKApi.isAllowConnect()
    }

    override fun allowConnect(allowConnect: (Device?) -> Unit) {
        connectSDKApi.allowConnect(allowConnect)
    }

    override fun mediaSeeking(): Flow<Community.SeekingInfo?> {
        return connectSDKApi.mediaSeeking()
    }

    override fun mediaPlayState(): Flow<Community.StateInfo?> {
        return connectSDKApi.mediaPlayState()
    }

    override fun powerOff() {
        connectSDKApi.powerOff()
    }

    override fun closeMedia() {
        connectSDKApi.closeMedia()
    }

    override fun wifiConnecting(): Flow<Boolean> {
        return connectSDKApi.wifiConnecting()
    }

    /**
     * Plain commands and socket commands go to separate api methods, and this class never converts
     * one into the other.
     */
    override fun postCommand(command: Command) {
        connectSDKApi.postCommand(command)
    }

    override fun postCommandSocket(command: SocketCommand) {
        connectSDKApi.postCommandSocket(command)
    }

    /**
     * Both contentUri and url are forwarded, so the choice of which one to play is left to the
     * api.
     */
    override fun castVideoLocal(name: String, description: String?, contentUri: Uri, url: String) {
        connectSDKApi.castVideoLocal(name, description, contentUri, url)
    }

    override fun castIPTV(iptv: IPTV) {
        connectSDKApi.castIPTV(iptv)
    }

    /**
     * A null info is passed on as it is rather than rejected here.
     */
    override fun castVideoUrl(info: VideoInfo?) {
        connectSDKApi.castVideoUrl(info)
    }

    /**
     * uri may be null while url is required, and the pair goes through unchanged.
     */
    override fun castPhoto(name: String, description: String?, uri: Uri?, url: String) {
        connectSDKApi.castPhoto(name, description, uri, url)
    }

    override fun connectionError(onError: (String) -> Unit) {
        connectSDKApi.connectionError(onError)
    }

    override fun castAudioLocal(
        name: String,
        artist: String?,
        album: String?,
        thumbnail: String?,
        contentUri: Uri,
        url: String,
    ) {
        connectSDKApi.castAudioLocal(name, artist, album, thumbnail, contentUri, url)
    }
}
