/*
 * Declares every TV operation the app can ask for: finding and connecting devices, pairing, remote
 * keys sent, held, released or sent over a socket, volume, text, frame data, launching apps, and
 * playing, pausing, seeking and closing media. Each request arrives as a Community message type.
 */
package co.garrebex.fluttv

import co.garrebex.fluttv.community.Command
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.community.SocketCommand
import co.garrebex.fluttv.service.roku.data.MediaRoku

/**
 * The TV library as the app sees it: every TV is reached through this interface, and results come
 * back through the ManagerListener that setManagerListener installs.
 */
interface ConnectSDK {
    fun setVolume(request: Community.VolumeRequest)

    fun closeMedia()

    fun keyHold(command: Command)

    fun keyRelease(command: Command)

    fun postCommand(command: Command)

    fun postCommandSocket(command: SocketCommand)

    fun stopDiscover()

    fun openApp(arg: Community.TVApp)

    fun openNetflix(arg: Community.OpenAppRequest)

    fun openYoutube(arg: Community.OpenAppRequest)

    fun openHulu(request: Community.OpenAppRequest)

    fun openBrowser(request: Community.OpenAppRequest)

    fun initRepository()

    /**
     * Only connect answers at once, with a Community.ApiResult; the other calls return nothing.
     */
    fun connect(device: Device): Community.ApiResult

    fun disconnect(device: Device)

    fun discover(filter: Community.DeviceFilter)

    fun listApp()

    fun sendFrameData(arg: Community.FrameInfo)

    fun sendText(arg: Community.SendTextRequest)

    fun playMedia(request: Community.PlayMediaRequest)

    /**
     * Overload for Roku media, which takes a MediaRoku instead of a request.
     */
    fun playMedia(mediaRoku: MediaRoku)

    fun sendPairKey(request: Community.PairKeyRequest)

    fun playPauseMedia()

    fun seek(request: Community.SeekingInfo)

    fun connectBroadcast(arg: Community.OpenAppRequest)

    fun setManagerListener(listener: Community.ManagerListener)
}
