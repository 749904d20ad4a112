/*
 * Wraps the Connect SDK so that device discovery, connection and media control can be driven
 * through RxJava Observables and Singles, and forwards play, seek, volume and error state to a
 * Community.Api and a Community.ManagerListener. discover registers services and starts
 * DiscoveryManager, keeps every found ConnectableDevice in listDevice and emits only those passing
 * checkSpecialDevice. connect restores or looks up a ConnectableDevice, attaches listeners and,
 * once the device is ready, setUpServices caches its capability handles. playMedia, postCommand,
 * seek, setVolume and sendText act through those cached handles, so before setup playMedia fails
 * with PlayMediaException and the others do nothing. Play-state updates start and stop a
 * one-second timer that polls the playback position.
 */
package co.garrebex.fluttv.service.vizio

import android.content.Context
import android.os.Handler
import android.os.Looper

import co.garrebex.fluttv.community.Command
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.community.equalWith
import co.garrebex.fluttv.community.getServiceClass
import co.garrebex.fluttv.community.port
import co.garrebex.fluttv.community.toDTODevice
import co.garrebex.fluttv.error.ConnectFailedException
import co.garrebex.fluttv.error.DeviceDisconnectedException
import co.garrebex.fluttv.error.PlayMediaException
import co.garrebex.fluttv.service.DeviceType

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
import com.connectsdk.service.capability.PowerControl
import com.connectsdk.service.capability.TVControl
import com.connectsdk.service.capability.TextInputControl
import com.connectsdk.service.capability.VolumeControl
import com.connectsdk.service.capability.WebAppLauncher
import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError
import com.connectsdk.service.sessions.LaunchSession
import com.connectsdk.service.sessions.WebAppSession

import java.io.DataOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.apache.http.NameValuePair
import org.json.JSONArray
import org.json.JSONObject

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter

import timber.log.Timber

/**
 * deviceEmitter receives connection events for any device that localConnectListener is attached
 * to. listDevice is shared with discovery, which fills it, and with runConnect, which searches it.
 */
