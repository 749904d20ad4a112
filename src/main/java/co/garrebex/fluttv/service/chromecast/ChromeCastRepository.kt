/*
 * Wraps the Connect SDK so devices can be discovered, connected and controlled, with results
 * returned as RxJava Observables and Singles and status pushed to Flutter through Community.Api.
 * discover() registers device services and fills the shared listDevice with Cast devices, and
 * connect() picks its target from that list (or rebuilds it from the marshalled form) before
 * setUpServices caches the capability objects that every later command goes through. The
 * play-state subscription made in setUpServices starts and stops a one-second timer that polls the
 * playback position and reports it as seeking info. initContext initialises DiscoveryManager,
 * which discover, stopDiscover and onDestroy reach through getInstance, so it has to run before
 * them.
 */
package co.garrebex.fluttv.service.chromecast

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import co.garrebex.fluttv.community.Channel
import co.garrebex.fluttv.community.Command
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.community.equalWith
import co.garrebex.fluttv.community.getPort
import co.garrebex.fluttv.community.getServiceClass
import co.garrebex.fluttv.community.isValid
import co.garrebex.fluttv.community.toDTODevice
import co.garrebex.fluttv.error.ChannelListException
import co.garrebex.fluttv.error.ChannelOpenException
import co.garrebex.fluttv.error.ConnectFailedException
import co.garrebex.fluttv.error.DeviceDisconnectedException
import co.garrebex.fluttv.error.PairingRequiredException
import co.garrebex.fluttv.error.PlayMediaException
import com.connectsdk.core.AppInfo
import com.connectsdk.core.MediaInfo
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.device.ConnectableDeviceListener
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.DiscoveryManagerListener
import com.connectsdk.discovery.DiscoveryProvider
import com.connectsdk.discovery.provider.CastDiscoveryProvider
import com.connectsdk.service.CastService
import com.connectsdk.service.DeviceService
import com.connectsdk.service.capability.KeyControl
import com.connectsdk.service.capability.Launcher
import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.capability.TextInputControl
import com.connectsdk.service.capability.VolumeControl
import com.connectsdk.service.capability.WebAppLauncher
import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError
import com.connectsdk.service.sessions.LaunchSession
import com.connectsdk.service.sessions.WebAppSession
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Single
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * deviceEmitter receives a pair for each ready or disconnect event from localConnectListener, and
 * listDevice is the list that discover() writes to and connect() and listChannel() read from.
 */
