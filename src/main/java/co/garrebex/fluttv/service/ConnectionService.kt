/*
 * Declares the TV operations as reactive calls. A call with one answer, such as connecting or
 * disconnecting, returns a Single. Calls that can emit over time, or that report whether they
 * worked (discovery, pairing, channels, opening apps, media), return an Observable. Keys, text,
 * volume and seek return nothing. initContext, setFlutterApi and setManagerListener set up where
 * results and notifications go, and onDestroy ends the service's work.
 */
package co.garrebex.fluttv.service

import android.content.Context
import co.garrebex.fluttv.community.Command
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.community.SocketCommand
import co.garrebex.fluttv.service.roku.data.MediaRoku
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * The TV operations behind ConnectSDK, each answered by the repository of the device's brand.
 */
interface ConnectionService {
    fun initContext(context: Context)

    fun onDestroy()

    fun setFlutterApi(flutterApi: Community.Api)

    fun setManagerListener(managerListener: Community.ManagerListener)

    /**
     * An Observable, so devices can be emitted one by one as they are found.
     */
    fun discoverDevices(deviceType: DeviceType, services: Map<String, String>): Observable<Device>

    fun stopDiscover()

    fun connectDevice(device: Device): Single<Boolean>

    fun disconnectDevice(device: Device): Single<Boolean>

    fun pair(device: Device): Observable<Boolean>

    fun sendPairKey(key: String)

    fun sendAdbConnect(device: Device): Observable<Boolean>

    fun postCommand(command: Command)

    fun postSocketCommand(command: SocketCommand)

    fun keyHold(command: Command)

    fun keyRelease(command: Command)

    fun sendText(text: String?)

    fun sendData(data: String)

    fun setVolume(volume: Float)

    /**
     * The element type is left open as List<Any>; LGRepository, for one, emits Channel objects.
     */
    fun listChannel(): Observable<List<Any>>

    fun openChannel(channelID: String): Observable<Boolean>

    fun openChannel(channelID: String, typeSamsung: Int): Observable<Boolean>

    fun openBrowser(contentID: String?): Observable<Boolean>

    fun openHulu(contentID: String?): Observable<Boolean>

    fun openNetflix(contentID: String?): Observable<Boolean>

    fun openYoutube(contentID: String?, startTime: Float): Observable<Boolean>

    fun playMedia(
        url: String,
        mimeType: String,
        title: String,
        description: String,
        icon: String,
        loop: Boolean,
        inPlaylist: Boolean?
    ): Observable<Boolean>

    fun playMedia(mediaRoku: MediaRoku)

    fun playPauseMedia()

    fun seek(position: Long)

    /**
     * Unlike playPauseMedia and seek, closing media reports whether it worked.
     */
    fun closeMedia(): Observable<Boolean>
}