class VizioRepository(
    private val deviceEmitter: ObservableEmitter<Pair<Device, Throwable?>>,
    private val listDevice: MutableList<ConnectableDevice>
) {

    /**
     * Stays null until the first discover call, and registerDeviceService only registers providers
     * while it is null, so later discover calls cannot add new services.
     */
    private var currentDeviceType: DeviceType? = null

    private var flutterApi: Community.Api? = null
    private var managerListener: Community.ManagerListener? = null
    private var vizioDeviceCount = 0
    /**
     * Set when a device becomes ready, or when an already connected device is reused. sendCommand
     * takes its host from here, error reports take their device details from here, and position
     * polling checks its capabilities.
     */
    internal var connectedDevice: ConnectableDevice? = null
    /**
     * Assigned in runConnect just before connect() is called.
     */
    private var connectingDevice: ConnectableDevice? = null

    /**
     * Capability handles filled by setUpServices and null when the device lacks that capability;
     * playMedia later replaces deviceMediaControl with the control from its launch result.
     */
    private var deviceLauncher: Launcher? = null
    private var deviceMediaControl: MediaControl? = null
    private var deviceMediaPlayer: MediaPlayer? = null
    private var deviceWebAppLauncher: WebAppLauncher? = null
    private var deviceTextInputControl: TextInputControl? = null
    private var deviceTVControl: TVControl? = null
    private var deviceVolumeControl: VolumeControl? = null
    private var devicePowerControl: PowerControl? = null
    private var deviceKeyControl: KeyControl? = null

    private var deviceWebAppSession: WebAppSession? = null

    /**
     * Set when playMedia succeeds and cleared when a close replies, whether the reply is success
     * or error; runCloseMedia sends HOME instead of closing when it is null.
     */
    internal var launchSession: LaunchSession? = null

    private var appID: String? = null

    internal val TAG = "VizioRepository"
    /**
     * Period of the position polling timer, whose first run has no delay.
     */
    private val REFRESH_INTERVAL_MS = 1000

    @Volatile
    private var isLaunched = false
    /**
     * Makes initContext initialise DiscoveryManager at most once per repository.
     */
    private var wasInitialized = false

    /**
     * startUpdating cancels any existing timer before making a new one, so at most one polling
     * timer from this repository runs at a time.
     */
    private var refreshTimer: Timer? = null

    private var discoveryListener: DiscoveryManagerListener? = null

    // Media info
    private var mPlayState = MediaControl.PlayStateStatus.Idle
    /**
     * -1 means the duration is unknown. Position updates go out only while this value is at least
     * the reported position. For example, with -1 and a position of 5000 the test -1 >= 5000
     * fails, so nothing is sent until the duration arrives.
     */
    internal var totalMilliSeconds = -1L
    /**
     * Updated only when a PLAY or PAUSE request succeeds; playPause chooses its action from
     * mPlayState, not from this field.
     */
    private var isPlaying = true

    /**
     * Holds the value that the next MUTE command sends to setMute. setUpServices sets it to the
     * inverse of the device's current mute state, and it flips after each successful MUTE.
     */
    private var isMute = true

    /**
     * Attached to each device that runConnect starts connecting. It reports a ready device with a
     * null error and a disconnected device with DeviceDisconnectedException, both through
     * deviceEmitter; failures and pairing requests are left to the per-call listener.
     */
    private val localConnectListener = object : ConnectableDeviceListener {
        override fun onCapabilityUpdated(
            device: ConnectableDevice?,
            addedCaps: List<String>?,
            removedCaps: List<String>?
        ) {
        }

        override fun onConnectionFailed(device: ConnectableDevice?, error: ServiceCommandError?) {}

        override fun onDeviceDisconnected(device: ConnectableDevice?) {
            device?.let {
                deviceEmitter.onNext(Pair(deviceConverter(it), DeviceDisconnectedException()))
            }
        }

        override fun onDeviceReady(device: ConnectableDevice?) {
            device?.let {
                deviceEmitter.onNext(Pair(deviceConverter(it), null))
            }
        }

        override fun onPairingRequired(
            device: ConnectableDevice?,
            service: DeviceService?,
            pairingType: DeviceService.PairingType?
        ) {

        }
    }

    /**
     * Subscribed in setUpServices. Each state update is sent to both receivers, and the new state
     * then starts the position polling or stops it.
     */
    private val playStateListener = object : MediaControl.PlayStateListener {
        override fun onError(error: ServiceCommandError?) {
            Timber.tag(TAG)
            Timber.e("playMedia PlayStateListener error: ${error?.message}")
        }

        override fun onSuccess(playState: MediaControl.PlayStateStatus?) {
            Timber.tag(TAG)
            Timber.d("playMedia PlayStateListener success: $playState")
            playState?.let {
                mPlayState = it
                val stateInfo = Community.StateInfo()
                // Buffering counts as playing, so isPlaying is true in either state and isFinish
                // is true only for Finished.
                stateInfo.isPlaying = mPlayState == MediaControl.PlayStateStatus.Playing
                        || mPlayState == MediaControl.PlayStateStatus.Buffering
                stateInfo.isFinish = mPlayState == MediaControl.PlayStateStatus.Finished
                flutterApi?.notifyMediaPlayState(stateInfo)

                managerListener?.notifyMediaPlayState(stateInfo)

                when (mPlayState) {
                    MediaControl.PlayStateStatus.Playing -> {
                        // Every transition into Playing restarts the timer and asks again for the
                        // duration, but only when the device reports the Duration capability.
                        startUpdating()
                        if (deviceMediaControl != null && connectedDevice != null && connectedDevice!!.hasCapability(
                                MediaControl.Duration
                            )
                        )
                            deviceMediaControl?.getDuration(durationListener)
                    }

                    MediaControl.PlayStateStatus.Finished -> {
                        stopUpdating()

                        // Clear the position and total time on the seeker when playback finishes
                        val seekingInfo = Community.SeekingInfo()
                        seekingInfo.totalMilliSeconds = -1L
                        seekingInfo.position = -1L
                        // The one-second pause blocks the thread that delivered the callback, and
                        // only then do both receivers get the cleared values.
                        Thread.sleep(1000)
                        managerListener?.notifyMediaSeeking(seekingInfo)
                        flutterApi?.notifyMediaSeeking(seekingInfo)
                    }

                    else -> {
                        // Every other state stops the polling, including Buffering, although
                        // isPlaying above reports Buffering as playing.
                        stopUpdating()
                    }
                }
            }
        }
    }

    /**
     * Stores the reported duration in totalMilliSeconds, which then allows the position updates
     * that startUpdating sends. A null value leaves the old figure in place.
     */
    private val durationListener = object : MediaControl.DurationListener {
        override fun onError(error: ServiceCommandError?) {
            Timber.tag(TAG)
            Timber.e("playMedia DurationListener error: ${error?.message}")
        }

        override fun onSuccess(seconds: Long?) {
            Timber.tag(TAG)
            Timber.d("playMedia DurationListener success: $totalMilliSeconds")
            seconds?.let {
                totalMilliSeconds = it
            }
        }
    }

    /**
     * These functions hold the work done inside the Rx create lambdas, so each one runs again for
     * every new subscription.
     */
    companion object {
        /**
         * Removes any listener from an earlier discovery first, so this repository has at most one
         * listener attached. The stream never completes by itself: stopDiscover or onDestroy
         * detach the listener, and a discovery failure ends the stream with an error.
         */
        private fun runDiscover(repository: VizioRepository, emitter: ObservableEmitter<Device>) {
            repository.removeDiscoveryListener()
            val listener = object : DiscoveryManagerListener {
                override fun onDeviceAdded(manager: DiscoveryManager?, _device: ConnectableDevice?) {
                    Timber.tag(repository.TAG)
                    Timber.i("onDeviceAdded: ${_device?.toString()}")

                    _device?.let {
                        // Every added device is kept, not only the matching ones, because
                        // getDeviceToConnect later searches this list for a CastService entry at
                        // the same address as an emitted DIAL device.
                        repository.listDevice.add(it)

                        if (repository.checkSpecialDevice(it)) {
                            emitter.onNext(repository.deviceConverter(it))
                        }
                    }
                }

                override fun onDeviceRemoved(
                    manager: DiscoveryManager?,
                    _device: ConnectableDevice?
                ) {
                    Timber.tag(repository.TAG)
                    Timber.i("onDeviceRemoved: ${_device?.toString()}")
                    _device?.let {
                        repository.listDevice.remove(it)
                    }
                }

                override fun onDeviceUpdated(
                    manager: DiscoveryManager?,
                    _device: ConnectableDevice?
                ) {
                    Timber.tag(repository.TAG)
                    Timber.i("onDeviceUpdated: ${_device?.toString()}")
                }

                override fun onDiscoveryFailed(
                    manager: DiscoveryManager?,
                    error: ServiceCommandError?
                ) {
                    Timber.tag(repository.TAG)
                    Timber.e("onDiscoveryFailed: ${error?.message}")

                    error?.let {
                        if (!emitter.isDisposed) {
                            emitter.onError(it)
                        }
                    }
                }
            }
            // Kept so that removeDiscoveryListener can detach exactly this listener later.
            repository.discoveryListener = listener
            DiscoveryManager.getInstance().addListener(listener)

            // The listener is added before start, so device events raised as soon as discovery
            // starts are delivered to it.
            DiscoveryManager.getInstance().start()
        }

        /**
         * Without a launch session, the only action is a HOME key press, and the stream reports
         * success at once. With a session, the session is closed, and launchSession is cleared on
         * either reply. A null SDK error becomes IOException("unknown error").
         */
        private fun runCloseMedia(repository: VizioRepository, emitter: ObservableEmitter<Boolean>) {
            val session = repository.launchSession
            if (session == null) {
                repository.postCommand(Command.HOME)
                emitter.onNext(true)
                emitter.onComplete()
            } else {
                session.close(object : ResponseListener<Any> {
                    override fun onError(error: ServiceCommandError?) {
                        repository.launchSession = null
                        emitter.onError(
                            error ?: IOException("unknown error")
                        )
                    }

                    override fun onSuccess(`object`: Any?) {
                        repository.launchSession = null
                        emitter.onNext(true)
                        emitter.onComplete()
                    }
                })
            }
        }

        /**
         * Resolves the device to connect to, drops any connection to another address, and then
         * either reuses a device that is already connected or starts a PIN-pairing connection. The
         * Single succeeds only when the device is ready, and fails on connection failure or on a
         * disconnect that comes before success.
         */
        private fun runConnect(repository: VizioRepository, device: Device, emitter: SingleEmitter<Boolean>) {
            Timber.tag(repository.TAG)
            Timber.d("connect listDevice: ${repository.listDevice}")
            var connectableDevice: ConnectableDevice
            // With no discovered devices, the device is rebuilt from device.marshalled, read as
            // SDK device JSON whose "services" object gives its service. Otherwise the discovered
            // CastService entry at the same address is used.
            if (repository.listDevice.isEmpty()) {
                connectableDevice = ConnectableDevice(device.marshalled)
                val services =
                    DeviceService.getService(device.marshalled.getJSONObject("services"))
                connectableDevice.addService(services)
                Timber.tag(repository.TAG)
                Timber.d("connectableDevice: $connectableDevice")
            } else {
                connectableDevice = repository.getDeviceToConnect(device.address)
            }

            // Only a device at a different address is dropped. Its listeners are removed first, so
            // its disconnect reaches neither localConnectListener nor the emitters of earlier
            // calls.
            if (repository.connectedDevice != null && repository.connectedDevice!!.ipAddress != device.address) {
                for (listener in repository.connectedDevice!!.listeners) {
                    repository.connectedDevice?.removeListener(listener)
                }
                repository.connectedDevice!!.disconnect()
            }

            // An already connected device succeeds at once without new listeners. setUpServices
            // still runs again, which re-caches the handles and subscribes playStateListener
            // again.
            if (connectableDevice.isConnected) {
                repository.connectedDevice = connectableDevice
                repository.setUpServices(connectableDevice)
                emitter.onSuccess(true)
                return
            }

            connectableDevice.pairingType = DeviceService.PairingType.PIN_CODE
            repository.connectingDevice = connectableDevice
            // Clears listeners left by earlier attempts, so callbacks bound to old emitters cannot
            // fire for this connection.
            for (listener in connectableDevice.listeners) {
                connectableDevice.removeListener(listener)
            }
            connectableDevice.addListener(repository.localConnectListener)
            connectableDevice.addListener(object : ConnectableDeviceListener {
                override fun onCapabilityUpdated(
                    device: ConnectableDevice?,
                    addedCaps: List<String>?,
                    removedCaps: List<String>?
                ) {
                    Timber.tag(repository.TAG)
                    Timber.i("onCapabilityUpdated")
                }

                // Reports "connect_device_fail" to flutterApi. tryOnError is used so that a Single
                // that has already ended does not turn this error into an undeliverable one.
                override fun onConnectionFailed(
                    device: ConnectableDevice?,
                    error: ServiceCommandError?
                ) {
                    Timber.tag(repository.TAG)
                    Timber.e("onConnectionFailed: ${error?.message}")
                    val e = Community.ConnectionError()
                    e.category = "connect_device_fail"
                    error?.let {
                        e.cause = it.message
                    }
                    device?.let {
                        e.device = it.toDTODevice()
                        e.serviceType = it.getServiceClass()
                    }
                    repository.flutterApi?.notifyConnectionError(e)
                    emitter.tryOnError(ConnectFailedException())
                }

                // After onSuccess the emitter counts as disposed, so a later disconnect is
                // reported only through localConnectListener and deviceEmitter.
                override fun onDeviceDisconnected(device: ConnectableDevice?) {
                    Timber.tag(repository.TAG)
                    Timber.i("onDeviceDisconnected: ${device?.toString()}")

                    if (!emitter.isDisposed) {
                        Timber.tag(repository.TAG)
                        Timber.i("notify onDeviceDisconnected: ${device?.toString()}")
                        emitter.onError(DeviceDisconnectedException())
                    }
                }

                // connectedDevice is assigned before the null check, so a null ready event also
                // clears it.
                override fun onDeviceReady(device: ConnectableDevice?) {
                    Timber.tag(repository.TAG)
                    Timber.d("connect onDeviceReady: $device")
                    repository.connectedDevice = device
                    if (device == null) {
                        emitter.onError(ConnectFailedException())
                        return
                    }

                    repository.setUpServices(device)

                    emitter.onSuccess(true)
                }

                // Only PIN_CODE pairing is passed to flutterApi, as an ApiResult with isSuccess
                // true; any other pairing type is only logged.
                override fun onPairingRequired(
                    device: ConnectableDevice?,
                    service: DeviceService?,
                    pairingType: DeviceService.PairingType?
                ) {
                    Timber.tag(repository.TAG)
                    Timber.i("onPairingRequired: ${device?.toString()} pairingType: $pairingType")

                    if (pairingType == DeviceService.PairingType.PIN_CODE) {
                        val result = Community.ApiResult()
                        result.isSuccess = true
                        repository.flutterApi?.notifyPairRequire(result)
                    }
                }
            })

            // Returns at once; the outcome arrives through the listeners attached above.
            connectableDevice.connect()
            Timber.tag(repository.TAG)
            Timber.d("start connect: $connectableDevice")
        }

        /**
         * Succeeds with true only when the current device equals the target by equalWith, and with
         * false otherwise. Its listeners are removed before disconnect, so deviceEmitter gets no
         * disconnect event, and connectedDevice keeps its reference.
         */
        private fun runDisconnect(
            repository: VizioRepository,
            device: Device,
            emitter: SingleEmitter<Boolean>
        ) {
            if (repository.connectedDevice != null && repository.connectedDevice!!.equalWith(device)) {
                for (listener in repository.connectedDevice!!.listeners) {
                    repository.connectedDevice?.removeListener(listener)
                }
                repository.connectedDevice!!.disconnect()
                emitter.onSuccess(true)
            } else {
                emitter.onSuccess(false)
            }
        }
    }

    /**
     * Matches DIAL service entries whose manufacturer contains "vizio" in any case; for example,
     * "VIZIO" lowercases to "vizio" and matches. Locale.ROOT keeps the lowercasing independent of
     * the device locale.
     */
    internal fun checkSpecialDevice(device: ConnectableDevice): Boolean {
        return device.getServiceClass() == "DIALService"
                && device.manufacturer != null
                && device.manufacturer.lowercase(Locale.ROOT).contains("vizio")
    }

    /**
     * Nothing is closed until the Observable is subscribed, and each subscription closes again.
     */
    fun closeMedia(): Observable<Boolean> {
        return Observable.create<Boolean> { emitter ->
            runCloseMedia(this, emitter)
        }
    }

    /**
     * The log runs at call time, but the connection starts only when the Single is subscribed.
     */
    fun connect(device: Device): Single<Boolean> {
        Timber.tag(TAG)
        Timber.d("connect begin device: ${device.marshalled}")
        return Single.create<Boolean> { emitter ->
            runConnect(this, device, emitter)
        }
    }

    fun disconnect(device: Device): Single<Boolean> {
        return Single.create<Boolean> { emitter ->
            runDisconnect(this, device, emitter)
        }
    }

    /**
     * Service registration and the clearing of listDevice happen at call time, before any
     * subscription. Devices from a previous discovery are therefore forgotten even if the returned
     * stream is never subscribed.
     */
    fun discover(deviceType: DeviceType, services: Map<String, String>): Observable<Device> {
        registerDeviceService(deviceType, services)
        vizioDeviceCount = 0
        listDevice.clear()
        return Observable.create<Device> { emitter ->
            runDiscover(this, emitter)
        }
    }

    fun playMedia(
        url: String,
        mimeType: String,
        title: String,
        description: String,
        icon: String,
        loop: Boolean,
        inPlaylist: Boolean? = false
    ): Observable<Boolean> {
        // Polling stops at call time, and a later Playing state starts it again.
        stopUpdating()
        return Observable.create<Boolean> { emitter ->
            if (inPlaylist == null || !inPlaylist) {
                // Unless inPlaylist is true, the current session is closed first. The close is
                // asynchronous, so the 500 ms pause runs without waiting for its reply.
                performCloseMedia()
                Thread.sleep(500)
            }
            val mediaInfo =
                MediaInfo.Builder(url, mimeType).setTitle(title)
                    .setDescription(description).setIcon(icon)
                    .build()
            // When the device has no MediaPlayer capability, the elvis branch fails the stream
            // with PlayMediaException. On success the stream emits true but never completes.
            deviceMediaPlayer?.playMedia(
                mediaInfo,
                loop,
                object : MediaPlayer.LaunchListener {
                    override fun onSuccess(mediaLaunchObject: MediaPlayer.MediaLaunchObject?) {
                        // The new media's duration is unknown until durationListener reports it,
                        // so position updates stay held back until then.
                        totalMilliSeconds = -1
                        launchSession = mediaLaunchObject?.launchSession
                        // Later PLAY, PAUSE, seek and polling calls use the control returned with
                        // this launch instead of the one from setUpServices.
                        deviceMediaControl = mediaLaunchObject?.mediaControl
                        emitter.onNext(true)
                    }

                    override fun onError(error: ServiceCommandError?) {
                        Timber.tag(TAG)
                        Timber.e("playMedia error: ${error?.message}")

                        val e = Community.ConnectionError()
                        // The category depends on the MIME prefix: "video/mp4" gives
                        // cast_video_fail, "audio/mpeg" gives cast_audio_fail, and anything else,
                        // such as "image/jpeg", keeps cast_photo_fail.
                        e.category = "cast_photo_fail"
                        if (mimeType.startsWith("video")) {
                            e.category = "cast_video_fail"
                        } else if (mimeType.startsWith("audio")) {
                            e.category = "cast_audio_fail"
                        }
                        error?.let {
                            e.cause = it.message
                        }
                        connectedDevice?.let {
                            e.device = it.toDTODevice()
                            e.serviceType = it.getServiceClass()
                        }

                        flutterApi?.notifyConnectionError(e)

                        if (!emitter.isDisposed) {
                            emitter.tryOnError(
                                PlayMediaException()
                            )
                        }
                    }
                }) ?: emitter.onError(PlayMediaException())
        }
    }

    /**
     * Maps each command to a capability call. PLAY and PAUSE update isPlaying on success,
     * PLAY_PAUSE chooses from the last play state, MUTE toggles through isMute, HOME goes to
     * VizioManager.instance, and volume steps use the shared listener. Failures are reported as
     * press_remote_fail, except those from PLAY_PAUSE, which are silent.
     */
    fun postCommand(command: Command) {
        Timber.tag(TAG)
        Timber.i("postCommand ${command.cmd}")
        // The shared reply handler used by the volume up and down commands.
        val listener: ResponseListener<Any> = object : ResponseListener<Any> {
            override fun onSuccess(`object`: Any?) {
                Timber.tag(TAG)
                Timber.i("postCommand success")
            }

            override fun onError(error: ServiceCommandError?) {
                Timber.tag(TAG)
                Timber.d(error?.message.toString())
                val e = Community.ConnectionError()
                e.category = "press_remote_fail"
                error?.let {
                    e.cause = it.message
                }
                connectedDevice?.let {
                    e.device = it.toDTODevice()
                    e.serviceType = it.getServiceClass()
                }

                flutterApi?.notifyConnectionError(e)
            }
        }
        when (command) {
            Command.PLAY -> {
                deviceMediaControl?.play(object : ResponseListener<Any> {
                    override fun onSuccess(`object`: Any?) {
                        Timber.tag(TAG)
                        Timber.i("Sucesssssss")
                        isPlaying = true
                    }

                    override fun onError(error: ServiceCommandError?) {
                        Timber.tag(TAG)
                        Timber.d(error?.message.toString())
                        val e = Community.ConnectionError()
                        e.category = "press_remote_fail"
                        error?.let {
                            e.cause = it.message
                        }
                        connectedDevice?.let {
                            e.device = it.toDTODevice()
                            e.serviceType = it.getServiceClass()
                        }

                        flutterApi?.notifyConnectionError(e)
                    }
                })
            }

            Command.PAUSE -> {
                deviceMediaControl?.pause(object : ResponseListener<Any> {
                    override fun onSuccess(`object`: Any?) {
                        Timber.tag(TAG)
                        Timber.i("Sucesssssss")
                        isPlaying = false
                    }

                    override fun onError(error: ServiceCommandError?) {
                        Timber.tag(TAG)
                        Timber.d(error?.message.toString())
                        val e = Community.ConnectionError()
                        e.category = "press_remote_fail"
                        error?.let {
                            e.cause = it.message
                        }
                        connectedDevice?.let {
                            e.device = it.toDTODevice()
                            e.serviceType = it.getServiceClass()
                        }

                        flutterApi?.notifyConnectionError(e)
                    }
                })
            }

            Command.PLAY_PAUSE -> {
                playPause()
            }

            Command.MUTE -> {
                // Sends the stored value and then flips it. For example, if the device was unmuted
                // at setup, isMute is true, so MUTE sends true, and after success isMute becomes
                // false for the next press.
                deviceVolumeControl?.setMute(isMute, object : ResponseListener<Any?> {
                    override fun onSuccess(`object`: Any?) {
                        isMute = !isMute
                    }

                    override fun onError(error: ServiceCommandError?) {
                        val e = Community.ConnectionError()
                        e.category = "press_remote_fail"
                        error?.let {
                            e.cause = it.message
                        }
                        connectedDevice?.let {
                            e.device = it.toDTODevice()
                            e.serviceType = it.getServiceClass()
                        }

                        flutterApi?.notifyConnectionError(e)
                    }

                })
            }

            else -> {
                // Home goes to the TV as a key press, volume up and down share the generic
                // listener, and other commands are ignored.
                when(command) {
                    Command.HOME -> {
                        VizioManager.instance.postCommand(command)
                    }

                    Command.VOLUME_UP -> {
                        deviceVolumeControl?.volumeUp(listener)
                    }

                    Command.VOLUME_DOWN -> {
                        deviceVolumeControl?.volumeDown(listener)
                    }

                    else -> {

                    }
                }
            }
        }
    }

    fun getDeviceEmitter(): ObservableEmitter<Pair<Device, Throwable?>> {
        return deviceEmitter
    }

    /**
     * Passes the application context to DiscoveryManager.init. Discover and the other
     * DiscoveryManager calls here use the instance that init creates, so this must run first.
     */
    fun initContext(context: Context) {
        if (wasInitialized) return
        DiscoveryManager.init(context.applicationContext)
        wasInitialized = true
    }

    /**
     * Stops polling and discovery but leaves any connected device connected.
     */
    fun onDestroy() {
        stopUpdating()
        removeDiscoveryListener()
        DiscoveryManager.getInstance().stop()
    }

    private fun removeDiscoveryListener() {
        discoveryListener?.let { DiscoveryManager.getInstance().removeListener(it) }
        discoveryListener = null
    }

    /**
     * The position goes to the current media control unchanged, and the reply is only logged.
     * Nothing happens without a media control.
     */
    fun seek(millis: Long) {
        Timber.tag(TAG)
        Timber.d("seek position: $millis")
        deviceMediaControl?.seek(millis, object : ResponseListener<Any> {
            override fun onSuccess(`object`: Any?) {
                Timber.tag(TAG)
                Timber.d("seek success")
            }

            override fun onError(error: ServiceCommandError?) {
                Timber.tag(TAG)
                Timber.d("seek error: $error")
            }
        })
    }

    /**
     * Runs on GlobalScope so the blocking HTTP exchange stays off the caller's thread. Nothing is
     * sent without a connected device. The request is a PUT to the device's key_command endpoint
     * on VizioManager.PORT, and only the status code or an IOException is logged.
     */
    fun sendCommand(codeSet: String, code: String, action: String) {
        GlobalScope.launch {
            val host = connectedDevice?.ipAddress ?: return@launch
            val url: URL = URL("https://$host:${VizioManager.PORT}/key_command")

            val urlConnection = url.openConnection() as HttpURLConnection
            urlConnection.apply {
                requestMethod = "PUT"
                doOutput = true
                setRequestProperty("Content-Type", "application/json; utf-8")
            }

            // The body is built with three single-key objects. For example, codeSet "a", code "b"
            // and action "c" give {"KEYLIST":[{"CODESET":"a"},{"CODE":"b"},{"ACTION":"c"}]}.
            val keylist = JSONArray().apply {
                val keyObject = JSONObject().apply {
                    put("CODESET", codeSet)
                }

                val key = JSONObject().apply {
                    put("CODE", code)
                }

                val type = JSONObject().apply {
                    put("ACTION", action)
                }

                put(keyObject)
                put(key)
                put(type)
            }

            val json = JSONObject().apply {
                put("KEYLIST", keylist)
            }

            try {
                urlConnection.outputStream.apply {
                    val wr = DataOutputStream(this)
                    wr.write(json.toString().toByteArray(Charsets.UTF_8))
                    wr.flush()
                    // Closing the DataOutputStream also closes the connection's output stream,
                    // which ends the request body.
                    wr.close()
                }

                // Reading responseCode sends the request and waits for the reply status.
                val status: Int = urlConnection.responseCode

                Timber.tag(TAG)
                Timber.e("sendHTTP: responseCode: $status")
            } catch (e: IOException) {
                Timber.tag(TAG)
                Timber.e("sendHTTP failed: ${e.message}")
            }
        }
    }

    /**
     * A null text is sent as an empty string, not skipped.
     */
    fun sendText(text: String?) {
        if (text == null) {
            deviceTextInputControl?.sendText("")
            return
        }

        deviceTextInputControl?.sendText(text)
    }

    fun setFlutterApi(api: Community.Api) {
        flutterApi = api
    }

    fun setManagerListener(listener: Community.ManagerListener) {
        managerListener = listener
    }

    /**
     * The volume goes to the device unchanged. Success is only logged, and errors are ignored.
     */
    fun setVolume(volume: Float) {
        deviceVolumeControl?.setVolume(volume, object : ResponseListener<Any> {
            override fun onSuccess(`object`: Any?) {
                Timber.tag(TAG)
                Timber.i("received reply notifyVolumeState ${`object`}")
            }

            override fun onError(error: ServiceCommandError?) {

            }
        })
    }

    /**
     * Detaches this repository's listener before stopping the shared DiscoveryManager.
     */
    fun stopDiscover() {
        removeDiscoveryListener()
        DiscoveryManager.getInstance().stop()
    }

    /**
     * Missing manufacturer and model fields become empty strings. The type is always VIZIO, and
     * the last argument carries the full SDK JSON of the device.
     */
    private fun deviceConverter(device: ConnectableDevice): Device {
        return Device(
            device.id,
            device.friendlyName,
            DeviceType.VIZIO,
            device.ipAddress,
            device.port,
            device.manufacturer ?: "",
            device.getServiceClass(),
            device.modelNumber ?: "",
            device.modelName ?: "",
            device.toJSONObject(),
        )
    }

    // Falls back to an empty device when no Cast service matches the address
    private fun getDeviceToConnect(ip: String): ConnectableDevice {
        // Returns the first entry in list order whose address matches and whose service class is
        // CastService, so the DIAL entries that discover emits are never returned here.
        listDevice.forEach { device ->
            if (device.ipAddress == ip && device.getServiceClass() == "CastService") return device
        }

        return ConnectableDevice()
    }

    /**
     * Joins the pairs as URL-encoded name=value parts separated by "&", and an empty list gives
     * "". For example, a=1 and b="x y" give "a=1&b=x+y", since URLEncoder encodes a space as "+".
     */
    @Throws(UnsupportedEncodingException::class)
    private fun getQuery(params: List<NameValuePair>): String {
        val result = StringBuilder()
        var first = true

        for (pair in params) {
            if (first)
                first = false
            else
                result.append("&")

            result.append(URLEncoder.encode(pair.name, "UTF-8"))
            result.append("=")
            result.append(URLEncoder.encode(pair.value, "UTF-8"))
        }

        return result.toString()
    }

    /**
     * Sends an asynchronous close and returns at once; launchSession is cleared whenever the reply
     * arrives, whether success or error. Without a session it does nothing.
     */
    private fun performCloseMedia() {
        if (launchSession != null) {
            if (launchSession != null) {
                launchSession!!.close(object : ResponseListener<Any?> {
                    override fun onSuccess(`object`: Any?) {
                        launchSession = null
                    }

                    override fun onError(error: ServiceCommandError?) {
                        launchSession = null
                    }
                })
            }
        }
    }

    /**
     * Acts only on the last state reported to playStateListener: Playing pauses, Paused plays, and
     * any other state does nothing. Errors are ignored.
     */
    private fun playPause() {
        if (mPlayState == MediaControl.PlayStateStatus.Playing) {
            deviceMediaControl?.pause(object : ResponseListener<Any?> {
                override fun onSuccess(`object`: Any?) {
                    isPlaying = false
                }

                override fun onError(error: ServiceCommandError?) {
                }
            })
        } else if (mPlayState == MediaControl.PlayStateStatus.Paused) {
            deviceMediaControl?.play(object : ResponseListener<Any?> {
                override fun onSuccess(`object`: Any?) {
                    isPlaying = true
                }

                override fun onError(error: ServiceCommandError?) {
                }
            })
        }
    }

    /**
     * Only the first call registers anything. It turns pairing on and, for an empty map, registers
     * the Cast service with its provider. Otherwise each key names a class in
     * com.connectsdk.service and each value one in com.connectsdk.discovery.provider; for example,
     * {"CastService":"CastDiscoveryProvider"} matches the default. An unknown name throws
     * ClassNotFoundException out of discover.
     */
    @Suppress("UNCHECKED_CAST")
    private fun registerDeviceService(
        deviceType: DeviceType,
        discoveryProvider: Map<String, String>
    ) {
        if (currentDeviceType == null) {
            DiscoveryManager.getInstance().pairingLevel = DiscoveryManager.PairingLevel.ON

            if (discoveryProvider.isEmpty()) {
                DiscoveryManager.getInstance().registerDeviceService(
                    CastService::class.java,
                    CastDiscoveryProvider::class.java
                )
            } else {
                discoveryProvider.forEach { dev ->
                    DiscoveryManager.getInstance().registerDeviceService(
                        Class.forName("com.connectsdk.service.${dev.key}") as Class<DeviceService>,
                        Class.forName("com.connectsdk.discovery.provider.${dev.value}") as Class<DiscoveryProvider>
                    )
                }
            }
        }

        // Stored on every call, but only the null check above reads it.
        currentDeviceType = deviceType
    }

    /**
     * Runs on every successful connect. It replaces all cached handles with those of the given
     * device, reads the volume and mute state, and subscribes playStateListener to the device's
     * media control.
     */
    internal fun setUpServices(device: ConnectableDevice) {
        deviceTVControl = device.getCapability(TVControl::class.java)
        devicePowerControl = device.getCapability(PowerControl::class.java)
        deviceKeyControl = device.getCapability(KeyControl::class.java)

        deviceVolumeControl = device.getCapability(VolumeControl::class.java)
        deviceVolumeControl?.getVolume(object : VolumeControl.VolumeListener {
            override fun onSuccess(volume: Float?) {
                if (volume != null) {
                    // Volume is posted to the main Looper, while the play-state and seeking
                    // notifications go out on whatever thread delivers them.
                    Handler(Looper.getMainLooper()).post {
                        val volumeInfo = Community.VolumeInfo()
                        volumeInfo.volume = volume.toDouble()
                        flutterApi?.notifyVolumeState(volumeInfo)
                        managerListener?.notifyVolumeState(volumeInfo)
                    }
                }
            }

            override fun onError(error: ServiceCommandError?) {
            }
        })
        deviceLauncher = device.getCapability(Launcher::class.java)
        deviceMediaControl = device.getCapability(MediaControl::class.java)
        deviceMediaPlayer = device.getCapability(MediaPlayer::class.java)
        deviceTextInputControl = device.getCapability(TextInputControl::class.java)
        deviceWebAppLauncher = device.getCapability(WebAppLauncher::class.java)

        deviceMediaControl?.subscribePlayState(playStateListener)

        deviceVolumeControl?.getMute(object : VolumeControl.MuteListener {
            override fun onSuccess(mute: Boolean?) {
                mute?.let {
                    isMute = !it
                }
            }

            override fun onError(error: ServiceCommandError?) {

            }
        })
    }

    /**
     * Each tick runs on the Timer's own thread, starting immediately and then every
     * REFRESH_INTERVAL_MS. It asks for the position only when a media control exists and the
     * connected device reports the Position capability.
     */
    private fun startUpdating() {
        if (refreshTimer != null) {
            refreshTimer!!.cancel()
            refreshTimer = null
        }

        refreshTimer = Timer()
        refreshTimer!!.schedule(object : TimerTask() {
            override fun run() {
                Timber.tag(TAG)
                Timber.d("Updating information")
                if (deviceMediaControl != null && connectedDevice != null && connectedDevice!!.hasCapability(
                        MediaControl.Position
                    )
                ) {
                    deviceMediaControl?.getPosition(object : MediaControl.PositionListener {
                        override fun onSuccess(position: Long?) {
                            Timber.tag(TAG)
                            Timber.d("PositionListener onSuccess: position: $position/$totalMilliSeconds")
                            // A null position is compared as 0. For example, with a duration of
                            // 60000, a position of 12000 gives 60000 >= 12000, so both receivers
                            // get 12000 of 60000.
                            if (totalMilliSeconds >= (position?.toInt() ?: 0)) {
                                val seekingInfo = Community.SeekingInfo()
                                seekingInfo.totalMilliSeconds = totalMilliSeconds
                                seekingInfo.position = position
                                managerListener?.notifyMediaSeeking(seekingInfo)
                                flutterApi?.notifyMediaSeeking(seekingInfo)
                            }
                        }

                        override fun onError(error: ServiceCommandError?) {
                            Timber.tag(TAG)
                            Timber.e("PositionListener err: $error")
                        }
                    })
                }
            }
        }, 0, REFRESH_INTERVAL_MS.toLong())
    }

    /**
     * Does nothing when no timer is running.
     */
    private fun stopUpdating() {
        val timer = refreshTimer ?: return

        timer.cancel()
        refreshTimer = null
    }
}