class ChromeCastRepository(
    private val deviceEmitter: ObservableEmitter<Pair<Device, Throwable?>>,
    private val listDevice: MutableList<ConnectableDevice>
) {

    private var appID: String? = null
    private var namespace: String? = null

    /**
     * Set by connect() and read by disconnect(), listChannel(), sendHttp() and the position timer;
     * it stays null until a connection succeeds.
     */
    private var connectedDevice: ConnectableDevice? = null
    /**
     * These capability fields are filled by setUpServices on each successful connect; while one is
     * null, every call made through it with ?. does nothing and reports nothing.
     */
    private var deviceKeyControl: KeyControl? = null
    private var deviceLauncher: Launcher? = null
    private var deviceMediaControl: MediaControl? = null
    private var deviceMediaPlayer: MediaPlayer? = null
    private var deviceTextInputControl: TextInputControl? = null
    private var deviceVolumeControl: VolumeControl? = null
    private var deviceWebAppLauncher: WebAppLauncher? = null
    private var deviceWebAppSession: WebAppSession? = null

    /**
     * Both listeners are optional; until their setters run, every notification sent through them
     * with ?. is dropped.
     */
    private var managerListener: Community.ManagerListener? = null
    private var flutterApi: Community.Api? = null

    /**
     * Holds the session returned by the last successful playMedia launch.
     */
    private var launchSession: LaunchSession? = null
    /**
     * Guards initContext so DiscoveryManager.init runs at most once per instance.
     */
    private var wasInitialized = false
    /**
     * Last play state reported by the subscription in setUpServices; playPause decides between
     * pause and play from it.
     */
    private var mPlayState = MediaControl.PlayStateStatus.Idle
    /**
     * At most one position timer exists at a time: startUpdating cancels any previous one and
     * stopUpdating clears the field.
     */
    private var refreshTimer: Timer? = null
    /**
     * Period of the position poll, so one SeekingInfo update is sent roughly every second while
     * playing.
     */
    private val REFRESH_INTERVAL_MS = 1000
    /**
     * Last duration returned by getDuration, sent as the total alongside each polled position.
     */
    private var playingDurationInSec: Long = 0

    /**
     * stopUpdating runs as soon as this is called, while the stop command runs only when the
     * Observable is subscribed.
     */
    fun closeMedia(): Observable<Boolean> {
        stopUpdating()

        // Emits true even when no MediaControl is cached or the stop fails, since stop is given no
        // listener.
        return Observable.create { s ->
            deviceMediaControl?.stop(null)
            s.onNext(true)
            s.onComplete()
        }
    }

    /**
     * The Single succeeds once the chosen device is ready, or at once if it is already connected,
     * and fails with ConnectFailedException, DeviceDisconnectedException or
     * PairingRequiredException from the listener callbacks.
     */
    fun connect(device: Device): Single<Boolean> {

        Log.d("ChromeCastRepository", "connect begin device: ${device.marshalled}" )

        return Single.create { emitter ->
            Log.d("ChromeCastRepository", "connect listDevice: $listDevice")

            // Without discovered devices the target is rebuilt from its marshalled form
            var connectableDevice = ConnectableDevice()
            // With nothing discovered yet, the device is rebuilt from its marshalled form.
            // Otherwise the last entry in listDevice that matches by equalWith is used; with none,
            // the connect fails.
            if (listDevice.size == 0) {
                // The rebuilt device is not added to listDevice, so later connects still take this
                // path until discovery finds something.
                connectableDevice = ConnectableDevice(device.marshalled)
                Log.d("ChromeCastRepository", "connectableDevice: $connectableDevice")
            } else {
                // The loop does not stop at the first hit, so when several entries match, the last
                // one is used.
                for (item in listDevice) {
                    if (item.equalWith(device)) {
                        Log.d("ChromeCastRepository", "device found: $item\nisConnected = ${item.isConnected}")
                        connectableDevice = item
                    }
                }
                // This is a second pass over the list; with no match the Single fails before any
                // earlier connection is touched.
                if (listDevice.none { it.equalWith(device) }) {
                    emitter.onError(ConnectFailedException())
                    return@create
                }
            }

            // Release the previously connected device when switching to another one
            if (connectedDevice != null) {
                // Reconnecting to the same device keeps its connection and listeners; only a
                // different target causes the old one to be cleared and disconnected.
                if (!connectedDevice!!.equalWith(device)) {
                    for (listener in connectedDevice!!.listeners) {
                        connectedDevice?.removeListener(listener)
                    }
                    connectedDevice!!.disconnect()
                }
            }

            // An already connected device gets no new listeners and no connect() call, only a
            // fresh capability setup.
            if (connectableDevice.isConnected) {
                connectedDevice = connectableDevice
                setUpServices(connectableDevice)
                emitter.onSuccess(true)
                return@create
            }

            // Clearing listeners first keeps callbacks from earlier connect() calls from firing
            // into Singles that have already finished.
            for (listener in connectableDevice.listeners) {
                connectableDevice.removeListener(listener)
            }
            // The shared listener forwards ready and disconnect events to deviceEmitter for as
            // long as the device stays connected, apart from this one Single.
            connectableDevice.addListener(localConnectListener)
            // This listener is bound to the current Single and turns the first ready, pairing or
            // failure callback into its result.
            connectableDevice.addListener(object : ConnectableDeviceListener {
                override fun onDeviceReady(readyDevice: ConnectableDevice?) {
                    Log.d("ChromeCastRepository", "connect onDeviceReady: $readyDevice")
                    // connectedDevice is assigned before the null check, so a null ready callback
                    // also clears the current device.
                    connectedDevice = readyDevice
                    if (readyDevice == null) {
                        emitter.onError(ConnectFailedException())
                        return
                    }
                    setUpServices(readyDevice)
                    emitter.onSuccess(true)
                }

                override fun onDeviceDisconnected(disconnectedDevice: ConnectableDevice?) {
                    Log.d("ChromeCastRepository", "onDeviceDisconnected: ${disconnectedDevice?.toString()}")
                    // A disconnect that comes after the Single has been disposed is only logged,
                    // so no second terminal event reaches the emitter.
                    if (!emitter.isDisposed) {
                        Log.d("ChromeCastRepository", "notify onDeviceDisconnected: ${disconnectedDevice?.toString()}")
                        emitter.onError(DeviceDisconnectedException())
                    }
                }

                override fun onPairingRequired(pairingDevice: ConnectableDevice?, service: DeviceService?, pairingType: DeviceService.PairingType?) {
                    Log.i("ChromeCastRepository", "onPairingRequired: ${pairingDevice?.toString()} pairingType: $pairingType")
                    emitter.onError(PairingRequiredException())
                }

                override fun onCapabilityUpdated(updatedDevice: ConnectableDevice?, added: MutableList<String>?, removed: MutableList<String>?) {
                    Log.i("ChromeCastRepository", "onCapabilityUpdated")
                }

                // The failure goes to Flutter as a ConnectionError in the connect_device_fail
                // category, with the SDK message and the device details when they are present.
                override fun onConnectionFailed(failedDevice: ConnectableDevice?, error: ServiceCommandError?) {
                    Log.e("ChromeCastRepository", "onConnectionFailed: ${error?.message}")
                    val connectionError = Community.ConnectionError()
                    connectionError.category = "connect_device_fail"
                    if (error != null) {
                        connectionError.cause = error.message
                    }
                    if (failedDevice != null) {
                        connectionError.device = failedDevice.toDTODevice()
                        connectionError.serviceType = failedDevice.getServiceClass()
                    }
                    flutterApi?.notifyConnectionError(connectionError)
                    // tryOnError drops the error quietly if the Single has already ended, for
                    // example after onDeviceReady.
                    emitter.tryOnError(ConnectFailedException())
                }
            })
            Log.d("ChromeCastRepository", "start connect: $connectableDevice")
            connectableDevice.connect()
        }
    }

    /**
     * Shared across connects: it reports readiness with a null error and disconnection with
     * DeviceDisconnectedException on deviceEmitter, and ignores pairing, capability and failure
     * events.
     */
    private val localConnectListener = object : ConnectableDeviceListener {
        override fun onDeviceReady(device: ConnectableDevice?) {
            device?.let {
                deviceEmitter.onNext(Pair(device.toDTODevice(), null))
            }
        }

        override fun onDeviceDisconnected(device: ConnectableDevice?) {
            device?.let {
                deviceEmitter.onNext(Pair(device.toDTODevice(), DeviceDisconnectedException()))
            }
        }

        override fun onPairingRequired(device: ConnectableDevice?, service: DeviceService?, pairingType: DeviceService.PairingType?) {
        }

        override fun onCapabilityUpdated(device: ConnectableDevice?, added: MutableList<String>?, removed: MutableList<String>?) {
        }

        override fun onConnectionFailed(device: ConnectableDevice?, error: ServiceCommandError?) {
        }

    }

    /**
     * Succeeds with true only when the given device matches the connected one; otherwise it
     * succeeds with false and touches nothing.
     */
    fun disconnect(device: Device): Single<Boolean> {

        return Single.create { s ->
            if (connectedDevice != null) {
                if (connectedDevice!!.equalWith(device)) {
                    for (listener in connectedDevice!!.listeners) {
                        connectedDevice?.removeListener(listener)
                    }
                    stopUpdating()
                    connectedDevice!!.disconnect()
                    s.onSuccess(true)
                    return@create
                }
            }
            s.onSuccess(false)
        }
    }

    /**
     * Emits each accepted device found while subscribed, and errors only when discovery itself
     * fails with a non-null error.
     */
    fun discover(services: Map<String, String>): Observable<Device> {

        // Registration happens when discover is called, before any subscription, so the service
        // classes are in place by the time start() runs.
        registerDeviceService(services)

        // Each subscriber adds its own DiscoveryManagerListener, so several subscriptions each
        // receive every device event.
        return Observable.create { emitter ->

            val listener = object : DiscoveryManagerListener {
                // Only devices that pass isValid() are considered; a DLNA device always returns
                // early here because checkSpecialDevice only accepts DIAL devices.
                override fun onDeviceAdded(manager: DiscoveryManager?, device: ConnectableDevice?) {
                    Log.i("ChromeCastRepo", "onDeviceAdded: device: ${device?.toString()}, services: ${device?.services}, serviceDescription: ${device?.serviceDescription}")
                    if (device != null && device.isValid()) {
                        // Only CastService devices are stored in listDevice, which connect()
                        // searches. Other valid devices are emitted too, except DLNA or DIAL
                        // devices that fail checkSpecialDevice.
                        if (device.getServiceClass() == "CastService") {
                            listDevice.add(device)
                        } else if ((device.getServiceClass() == "DLNAService" || device.getServiceClass() == "DIALService")
                            && !checkSpecialDevice(device)) {
                            return
                        }
                        emitter.onNext(device.toDTODevice())
                    }
                }

                // Removals are matched by id and reported to Flutter through notifyDeviceRemoved
                // rather than through this Observable; a device not in listDevice (any non-Cast
                // one) produces no notification.
                override fun onDeviceRemoved(manager: DiscoveryManager?, device: ConnectableDevice?) {
                    Log.d("ChromeCastRepository", "onDeviceRemoved: ${device?.toString()}")
                    if (device != null) {
                        listDevice.firstOrNull { it.id == device.id }?.let { removed ->
                            listDevice.remove(removed)
                            flutterApi?.notifyDeviceRemoved(removed.toDTODevice())
                        }
                    }
                }

                // Updates are handled only for valid CastService devices; others are neither
                // stored nor emitted.
                override fun onDeviceUpdated(manager: DiscoveryManager?, device: ConnectableDevice?) {
                    Log.d("ChromeCastRepository", "onDeviceUpdated: ${device?.toString()}")
                    if (device != null && device.isValid() && device.getServiceClass() == "CastService") {
                        // Replace the stored entry in place, or append it when unknown
                        val index = listDevice.indexOfFirst { it.equalWith(device) }
                        if (index != -1) {
                            listDevice.removeAt(index)
                            listDevice.add(index, device)
                        } else {
                            listDevice.add(device)
                        }
                        emitter.onNext(device.toDTODevice())
                    }
                }

                // A null error is only logged, and the stream stays open.
                override fun onDiscoveryFailed(manager: DiscoveryManager?, error: ServiceCommandError?) {
                    Log.e("ChromeCastRepository", "onDiscoveryFailed: ${error?.message}")
                    if (error != null && !emitter.isDisposed) {
                        emitter.onError(error)
                    }
                }
            }
            // The listener is registered before start() so that no early discovery event is
            // missed.
            DiscoveryManager.getInstance().addListener(listener)
            // Disposing the subscription removes only this listener; discovery keeps running until
            // stopDiscover or onDestroy.
            emitter.setCancellable { DiscoveryManager.getInstance().removeListener(listener) }
            DiscoveryManager.getInstance().start()
        }
    }

    /**
     * Launch failures are reported as ChannelOpenException, and a successful launch emits true and
     * completes.
     */
    fun displayImage(url: String, mimeType: String): Observable<Boolean> {
        return Observable.create { emitter ->
            val mediaInfo = MediaInfo.Builder(url, mimeType).build()

            deviceMediaPlayer?.displayImage(mediaInfo, object : MediaPlayer.LaunchListener {
                override fun onError(error: ServiceCommandError?) {
                    Log.e("ChromeCastRepository", "playMedia error: ${error?.message}")
                    emitter.onError(ChannelOpenException())
                }

                override fun onSuccess(launchObject: MediaPlayer.MediaLaunchObject?) {
                    emitter.onNext(true)
                    emitter.onComplete()
                }
            })
        }
    }

    /**
     * Emits one list of Channel objects built from the launcher's app list, or an empty list when
     * the device returns null or nothing.
     */
    fun listChannel(): Observable<List<Any>> {
        Log.d("ChromeCastRepository", "listChannel : listDevice $listDevice" )
        return Observable.create { emitter ->
            Log.d("ChromeCastRepository", "launcher = $deviceLauncher")
            deviceLauncher?.getAppList(object : Launcher.AppListListener {
                override fun onError(error: ServiceCommandError?) {
                    Log.e("ChromeCastRepository", "openChannel error: ${error?.message}")
                    emitter.onError(ChannelListException())
                }

                override fun onSuccess(list: List<AppInfo>?) {
                    Log.d("ChromeCastRepository", "listChannel success: $list")
                    // A null list and an empty list both produce emptyList(), so subscribers never
                    // see null.
                    val channels: List<Any> = if (list != null && list.size != 0) {
                        val result = ArrayList<Any>()
                        list.forEach {
                            Log.d("ChromeCastRepository", " channel: ${it.rawData}")
                            // The icon URL is put together from the connected device's IP address,
                            // port 8060 and the app id, and depends on connectedDevice being set,
                            // since !! throws otherwise.
                            result.add(Channel(it.id, it.name, "http://" + connectedDevice!!.ipAddress + ":8060/query/icon/" + it.id))
                        }
                        result
                    } else {
                        emptyList()
                    }
                    emitter.onNext(channels)
                    emitter.onComplete()
                }
            })
        }
    }

    /**
     * Launches the device browser at the given URL and emits true on success, or fails with
     * ChannelOpenException.
     */
    fun openBrowser(url: String? = "google.com"): Observable<Boolean> {
        return Observable.create { emitter ->
            deviceLauncher?.launchBrowser(url, object : Launcher.AppLaunchListener {
                override fun onError(error: ServiceCommandError?) {
                    Log.e("ChromeCastRepository", "openBrowser error: ${error?.message}")
                    emitter.onError(ChannelOpenException())
                }

                override fun onSuccess(session: LaunchSession?) {
                    emitter.onNext(true)
                    emitter.onComplete()
                }
            })
        }
    }

    fun openChannel(channelID: String): Observable<Boolean> {
        return Observable.create { }
    }

    fun openHulu(contentID: String? = ""): Observable<Boolean> {

        return Observable.create { }
    }

    fun openNetflix(contentID: String? = ""): Observable<Boolean> {

        return Observable.create { }
    }

    /**
     * Passes the content id and start time straight to launchYouTube; errors come back as
     * ChannelOpenException.
     */
    fun openYoutube(contentID: String? = "", beginTime: Float = 0f): Observable<Boolean> {

        return Observable.create { emitter ->
            deviceLauncher?.launchYouTube(contentID, beginTime, object : Launcher.AppLaunchListener{
                override fun onError(error: ServiceCommandError?) {
                    Log.e("ChromeCastRepository", "openYoutube error: ${error?.message}")
                    emitter.onError(ChannelOpenException())
                }
                override fun onSuccess(session: LaunchSession?) {
                    emitter.onNext(true)
                    emitter.onComplete()
                }
            })
        }
    }

    fun pair(device: Device): Observable<Boolean> {

        return Observable.create { }
    }

    /**
     * Emits true once the launch succeeds and fails with PlayMediaException on launch error or
     * when no MediaPlayer capability is cached.
     */
    fun playMedia(url: String, mimeType: String, title: String, description: String, icon: String, loop: Boolean, inPlaylist: Boolean? = false): Observable<Boolean> {
        // The position timer is stopped as soon as this is called, so no stale positions are
        // reported while the new media loads.
        stopUpdating()

        return Observable.create { emitter ->

            if (inPlaylist == null || inPlaylist == false) {
                // Unless the item is part of a playlist, the current media is stopped and the
                // subscribing thread is blocked for 500 ms before the new launch.
                performCloseMedia()
                Thread.sleep(500)
            }

            // Title, description and icon are attached so the receiver can display them alongside
            // the stream.
            val mediaInfo = MediaInfo.Builder(url, mimeType)
                .setTitle(title)
                .setDescription(description)
                .setIcon(icon)
                .build()

            // The call returns Unit whenever a MediaPlayer is cached, so the elvis branch fires
            // only when deviceMediaPlayer is null.
            this.deviceMediaPlayer?.playMedia(mediaInfo, loop, object : MediaPlayer.LaunchListener {
                override fun onError(err: ServiceCommandError?) {
                    Log.e("ChromeCastRepository", "playMedia error: ${err?.message}")
                    val connectionError = Community.ConnectionError()
                    connectionError.category = "cast_photo_fail"
                    // The category follows the MIME prefix: video/mp4 gives cast_video_fail,
                    // audio/mpeg gives cast_audio_fail, and anything else, such as image/png,
                    // stays cast_photo_fail.
                    if (mimeType.startsWith("video")) {
                        connectionError.category = "cast_video_fail"
                    } else if (mimeType.startsWith("audio")) {
                        connectionError.category = "cast_audio_fail"
                    }
                    if (err != null) {
                        connectionError.cause = err.message
                    }
                    if (connectedDevice != null) {
                        connectionError.device = connectedDevice!!.toDTODevice()
                        connectionError.serviceType = connectedDevice!!.getServiceClass()
                    }
                    flutterApi?.notifyConnectionError(connectionError)
                    emitter.onError(PlayMediaException())
                }

                // After launch the duration is fetched once and sent as SeekingInfo(duration, 0)
                // so Flutter can reset its progress display.
                override fun onSuccess(obj: MediaPlayer.MediaLaunchObject?) {
                    launchSession = obj?.launchSession
                    deviceMediaControl?.getDuration(object : MediaControl.DurationListener {
                        override fun onError(error: ServiceCommandError?) {
                            Log.e("ChromeCastRepository", "playMedia DurationListener error: ${error?.message}")
                        }

                        override fun onSuccess(totalMilliSeconds: Long?) {
                            Log.d("ChromeCastRepository", "playMedia DurationListener success: ${totalMilliSeconds}")
                            totalMilliSeconds?.let {
                                playingDurationInSec = totalMilliSeconds
                                val data = Community.SeekingInfo(totalMilliSeconds, 0L)
                                flutterApi?.notifyMediaSeeking(data)
                            }
                        }
                    })
                    emitter.onNext(true)
                }
            }) ?: emitter.onError(PlayMediaException())
        }
    }

    /**
     * Same effect as closeMedia but runs straight away, with no Observable around it.
     */
    private fun performCloseMedia() {
        stopUpdating()
        deviceMediaControl?.stop(null)
    }

    /**
     * Only Playing and Paused lead to a command; while Idle, Buffering or Finished this does
     * nothing.
     */
    private fun playPause() {

        if (mPlayState == MediaControl.PlayStateStatus.Playing) {
            deviceMediaControl?.pause(null)
        } else if (mPlayState == MediaControl.PlayStateStatus.Paused) {
            deviceMediaControl?.play(null)
        }
    }

    /**
     * The map keys are simple class names under com.connectsdk.service and the values are simple
     * names under com.connectsdk.discovery.provider, for example CastService to
     * CastDiscoveryProvider.
     */
    private fun registerDeviceService(map: Map<String, String>) {

        // Pairing level ON lets the SDK report pairing requests, which connect() turns into
        // PairingRequiredException.
        DiscoveryManager.getInstance().setPairingLevel(DiscoveryManager.PairingLevel.ON)

        // An empty map falls back to registering Cast discovery only.
        if (map.isEmpty()) {
            DiscoveryManager.getInstance().registerDeviceService(CastService::class.java, CastDiscoveryProvider::class.java)
        } else {
            // Class.forName throws ClassNotFoundException for a name that does not resolve, and
            // the cast fails if the class is not of the expected kind.
            map.forEach { (key, value) ->
                @Suppress("UNCHECKED_CAST")
                DiscoveryManager.getInstance()
                    .registerDeviceService(Class.forName("com.connectsdk.service.$key") as Class<out DeviceService>, Class.forName("com.connectsdk.discovery.provider.$value") as Class<out DiscoveryProvider>)
            }
        }
    }

    /**
     * Caches every capability of the newly connected device, reads the volume once and subscribes
     * to play-state changes; each connect calls it again, replacing the earlier references.
     */
    private fun setUpServices(device: ConnectableDevice) {
        deviceKeyControl = device.getCapability(KeyControl::class.java)
        deviceVolumeControl = device.getCapability(VolumeControl::class.java)
        deviceVolumeControl?.getVolume(object : VolumeControl.VolumeListener {
            override fun onError(error: ServiceCommandError?) {}

            override fun onSuccess(volume: Float?) {
                // The volume callback is posted to the main looper before both Flutter and the
                // manager listener are notified.
                volume?.let { value ->
                    Handler(Looper.getMainLooper()).post {

                        val data = Community.VolumeInfo()
                        data.volume = value.toDouble()

                        flutterApi?.notifyVolumeState(data)
                        managerListener?.notifyVolumeState(data)
                    }
                }
            }
        })
        // A capability the device does not offer comes back from getCapability as null, and the
        // matching commands then do nothing.
        deviceLauncher = device.getCapability(Launcher::class.java)
        deviceMediaControl = device.getCapability(MediaControl::class.java)
        deviceMediaPlayer = device.getCapability(MediaPlayer::class.java)
        deviceTextInputControl = device.getCapability(TextInputControl::class.java)
        deviceWebAppLauncher = device.getCapability(WebAppLauncher::class.java)

        // This subscription keeps mPlayState current and drives the position timer for as long as
        // the device is connected.
        deviceMediaControl?.subscribePlayState(object : MediaControl.PlayStateListener {
            override fun onError(error: ServiceCommandError?) {
                Log.e("ChromeCastRepository", "playMedia PlayStateListener error: ${error?.message}")
            }

            override fun onSuccess(playState: MediaControl.PlayStateStatus?) {
                Log.d("ChromeCastRepository", "playMedia PlayStateListener success: ${playState}")
                playState?.let { status ->

                    mPlayState = status
                    // Buffering counts as playing, so a stall does not show as paused in Flutter;
                    // Finished is reported through the second flag.
                    val isPlaying = status == MediaControl.PlayStateStatus.Playing || status == MediaControl.PlayStateStatus.Buffering
                    val data = Community.StateInfo(isPlaying, status == MediaControl.PlayStateStatus.Finished)
                    flutterApi?.notifyMediaPlayState(data)

                    when (status) {
                        // When playback starts, the timer begins and the duration is fetched again
                        // if the device reports the Duration capability, so later position updates
                        // carry the right total.
                        MediaControl.PlayStateStatus.Playing -> {
                            startUpdating()
                            if (this@ChromeCastRepository.deviceMediaControl != null && connectedDevice != null && connectedDevice?.hasCapability(MediaControl.Duration) == true) {
                                this@ChromeCastRepository.deviceMediaControl?.getDuration(object : MediaControl.DurationListener {
                                    override fun onError(error: ServiceCommandError?) {
                                        Log.e("ChromecastRepository", "playMedia DurationListener error: ${error?.message}")
                                    }
                                    override fun onSuccess(total: Long?) {
                                        Log.d("ChromecastRepository", "playMedia DurationListener success: ${total}")
                                        total?.let {
                                            playingDurationInSec = total
                                        }
                                    }
                                })
                            }
                        }
                        // When playback finishes, polling stops and SeekingInfo(-1, -1) is sent as
                        // the end marker.
                        MediaControl.PlayStateStatus.Finished -> {
                            stopUpdating()

                            // Every other state, including Paused and Idle, simply stops polling.
                            val seekingInfo = Community.SeekingInfo(-1L, -1L)
                            flutterApi?.notifyMediaSeeking(seekingInfo)
                        }
                        else -> stopUpdating()
                    }
                }
            }
        })
    }

    /**
     * Polls the position every REFRESH_INTERVAL_MS starting immediately, and each poll runs on the
     * Timer's own background thread.
     */
    private fun startUpdating() {

        // Cancelling the old timer first keeps repeated Playing events from stacking up several
        // pollers.
        if (refreshTimer != null) {
            refreshTimer?.cancel()
            refreshTimer = null
        }

        refreshTimer = Timer()
        // With delay 0 and period 1000 the first poll runs straight away and then about once a
        // second until the timer is cancelled.
        refreshTimer?.schedule(object : TimerTask() {
            override fun run() {
                Log.d("LG", "Updating information")
                // A tick does nothing while no device is connected, no MediaControl is cached or
                // the device lacks the Position capability.
                if (this@ChromeCastRepository.deviceMediaControl != null && connectedDevice != null && connectedDevice?.hasCapability(MediaControl.Position) == true) {
                    this@ChromeCastRepository.deviceMediaControl?.getPosition(object : MediaControl.PositionListener {
                        override fun onError(error: ServiceCommandError?) {
                            Log.e("ChromeCastRepository", "PositionListener err: ${error}")
                        }

                        override fun onSuccess(position: Long?) {
                            Log.d("ChromeCastRepository", "PositionListener onSuccess: position: $position/$playingDurationInSec")
                            position?.let {
                                // Each report pairs the stored duration with the fresh position,
                                // for example SeekingInfo(duration, 42000) for a position of
                                // 42000.
                                flutterApi?.notifyMediaSeeking(Community.SeekingInfo(playingDurationInSec, position))
                            }
                        }
                    })
                }
            }
        }, 0, REFRESH_INTERVAL_MS.toLong())
    }

    /**
     * Does nothing when no timer is running; otherwise it cancels the timer and clears the field
     * so startUpdating makes a new one.
     */
    private fun stopUpdating() {
        val refreshTimer = refreshTimer ?: return
        refreshTimer.cancel()
        this.refreshTimer = null
    }

    /**
     * Launches the fixed web app id, connects a session to it and then sends the given URL as an
     * iframe message; Flutter gets a WebAppState after each outcome.
     */
    fun connectBroadcast(url: String) {

        deviceWebAppLauncher?.launchWebApp("13FD414E", object : WebAppSession.LaunchListener {
            override fun onError(error: ServiceCommandError?) {
                Log.e("ChromeCastRepository", "Error connecting to web app | error = $error")
                Community.WebAppState().apply {
                    launched = false
                    hasError = true
                }.let {
                    flutterApi?.notifyWebAppState(it)
                }
            }

            override fun onSuccess(session: WebAppSession?) {
                // The session is stored and isLaunched is set only after the session connect
                // succeeds, so sendData drops any data sent before that.
                session?.connect(object : ResponseListener<Any> {
                    override fun onSuccess(response: Any?) {

                        // This reference is what sendData and stopBroadcast work on later.
                        deviceWebAppSession = session
                        Community.WebAppState().apply {
                            launched = true
                            hasError = false
                        }.let {
                            flutterApi?.notifyWebAppState(it)
                        }

                        isLaunched = true

                        // The first message is the JSON object with type iframe and the given url.
                        val obj = JSONObject()
                        obj.put("type", "iframe")
                        obj.put("url", url)

                        deviceWebAppSession?.sendMessage(obj.toString(), object : ResponseListener<Any> {
                            override fun onError(error: ServiceCommandError?) {
                                Log.e("ChromeCastRepository", "Error sendMessage | error = $error")
                            }

                            override fun onSuccess(response: Any?) {
                                Log.d("ChromeCastRepository", "Success sendMessage")
                            }
                        })
                    }

                    // Both a launch failure and a session connect failure end in the same
                    // launched=false, hasError=true state.
                    override fun onError(error: ServiceCommandError?) {
                        Log.e("ChromeCastRepository", "Error connecting to web session | error = $error")
                        Community.WebAppState().apply {
                            launched = false
                            hasError = true
                        }.let {
                            flutterApi?.notifyWebAppState(it)
                        }
                    }
                })
            }
        })
    }

    /**
     * Written from SDK callbacks and read by sendData on the caller's thread, so the flag is
     * volatile to keep the latest value visible.
     */
    @Volatile
    private var isLaunched: Boolean = false
    fun getDeviceEmitter(): ObservableEmitter<Pair<Device, Throwable?>> {
        return deviceEmitter
    }

    /**
     * Only the application context is passed on, so the SDK does not keep the calling component
     * alive.
     */
    fun initContext(context: Context) {
        if (wasInitialized) return

        DiscoveryManager.init(context.applicationContext)

        wasInitialized = true
    }

    /**
     * Sends keydown and, in keyRelease, keyup for the command over the HTTP path built in
     * sendHttp.
     */
    fun keyHold(command: Command) {
        sendHttp("keydown", command.cmd)
    }

    fun keyRelease(command: Command) {
        sendHttp("keyup", command.cmd)
    }

    /**
     * Stops discovery in the same way stopDiscover does; listeners and the connected device are
     * left as they are.
     */
    fun onDestroy() {
        DiscoveryManager.getInstance().stop()
    }

    /**
     * Navigation commands go to KeyControl, seeking and stop go to MediaControl, and any other
     * command is sent as an HTTP keypress.
     */
    fun postCommand(command: Command) {
        when (command) {
            Command.LEFT -> {
                deviceKeyControl?.left(null)
            }
            Command.RIGHT -> {
                deviceKeyControl?.right(null)
            }
            Command.UP -> {
                deviceKeyControl?.up(null)
            }
            Command.DOWN -> {
                deviceKeyControl?.down(null)
            }
            Command.OK -> {
                deviceKeyControl?.ok(null)
            }
            Command.BACK -> {
                deviceKeyControl?.back(null)
            }
            Command.HOME -> {
                deviceKeyControl?.home(null)
            }
            Command.SEEK_BACKWARD -> {
                deviceMediaControl?.rewind(null)
            }
            Command.SEEK_FORWARD -> {
                deviceMediaControl?.fastForward(null)
            }
            // PLAY, PAUSE and PLAY_PAUSE all toggle according to the last reported state, so none
            // of them forces a particular state.
            Command.PLAY_PAUSE, Command.PLAY, Command.PAUSE -> {
                playPause()
            }
            Command.STOP -> {
                deviceMediaControl?.stop(null)
            }
            else -> sendHttp("keypress", command.cmd)
        }
    }

    /**
     * The seek result is only logged; no Observable reports success or failure.
     */
    fun seek(l: Long) {

        deviceMediaControl?.seek(l, object : ResponseListener<Any> {
            override fun onError(error: ServiceCommandError?) {
                Log.e("ChromeCastRepository", "Error sendMessage | error = $error")
            }

            override fun onSuccess(response: Any?) {
                Log.d("ChromeCastRepository", "Success sendMessage")
            }
        })
    }

    /**
     * Data is passed on only while a broadcast session is active, and anything sent before
     * connectBroadcast succeeds or after stopBroadcast is dropped.
     */
    fun sendData(data: String) {
        if (isLaunched) {
            deviceWebAppSession?.sendMessage(data, object : ResponseListener<Any?> {
                override fun onError(error: ServiceCommandError?) {
                    Log.e("ChromeCastRepository", "Error sendMessage | error = $error")
                }

                override fun onSuccess(response: Any?) {
                    Log.d("ChromeCastRepository", "Success sendMessage")
                }
            })
        }
    }

    /**
     * Runs on GlobalScope, so the request is not tied to any lifecycle, and this call returns
     * before the request is sent.
     */
    fun sendHttp(action: String, command: String) {
        GlobalScope.launch {
            var connection: HttpURLConnection? = null

            try {
                // The path is the action followed by the command, for example keypress with
                // command Home gives /keypress/Home at the connected device's address and port.
                val url = URL("http://${connectedDevice?.ipAddress}:${connectedDevice?.getPort()}/${action}/${command}")
                connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.setRequestProperty("Content-Type", "application/json; utf-8")
                // On HTTP 200 the body is read and thrown away; any other status is ignored.
                if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    val inputStream = connection.inputStream
                    inputStream.bufferedReader().use { it.readText() }
                }

                connection.disconnect()

            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                connection?.disconnect()
            }
        }
    }

    /**
     * Returns true only for a DIAL device whose manufacturer string contains the checked name,
     * ignoring case; every other device, DLNA included, returns false.
     */
    private fun checkSpecialDevice(device: ConnectableDevice): Boolean {
        if (device.getServiceClass() == "DIALService" && device.manufacturer != null) {
            return device.manufacturer.lowercase(Locale.ROOT).contains("samsung")
        }
        return false
    }

    /**
     * A null text is sent as an empty string.
     */
    fun sendText(s: String?) {

        deviceTextInputControl?.sendText(s ?: "")
    }

    fun setFlutterApi(flutterApi: Community.Api) {
        this.flutterApi = flutterApi
    }

    fun setManagerListener(managerListener: Community.ManagerListener) {
        this.managerListener = managerListener
    }

    /**
     * Errors from setting the volume are ignored, and success is only logged.
     */
    fun setVolume(f: Float) {
        deviceVolumeControl?.setVolume(f, object : ResponseListener<Any?> {
            override fun onError(error: ServiceCommandError?) {

            }

            override fun onSuccess(response: Any?) {
                Log.i("ChromeCastRepository", "received reply notifyVolumeState $response")
            }
        })
    }

    /**
     * Clearing isLaunched and the session makes sendData a no-op until connectBroadcast succeeds
     * again.
     */
    fun stopBroadcast() {
        deviceWebAppSession?.disconnectFromWebApp()
        isLaunched = false
        deviceWebAppSession = null
    }

    /**
     * Stops discovery for every listener; running discover() Observables stay subscribed but
     * receive no more device events.
     */
    fun stopDiscover() {
        DiscoveryManager.getInstance().stop()
    }
}
