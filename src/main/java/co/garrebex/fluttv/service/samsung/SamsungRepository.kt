package co.garrebex.fluttv.service.samsung

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.Log
import co.garrebex.fluttv.community.Command
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.community.serviceClass
import co.garrebex.fluttv.community.toDTODevice
import co.garrebex.fluttv.error.DeviceDisconnectedException
import co.garrebex.fluttv.error.PlayMediaException
import co.garrebex.fluttv.service.DeviceType
import com.connectsdk.core.MediaInfo
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.device.ConnectableDeviceListener
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.DiscoveryManagerListener
import com.connectsdk.discovery.DiscoveryProvider
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider
import com.connectsdk.service.DLNAService
import com.connectsdk.service.DeviceService
import com.connectsdk.service.capability.KeyControl
import com.connectsdk.service.capability.Launcher
import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.capability.VolumeControl
import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError
import com.connectsdk.service.command.ServiceSubscription
import com.connectsdk.service.sessions.LaunchSession
import java.io.ByteArrayInputStream
import java.io.IOException
import java.net.URI
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import org.json.JSONObject
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import com.samsung.multiscreen.Error
import com.samsung.multiscreen.Result
import com.samsung.multiscreen.Search
import com.samsung.multiscreen.Service
import timber.log.Timber

/**
 * Keeps at most one current device in connectedDevice; connecting to a device at a different
 * address detaches and disconnects the previous one first. The caller supplies deviceEmitter and
 * listDevice, so the caller also sees every entry that discover and checkExistDevice append.
 */
class SamsungRepository(
    val deviceEmitter: ObservableEmitter<Pair<Device, Throwable?>>,
    internal val listDevice: MutableList<ConnectableDevice>
) {
    private val TAG = "SamsungRepository"

    /**
     * Guards initContext, so the Samsung search and DiscoveryManager.init run only on the first
     * call.
     */
    private var wasInitialized = false
    /**
     * Optional receiver; each playback state and seek update is sent here and to flutterApi, and
     * each send is skipped while the receiver is null.
     */
    internal var managerListener: Community.ManagerListener? = null

    /**
     * Stays null until the first registerDeviceService call; only that first call registers
     * services with the DiscoveryManager, and later calls just overwrite the type.
     */
    private var currentDeviceType: DeviceType? = null

    /**
     * Assigned only by initContext; calling onDestroy or stopDiscover before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var samsungSearch: Search
    /**
     * This and the next four capability fields are filled by setUpServices for the current device;
     * a capability the device lacks stays null, and the ?. calls on it then do nothing.
     */
    private var deviceVolumeControl: VolumeControl? = null
    private var deviceLauncher: Launcher? = null
    internal var deviceMediaControl: MediaControl? = null
    private var deviceKeyControl: KeyControl? = null
    private var deviceMediaPlayer: MediaPlayer? = null

    /**
     * Session returned by the last successful playMediaInfo launch; performCloseMedia closes it,
     * and closeMedia clears it once the device answers.
     */
    internal var launchSession: LaunchSession? = null

    /**
     * Set by connect when the chosen device is already connected or becomes ready; disconnect sets
     * it back to null.
     */
    internal var connectedDevice: ConnectableDevice? = null

    private var refreshTimer: Timer? = null
    /**
     * Drives the periodic play-state query started by updatePlayState.
     */
    private var playStateTimer: Timer? = null
    /**
     * Holds only the latest remote-control socket; connectBroadcast closes the old one before
     * replacing it.
     */
    private var broadcastSocket: WebSocketClient? = null
    /**
     * Loop flag from the last Connect SDK launch in performPlayMedia; playMediaInfo passes it to
     * the device, including on the replay from playStateListener.
     */
    private var playingLoop: Boolean = false
    /**
     * Period of both polling timers: 1 * 1000 = 1000 ms.
     */
    private val REFRESH_INTERVAL_MS = 1 * 1000;

    /**
     * Last known play state. It stays null until the first report, and while it is null playPause
     * asks the device before toggling.
     */
    private var mPlayState: MediaControl.PlayStateStatus? = null

    private var subscribe: ServiceSubscription<MediaControl.PlayStateListener>? = null

    /**
     * Media last launched by playMediaInfo; playStateListener replays it once after an early
     * Finished, and playMedia clears it before switching media.
     */
    internal var playingMediaInfo: MediaInfo? = null
    /**
     * Duration in milliseconds, -1 while unknown. The duration listener and the Samsung player's
     * streaming-start event set it, and the position and replay checks read it.
     */
    internal var totalMilliSeconds: Long = -1
    /**
     * Last non-null position from the position listener, used only by the replay check in
     * playStateListener.
     */
    private var seekingPosition: Long = 0
    /**
     * Player for the Samsung multiscreen path; localConnectListener creates and removes its
     * service per device address.
     */
    private var mediaPlayer = SamsungMediaPlayer()

    /**
     * Allows one replay per start: playStateListener sets it when it replays, and performPlayMedia
     * resets it at the start of each playback.
     */
    private var retryPlay = false
    internal var flutterApi: Community.Api? = null

    /**
     * Timer that closes the media when it is about to end; a new one replaces any earlier timer,
     * and closing media cancels it.
     */
    private var finishMediaTimer: Timer? = null
    /**
     * True while a close is scheduled, so repeated position readings near the end schedule only
     * one close.
     */
    private var mediaFinishing: Boolean = false

    /**
     * Listener that connect attaches to the device it picks. It creates or removes the Samsung
     * player service for that device's address and reports readiness or loss on deviceEmitter.
     */
    private val localConnectListener: ConnectableDeviceListener =
        object : ConnectableDeviceListener {
            override fun onPairingRequired(
                connectableDevice: ConnectableDevice?,
                deviceService: DeviceService?,
                pairingType: DeviceService.PairingType?
            ) {
                Log.d(TAG, "OnPairing: ${connectableDevice?.toString()}")
            }

            override fun onCapabilityUpdated(
                connectableDevice: ConnectableDevice?,
                list: MutableList<String>?,
                list1: MutableList<String>?
            ) {

            }

            override fun onConnectionFailed(
                connectableDevice: ConnectableDevice?,
                serviceCommandError: ServiceCommandError?
            ) {

            }

            // On loss, the Samsung player service is removed before the device is emitted together
            // with DeviceDisconnectedException.
            override fun onDeviceDisconnected(connectableDevice: ConnectableDevice?) {
                connectableDevice?.let {
                    mediaPlayer.removeService()

                    deviceEmitter.onNext(
                        Pair(
                            Device(
                                connectableDevice.id,
                                connectableDevice.friendlyName,
                                DeviceType.SAMSUNG,
                                connectableDevice.ipAddress,
                                "8060",
                                "",
                                "",
                                connectableDevice.toJSONObject()
                            ),
                            DeviceDisconnectedException()
                        )
                    )
                }

            }

            override fun onDeviceReady(connectableDevice: ConnectableDevice?) {
                connectableDevice?.let {
                    // The Samsung player service is created at the device's address before the
                    // ready pair is emitted, so playback through mediaPlayer has a target once
                    // receivers learn the device is ready.
                    mediaPlayer.createService(it.ipAddress)

                    deviceEmitter.onNext(
                        Pair(
                            Device(
                                connectableDevice.id,
                                connectableDevice.friendlyName,
                                DeviceType.SAMSUNG,
                                connectableDevice.ipAddress,
                                "8002",
                                connectableDevice.manufacturer ?: "",
                                connectableDevice.serviceClass,
                                connectableDevice.modelNumber ?: "",
                                connectableDevice.modelName ?: "",
                                connectableDevice.toJSONObject()
                            ),
                            null
                        )
                    )
                    Log.i(TAG, "OnReady: ${connectableDevice.toString()}")
                }
            }

        }

    fun setManagerListener(managerListener: Community.ManagerListener) {
        this.managerListener = managerListener
    }

    // Returns true for Vizio and Google DIAL devices; keeps every other device
    // except Samsung DIAL devices and DIAL devices without a manufacturer in listDevice
    internal fun checkExistDevice(connectableDevice: ConnectableDevice): Boolean {
        // A DIAL device whose manufacturer contains vizio or google, in any letter case, returns
        // true, and discover then drops it without storing or emitting it.
        if (connectableDevice.serviceClass == "DIALService") {
            if (connectableDevice.manufacturer != null) {
                if (connectableDevice.manufacturer.lowercase().contains("vizio")) {
                    return true
                }
                if (connectableDevice.manufacturer.lowercase().contains("google")) {
                    return true
                }
            }
        }
        // A DIAL device with no manufacturer or a Samsung one returns false without being stored,
        // so discover still emits it as a DIAL device but connect cannot find it in listDevice.
        if (connectableDevice.serviceClass == "DIALService") {
            if (connectableDevice.manufacturer == null) {
                return false
            }
            if (connectableDevice.manufacturer.lowercase().contains("samsung")) {
                return false
            }
        }
        // Entries are appended on every added and updated event, so one device can appear several
        // times. connect() scans the whole list and keeps the last match.
        listDevice.add(connectableDevice)
        return false
    }


    /**
     * Passes SamsungMediaPlayer video events on as mPlayState changes and notifications;
     * performPlayMedia attaches it only after playContent reports true.
     */
    private val videoPlayerListener =
        OnVideoPlayerListener(object : OnMediaPlayerListener {
            override fun onStreamingStarted(duration: Int) {
                Timber.tag(TAG)
                Timber.i("videoPlayerListener onStreamingStarted duration: $duration")
                // Stores the total that each onCurrentPlayTime report carries with its position.
                totalMilliSeconds = duration.toLong()
            }

            override fun onStreamingCompleted() {
                Timber.tag(TAG)
                Timber.i("videoPlayerListener onStreamingCompleted")
                // An end of stream is reported with isFinish set, which the pause and play events
                // leave at its default.
                mPlayState = MediaControl.PlayStateStatus.Finished
                val stateInfo = Community.StateInfo()
                stateInfo.isPlaying = false
                stateInfo.isFinish = true
                managerListener?.notifyMediaPlayState(stateInfo)
                flutterApi?.notifyMediaPlayState(stateInfo)
            }

            override fun onPause() {
                Timber.tag(TAG)
                Timber.i("videoPlayerListener onPause")
                mPlayState = MediaControl.PlayStateStatus.Paused
                val stateInfo = Community.StateInfo()
                // mPlayState was set to Paused one line earlier, so this comparison always gives
                // false.
                stateInfo.isPlaying = (mPlayState == MediaControl.PlayStateStatus.Playing)
                managerListener?.notifyMediaPlayState(stateInfo)
                flutterApi?.notifyMediaPlayState(stateInfo)
            }

            override fun onStart() {
                Timber.tag(TAG)
                Timber.i("videoPlayerListener onStart")
                mPlayState = MediaControl.PlayStateStatus.Playing
                val stateInfo = Community.StateInfo()
                stateInfo.isPlaying = true
                managerListener?.notifyMediaPlayState(stateInfo)
                flutterApi?.notifyMediaPlayState(stateInfo)
            }

            override fun onPlay() {
                Timber.tag(TAG)
                Timber.i("videoPlayerListener onPlay")
                mPlayState = MediaControl.PlayStateStatus.Playing
                val stateInfo = Community.StateInfo()
                stateInfo.isPlaying = true
                managerListener?.notifyMediaPlayState(stateInfo)
                flutterApi?.notifyMediaPlayState(stateInfo)
            }

            override fun onCurrentPlayTime(time: Int) {
                Timber.tag(TAG)
                Timber.i("videoPlayerListener onCurrentPlayTime time: $time")
                val seekingInfo = Community.SeekingInfo()
                // The total is the one from onStreamingStarted, or -1 if that event has not come
                // yet.
                seekingInfo.totalMilliSeconds = totalMilliSeconds
                seekingInfo.position = time.toLong()
                managerListener?.notifyMediaSeeking(seekingInfo)
                flutterApi?.notifyMediaSeeking(seekingInfo)
            }

        })

    /**
     * Handles SamsungMediaPlayer audio events the same way as the video listener; its onStart and
     * onPlay log with the video listener's text.
     */
    private val audioPlayerListener =
        OnAudioPlayerListener(object : OnMediaPlayerListener {
            override fun onStreamingStarted(duration: Int) {
                Timber.tag(TAG)
                Timber.i("audioPlayerListener onStreamingStarted duration: $duration")
                totalMilliSeconds = duration.toLong()
            }

            override fun onStreamingCompleted() {
                Timber.tag(TAG)
                Timber.i("audioPlayerListener onStreamingCompleted")
                mPlayState = MediaControl.PlayStateStatus.Finished
                val stateInfo = Community.StateInfo()
                stateInfo.isPlaying = false
                stateInfo.isFinish = true
                managerListener?.notifyMediaPlayState(stateInfo)
                flutterApi?.notifyMediaPlayState(stateInfo)
            }

            override fun onPause() {
                Timber.tag(TAG)
                Timber.i("audioPlayerListener onPause")
                mPlayState = MediaControl.PlayStateStatus.Paused
                val stateInfo = Community.StateInfo()
                stateInfo.isPlaying = false
                managerListener?.notifyMediaPlayState(stateInfo)
                flutterApi?.notifyMediaPlayState(stateInfo)
            }

            override fun onStart() {
                Timber.tag(TAG)
                Timber.i("videoPlayerListener onStart")
                mPlayState = MediaControl.PlayStateStatus.Playing
                val stateInfo = Community.StateInfo()
                stateInfo.isPlaying = true
                managerListener?.notifyMediaPlayState(stateInfo)
                flutterApi?.notifyMediaPlayState(stateInfo)
            }

            override fun onPlay() {
                Timber.tag(TAG)
                Timber.i("videoPlayerListener onPlay")
                mPlayState = MediaControl.PlayStateStatus.Playing
                val stateInfo = Community.StateInfo()
                stateInfo.isPlaying = true
                managerListener?.notifyMediaPlayState(stateInfo)
                flutterApi?.notifyMediaPlayState(stateInfo)
            }

            override fun onCurrentPlayTime(time: Int) {
                Timber.tag(TAG)
                Timber.i("audioPlayerListener onCurrentPlayTime time: $time")
                val seekingInfo = Community.SeekingInfo()
                seekingInfo.totalMilliSeconds = totalMilliSeconds
                seekingInfo.position = time.toLong()
                managerListener?.notifyMediaSeeking(seekingInfo)
                flutterApi?.notifyMediaSeeking(seekingInfo)
            }

        })

    /**
     * Must run before discover, stopDiscover or onDestroy. Both libraries receive the application
     * context, so neither keeps a reference to the caller's Activity.
     */
    fun initContext(context: Context) {

        if (!wasInitialized) {
            // Reuse the shared search instance, creating it on first use
            samsungSearch = Service.search(context.applicationContext)
            DiscoveryManager.init(context.applicationContext)
            wasInitialized = true
        }

    }

    /**
     * Receives play states from updatePlayState's poll and from the single query right after a
     * launch. From each state it decides whether to refresh duration and position, whether to
     * replay the media once after an early finish, and what to broadcast.
     */
    private val playStateListener: MediaControl.PlayStateListener = object : MediaControl.PlayStateListener {
        override fun onError(error: ServiceCommandError?) {
            error?.printStackTrace()
            Timber.tag(TAG)
            Timber.e("playMedia PlayStateListener error: ${error?.message}")
        }

        override fun onSuccess(state: MediaControl.PlayStateStatus?) {
            Timber.tag(TAG)
            Timber.d("playMedia PlayStateListener success: $state")
            state?.let { state ->
                val stateInfo = Community.StateInfo()
                // Buffering counts as playing, so a stall during playback still reports isPlaying
                // true.
                stateInfo.isPlaying =
                    state == MediaControl.PlayStateStatus.Playing || state == MediaControl.PlayStateStatus.Buffering

                // While the media plays, each poll also requests duration and position if the
                // device advertises those capabilities, so with the 1000 ms poll a position update
                // arrives about once a second.
                if (state == MediaControl.PlayStateStatus.Playing || state == MediaControl.PlayStateStatus.Buffering) {
                    if (deviceMediaControl != null && connectedDevice != null && connectedDevice?.hasCapability(
                            MediaControl.Duration
                        ) == true
                    ) {
                        deviceMediaControl?.getDuration(durationListener)
                    }

                    if (deviceMediaControl != null && connectedDevice != null && connectedDevice?.hasCapability(
                            MediaControl.Position
                        ) == true
                    ) {
                        deviceMediaControl?.getPosition(positionListener)
                    }
                } else {
                    // Any other state only stops the refresh timer; the play-state poll keeps
                    // running.
                    stopUpdating()
                }

                mPlayState = state

                if (state == MediaControl.PlayStateStatus.Finished) {
                    stopUpdating()

                    // Replays once when the total or the last position is zero or less, because
                    // their product is then at most 0. Example: a total of -1 and a position of 0
                    // give 0, so the media replays; 60000 and 30000 give a positive product and no
                    // replay. retryPlay blocks a second replay until performPlayMedia resets it.
                    if (!retryPlay && (totalMilliSeconds * seekingPosition <= 0) && playingMediaInfo != null) {
                        retryPlay = true
                        playMediaInfo(playingMediaInfo!!, {
                        }, {
                        })
                    }
                }

                managerListener?.notifyMediaPlayState(stateInfo)
                flutterApi?.notifyMediaPlayState(stateInfo)

                // After a finish, only Flutter also receives seek info with position and total
                // both set to -1; managerListener gets only the state.
                if (state == MediaControl.PlayStateStatus.Finished) {
                    flutterApi?.let { api ->
                        val seekingInfo = Community.SeekingInfo()
                        seekingInfo.totalMilliSeconds = -1
                        seekingInfo.position = -1
                        api.notifyMediaSeeking(seekingInfo)
                    }
                }
            }
        }
    }

    /**
     * Handles position answers. It forwards them with the current total and schedules the
     * automatic close when the media is about to end.
     */
    private val positionListener = object : MediaControl.PositionListener {
        override fun onError(error: ServiceCommandError?) {
            Log.e(TAG, "PositionListener err: $error")
        }

        @SuppressLint("LogNotTimber")
        override fun onSuccess(position: Long?) {

            // Remaining time. A null position counts as 0, so the remaining time then equals the
            // total. Example: a total of 60000 and a position of 58500 leave 1500.
            val mediaDuration = (totalMilliSeconds - (position ?: 0))

            // A negative remainder, such as any position while the total is still -1, returns
            // before any notification is sent.
            if (mediaDuration < 0) return

            Log.d(
                TAG,
                "PositionListener onSuccess: position: $position/$totalMilliSeconds, mPlayState: ${mPlayState}, mediaFinishing: $mediaFinishing"
            )
            val seekingInfo = Community.SeekingInfo()
            seekingInfo.totalMilliSeconds = totalMilliSeconds
            seekingInfo.position = position

            if (position != null) {
                seekingPosition = position
            }

            managerListener?.notifyMediaSeeking(seekingInfo)
            flutterApi?.notifyMediaSeeking(seekingInfo)

            // When the remaining time is 2000 ms or less, one close is scheduled after exactly
            // that time; with 1500 left, performCloseMedia runs 1500 ms later on the timer's own
            // thread. Any reading further from the end clears mediaFinishing, so a later approach
            // to the end can schedule again.
            if (position != null && position > 0 && totalMilliSeconds > 0 && mediaDuration <= 2000) {
                if (!mediaFinishing) {
                    mediaFinishing = true
                    finishMediaTimer?.cancel()
                    finishMediaTimer = Timer().apply {
                        schedule(object : TimerTask() {
                            override fun run() {
                                performCloseMedia {}
                            }

                        }, mediaDuration)
                    }
                }
            } else {
                mediaFinishing = false
            }
        }
    }

    /**
     * Stores the duration the device reports. A null answer keeps the previous total, and the log
     * line prints the old value because it runs before the assignment.
     */
    private val durationListener = object : MediaControl.DurationListener {
        override fun onError(error: ServiceCommandError?) {
            Log.e(TAG, "playMedia DurationListener error: ${error?.message}")
        }

        override fun onSuccess(duration: Long?) {
            Log.d(TAG, "playMedia DurationListener success: $totalMilliSeconds")
            if (duration != null) {
                totalMilliSeconds = duration
            }
        }

    }

    /**
     * Nothing happens until the Single is subscribed. It then picks the device from listDevice,
     * drops any previous device at another address, and either succeeds at once for an already
     * connected device or starts a connection and waits for the listener's result.
     */
    @SuppressLint("LogNotTimber")
    fun connect(device: Device): Single<Boolean> {
        Log.d(TAG, "connect begin device: ${device.address}")
        return Single.create<Boolean> connect@{ emitter ->
            var d: ConnectableDevice? = ConnectableDevice()

            if (listDevice.size != 0) {
                // Scans the whole list, so the last non-DIAL entry at the address wins; updates
                // append entries, so this is usually the newest one.
                listDevice.forEach {
                    if (it.ipAddress == device.address && it.serviceClass != "DIALService") {
                        Log.d(TAG, "device found: $it\nisConnected = ${it.isConnected}")
                        d = it
                    }
                }
            }

            // Switching to another address removes every listener from the old device and
            // disconnects it. The same address keeps the current connection.
            if (connectedDevice != null && connectedDevice?.ipAddress != device.address) {
                connectedDevice?.listeners?.forEach {
                    connectedDevice?.removeListener(it)
                }
                connectedDevice?.disconnect()
            }

            // An already connected device skips the handshake: it becomes current, its
            // capabilities are cached and the Single succeeds at once.
            if (d?.isConnected == true) {
                connectedDevice = d
                setUpServices(d!!)
                emitter.onSuccess(true)
                return@connect
            }

            // Removes listeners left by earlier connect calls, so the device ends up with only
            // localConnectListener and this call's listener.
            d?.listeners?.forEach {
                d?.removeListener(it)
            }

            d?.addListener(localConnectListener)
            // Settles this call's Single: a failed connection gives false, and readiness sets
            // connectedDevice, caches the capabilities and gives true. A Single keeps only its
            // first result, so later events from this listener have no effect on it.
            d?.addListener(object : ConnectableDeviceListener {
                override fun onPairingRequired(
                    connectableDevice: ConnectableDevice?,
                    deviceService: DeviceService?,
                    pairingType: DeviceService.PairingType?
                ) {

                }

                override fun onCapabilityUpdated(
                    connectableDevice: ConnectableDevice?,
                    added: MutableList<String>?,
                    removed: MutableList<String>?
                ) {

                }

                override fun onConnectionFailed(
                    connectableDevice: ConnectableDevice?,
                    serviceCommandError: ServiceCommandError?
                ) {
                    emitter.onSuccess(false)
                }

                override fun onDeviceReady(connectableDevice: ConnectableDevice?) {
                    connectedDevice = connectableDevice
                    connectableDevice?.let { setUpServices(it) }
                    emitter.onSuccess(true)
                }

                override fun onDeviceDisconnected(connectableDevice: ConnectableDevice?) {

                }

            })

            // connect returns before the handshake finishes; the result arrives through the
            // listeners above.
            d?.connect()
            Log.d(TAG, "start connect: $d")
        }
    }

    /**
     * Runs when subscribed: disconnects and forgets the device, stops both timers and always
     * succeeds with true.
     */
    fun disconnect(): Single<Boolean> {
        return Single.create<Boolean> { emitter ->
            connectedDevice?.disconnect()
            connectedDevice = null
            stopUpdating()
            stopUpdatePlayState()
            emitter.onSuccess(true)
        }
    }

    fun onDestroy() {
        // Stop the Samsung device search and the timers that poll the TV
        samsungSearch.stop()
        stopUpdating()
        stopUpdatePlayState()
    }

    /**
     * A lost service at an address other than the connected device's is ignored. A null service,
     * or one that matches, is emitted with DeviceDisconnectedException, with empty strings
     * wherever the service gives no value.
     */
    fun onLost(samsung: Service?) {
        if (samsung != null && samsung.uri?.host != connectedDevice?.ipAddress) return
        deviceEmitter.onNext(
            Pair(
                Device(
                    samsung?.id ?: "",
                    samsung?.name ?: "",
                    DeviceType.SAMSUNG,
                    samsung?.uri?.host ?: "",
                    "8002",
                    "",
                    "",
                    JSONObject()
                ),
                DeviceDisconnectedException()
            )
        )
    }

    /**
     * Passes the level to the cached volume capability and ignores the answer; without that
     * capability nothing is sent.
     */
    fun setVolume(volume: Float) {
        deviceVolumeControl?.setVolume(volume.toFloat(), object : ResponseListener<Any?> {
            override fun onSuccess(`object`: Any?) {
            }

            override fun onError(serviceCommandError: ServiceCommandError) {
            }
        })
    }

    /**
     * Blocks the calling thread until the multiscreen library finds the service at the device's
     * API address; the lookup waits up to 30000 ms.
     */
    @SuppressLint("CheckResult")
    private fun getSamsungService(ip: String): Service {
        val single: Single<Service> = Single.create<Service> { emitter ->
            Service.getByURI(Uri.parse(formatApiSamsung(ip)), 30000, object : Result<Service> {
                override fun onSuccess(service: Service?) {
                    if (service != null) {
                        emitter.onSuccess(service)
                    }
                }

                override fun onError(error: Error?) {
                }
            })
        }
        return single.blockingGet()
    }

    /**
     * Registers discovery services with the shared DiscoveryManager, but only while
     * currentDeviceType is still null; every call then records the given type.
     */
    @Suppress("UNCHECKED_CAST")
    private fun registerDeviceService(deviceType: DeviceType, servicesMap: Map<String, String>) {
        if (currentDeviceType == null) {
            when (deviceType) {
                DeviceType.SAMSUNG -> {
                    DiscoveryManager.getInstance().pairingLevel =
                        DiscoveryManager.PairingLevel.OFF
                    // An empty map registers only DLNA over SSDP. Otherwise each key names a class
                    // under com.connectsdk.service and its value a provider under
                    // com.connectsdk.discovery.provider, for example DLNAService with
                    // SSDPDiscoveryProvider. An unknown name makes Class.forName throw
                    // ClassNotFoundException.
                    if (servicesMap.isEmpty()) {
                        DiscoveryManager.getInstance()
                            .registerDeviceService(
                                DLNAService::class.java,
                                SSDPDiscoveryProvider::class.java
                            )
                    } else {
                        servicesMap.forEach {
                            DiscoveryManager.getInstance().registerDeviceService(
                                Class.forName("com.connectsdk.service.${it.key}") as Class<out DeviceService>,
                                Class.forName("com.connectsdk.discovery.provider.${it.value}") as Class<out DiscoveryProvider>
                            )
                        }
                    }
                }
                else -> {
                    // Any type other than Samsung turns pairing on and registers the SDK's default
                    // device types.
                    DiscoveryManager.getInstance().pairingLevel = DiscoveryManager.PairingLevel.ON
                    DiscoveryManager.getInstance().registerDefaultDeviceTypes()
                }
            }
        }
        currentDeviceType = deviceType
    }

    /**
     * Streams each device found or updated as a Device. For the Samsung type it keeps non-DIAL
     * devices; for other types checkExistDevice filters them.
     */
    @SuppressLint("CheckResult")
    fun discover(
        deviceType: DeviceType,
        servicesMap: Map<String, String>
    ): Observable<Device> {
        // Runs at call time, not at subscribe time, so entries from an earlier run are gone even
        // before the new stream is subscribed.
        listDevice.clear()
        return Observable.create<Device> { observableEmitter ->
            registerDeviceService(deviceType, servicesMap)
            // Every subscription adds its own listener to the shared DiscoveryManager instance and
            // removes it when disposed.
            val discoveryListener = object : DiscoveryManagerListener {
                override fun onDeviceAdded(
                    discoveryManager: DiscoveryManager,
                    connectableDevice: ConnectableDevice
                ) {
                    // On the Samsung path a DIAL device is neither stored nor emitted; every other
                    // device is stored for connect and then emitted.
                    when (deviceType) {
                        DeviceType.SAMSUNG -> {
                            if (connectableDevice.serviceClass == "DIALService") {
                                return
                            }
                            listDevice.add(connectableDevice)
                            observableEmitter.onNext(
                                Device(
                                    connectableDevice.id,
                                    connectableDevice.friendlyName,
                                    DeviceType.SAMSUNG,
                                    connectableDevice.ipAddress,
                                    "8002",
                                    connectableDevice.manufacturer ?: "",
                                    connectableDevice.serviceClass,
                                    connectableDevice.modelNumber ?: "",
                                    connectableDevice.modelName ?: "",
                                    connectableDevice.toJSONObject()
                                )
                            )
                        }
                        else -> {
                            //DIAL Device
                            if (checkExistDevice(connectableDevice)) {
                                return
                            }
                            observableEmitter.onNext(
                                Device(
                                    connectableDevice.id,
                                    connectableDevice.friendlyName,
                                    DeviceType.DIAL,
                                    connectableDevice.ipAddress,
                                    "8001",
                                    connectableDevice.manufacturer ?: "",
                                    connectableDevice.serviceClass,
                                    connectableDevice.modelNumber ?: "",
                                    connectableDevice.modelName ?: "",
                                    connectableDevice.toJSONObject()
                                )
                            )
                        }
                    }
                }

                // Handled exactly like onDeviceAdded, so an updated device is emitted again and
                // appended to listDevice again.
                override fun onDeviceUpdated(
                    discoveryManager: DiscoveryManager,
                    connectableDevice: ConnectableDevice
                ) {
                    when (deviceType) {
                        DeviceType.SAMSUNG -> {
                            if (connectableDevice.serviceClass == "DIALService") {
                                return
                            }
                            listDevice.add(connectableDevice)
                            observableEmitter.onNext(
                                Device(
                                    connectableDevice.id,
                                    connectableDevice.friendlyName,
                                    DeviceType.SAMSUNG,
                                    connectableDevice.ipAddress,
                                    "8002",
                                    connectableDevice.manufacturer ?: "",
                                    connectableDevice.serviceClass,
                                    connectableDevice.modelNumber ?: "",
                                    connectableDevice.modelName ?: "",
                                    connectableDevice.toJSONObject()
                                )
                            )
                        }
                        else -> {
                            //DIAL Device
                            if (checkExistDevice(connectableDevice)) {
                                return
                            }
                            observableEmitter.onNext(
                                Device(
                                    connectableDevice.id,
                                    connectableDevice.friendlyName,
                                    DeviceType.DIAL,
                                    connectableDevice.ipAddress,
                                    "8001",
                                    connectableDevice.manufacturer ?: "",
                                    connectableDevice.serviceClass,
                                    connectableDevice.modelNumber ?: "",
                                    connectableDevice.modelName ?: "",
                                    connectableDevice.toJSONObject()
                                )
                            )
                        }
                    }
                }

                // A device that is gone is dropped from the list that connect reads; it is not
                // emitted, as the stream carries only devices found.
                override fun onDeviceRemoved(
                    discoveryManager: DiscoveryManager,
                    connectableDevice: ConnectableDevice
                ) {
                    listDevice.removeAll { it == connectableDevice }
                }

                override fun onDiscoveryFailed(
                    discoveryManager: DiscoveryManager,
                    error: ServiceCommandError
                ) {

                }

            }
            DiscoveryManager.getInstance().addListener(discoveryListener)
            // Disposing the stream only detaches this listener; the DiscoveryManager itself keeps
            // running.
            observableEmitter.setCancellable {
                DiscoveryManager.getInstance().removeListener(discoveryListener)
            }
            // start runs on every subscription, even though the DiscoveryManager instance is
            // shared by all subscriptions.
            DiscoveryManager.getInstance().start()
        }

    }

    fun stopDiscover() {
        // Stop the Samsung device search
        samsungSearch.stop()
    }

    /**
     * Does nothing without a connected device. Otherwise it looks up the multiscreen service at
     * the device's API address with a 2-second timeout and asks the browser application to stop.
     * Failures of both the lookup and the stop request are ignored.
     */
    fun stopBroadcast() {
        connectedDevice?.let {
            val uri = Uri.parse(formatApiSamsung(it.ipAddress))
            Service.getByURI(
                uri,
                TimeUnit.SECONDS.toMillis(2).toInt(),
                object : Result<Service> {
                    override fun onSuccess(service: Service) {
                        Log.d(TAG, "connectBroadcast: ${connectedDevice?.ipAddress}")
                        val DIAL_SERVICE_STOP_URI = Uri.parse("org.tizen.browser")
                        val application = service.createApplication(DIAL_SERVICE_STOP_URI, "org.tizen.browser")
                        val applicationId = application.uri.toString()
                        // A web application is stopped by its URL with the webapplication method,
                        // any other by its id with the application method; both use the same
                        // application URI string.
                        val isWebApplication = application.isWebapp
                        // Ask the TV to stop the browser application
                        application.invokeMethod(
                            if (isWebApplication) "ms.webapplication.stop" else "ms.application.stop",
                            hashMapOf<String, Any>((if (isWebApplication) "url" else "id") to applicationId),
                            object : Result<Any?> {
                                override fun onSuccess(result: Any?) {
                                }

                                override fun onError(error: Error?) {
                                }
                            }
                        )
                    }

                    override fun onError(error: Error?) {}
                })
        }
    }

    /**
     * Opens a TLS WebSocket to the connected device's remote-control channel; url is only logged.
     * connectedDevice must be set, or !! throws NullPointerException. connect returns before the
     * handshake, and the outcome only reaches the listener's log lines.
     */
    fun connectBroadcast(
        url: String,
    ) {
        val mSocket = createSocketClient(connectedDevice!!.ipAddress, object : SocketListener {
            override fun onSuccess() {
                Log.d(TAG, "connectBroadcast onSuccess: $url")
            }

            override fun onError(exception: Exception?) {
                Log.e(TAG, "connectBroadcast onError: $exception")
            }
        })
        // When the context cannot be built, the socket keeps the library's default socket factory.
        val sslContext = createSSLContext()
        if (sslContext != null) {
            mSocket.setSocketFactory(sslContext.socketFactory)
        }
        broadcastSocket?.close()
        broadcastSocket = mSocket
        mSocket.connect()
    }

    private fun formatApiSamsung(apiSamsung: String): String {
        return "http://$apiSamsung:8001/api/v2/"
    }

    /**
     * Targets the remote-control channel on SamsungSmartViewService.PORT over wss. Incoming
     * messages and closes are ignored; only the open and error events reach the listener.
     */
    private fun createSocketClient(ip: String, listener: SocketListener): WebSocketClient {
        val uri = URI("wss://$ip:${SamsungSmartViewService.PORT}/api/v2/channels/samsung.remote.control?name=Samsung")
        return object : WebSocketClient(uri) {
            override fun onOpen(handshakedata: ServerHandshake) {
                listener.onSuccess()
            }

            override fun onMessage(message: String) {
            }

            override fun onClose(code: Int, reason: String, remote: Boolean) {
            }

            override fun onError(ex: Exception) {
                listener.onError(ex)
            }
        }
    }

    /**
     * Builds a TLS context whose trust manager uses a key store holding only the embedded root
     * certificate, so server certificates are checked against that root and not the system store.
     * Each step prints its exception and goes on; the result is null only when the trust manager
     * factory or the TLS context cannot be created.
     */
    private fun createSSLContext(): SSLContext? {

        var certificate: Certificate? = null

        try {
            val cf = CertificateFactory.getInstance("X509")

            val caInput = ByteArrayInputStream(
                """-----BEGIN CERTIFICATE-----
MIIDhjCCAm6gAwIBAgIJAPm7naJvG91yMA0GCSqGSIb3DQEBCwUAMFcxCzAJBgNV
BAYTAktSMRUwEwYDVQQKEwxTbWFydFZpZXdTREsxMTAvBgNVBAMTKFNtYXJ0Vmll
d1NESyBSb290IENlcml0aWZpY2F0ZSBBdXRob3JpdHkwHhcNMTYwNzI5MDUzNDEw
WhcNMzYwNzI5MDUzNDEwWjBXMQswCQYDVQQGEwJLUjEVMBMGA1UEChMMU21hcnRW
aWV3U0RLMTEwLwYDVQQDEyhTbWFydFZpZXdTREsgUm9vdCBDZXJpdGlmaWNhdGUg
QXV0aG9yaXR5MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArtBcclIW
EuObUkeTn+FW3m6Lm/YpwAOeABCtq6RKnBcq6jzEo3I433cSuVC2DrWGiiYi62Qm
iAzOHEtkvRctj+jEuK7ZKneKkxQ5261os0RsvWG7fONVb4m0ZRBydykgfu/PLwUB
MWeiF3PB6w7YCzN1MJzb9EISFlhEcqMxDHgwGWHZYo/CTWtIwBVZ07mhdrCQaV2r
LLJInA+4Wh9nXRO82qRnqYqFZfV7psIOW4MqfjWqNcKAHWWZ1gKrdZc9fPb2YVK4
OIlaT3Qq9DOCveeU5T8d3MGEoiFnXt4Lp5656nI7MbkAsPEFFRHFkBK3o8CE1HLp
sELQa6GBRe8WPQIDAQABo1UwUzASBgNVHRMBAf8ECDAGAQH/AgEAMB0GA1UdDgQW
BBRQyhCp74M+t2GwCiH3g3Aau0AX7DALBgNVHQ8EBAMCAQYwEQYJYIZIAYb4QgEB
BAQDAgAHMA0GCSqGSIb3DQEBCwUAA4IBAQAVIEeJo4vGsKPZBoY19hCXZnqB6Qcm
OnWZzAZ0am8OQHQ4/LbSJ+Vnxh7eFiLtPQwuSHJ1a95ODA7RlNgnpC8ymHsL5Wl5
UKOq5jOs3Jfa0aG99H9TsFKBysXlsBHfaHX+8/AoZUJDOksNeQigj3n4wCdLEPvt
UpI9qJEjuzXeKxVhwnDkc/AvOuSGUaPiSeCSxy+xpcyWCANc4uVXtOxJluQvy8aC
m6l0yG3Ucg09yCIkPzKtzG/kAadDRrTOYi/x4ZECtdamHQxncEnb3D881veLc6+s
ztEvDx0F77vRtadpeBxNZKivG2kJrymuf47pGIS0FlC5+/5ieV54+1/d
-----END CERTIFICATE-----""".trimIndent().toByteArray()
            )
            certificate = cf.generateCertificate(caInput)
        } catch (e: CertificateException) {
            e.printStackTrace()
        }

        // Create a KeyStore containing our trusted CAs
        val keyStoreType = KeyStore.getDefaultType()
        var keyStore: KeyStore? = null

        try {
            keyStore = KeyStore.getInstance(keyStoreType)
            // load(null, null) starts an empty store, which then receives the single entry named
            // ca.
            keyStore.load(null, null)
            keyStore.setCertificateEntry("ca", certificate)
        } catch (e: KeyStoreException) {
            e.printStackTrace()
        } catch (e: CertificateException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Create a TrustManager that trusts the CAs in our KeyStore.
        val tmfAlgorithm: String = TrustManagerFactory.getDefaultAlgorithm()
        var tmf: TrustManagerFactory? = null

        try {
            tmf = TrustManagerFactory.getInstance(tmfAlgorithm)
            // init reads every certificate entry in the store, so the factory's trust managers
            // accept only chains that end at the embedded root.
            tmf.init(keyStore)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: KeyStoreException) {
            e.printStackTrace()
        }

        // Create an SSLContext that uses our TrustManager
        var sslContext: SSLContext? = null

        if (tmf != null) {
            try {
                sslContext = SSLContext.getInstance("TLS")
                sslContext.init(null, tmf.trustManagers, null)
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            } catch (e: KeyManagementException) {
                e.printStackTrace()
            }
        }

        return sslContext
    }


    //============= Play Media =================//

    private fun startUpdating() {
        if (refreshTimer != null) {
            refreshTimer?.cancel()
            refreshTimer = null
        }

        refreshTimer = Timer()
        refreshTimer?.schedule(object : TimerTask() {
            override fun run() {
            }
        }, 0, REFRESH_INTERVAL_MS.toLong())
    }

    /**
     * Cancels the refresh timer and clears the field; calling it with no timer does nothing.
     */
    private fun stopUpdating() {
        if (refreshTimer != null) {
            refreshTimer?.cancel()
            refreshTimer = null
        }
    }

    /**
     * Restarts polling: any earlier timer is cancelled, then the state is queried at once and
     * every 1000 ms on the timer's thread, but only while a device with the PlayState capability
     * is connected.
     */
    internal fun updatePlayState() {
        playStateTimer?.cancel()
        playStateTimer = Timer()
        playStateTimer?.schedule(object : TimerTask() {
            override fun run() {
                if (deviceMediaControl != null && connectedDevice?.hasCapability(
                        MediaControl.PlayState
                    ) == true
                ) {
                    deviceMediaControl?.getPlayState(playStateListener)
                }
            }
        }, 0, REFRESH_INTERVAL_MS.toLong())
    }

    /**
     * Cancels without clearing the field. A cancelled Timer cannot take new tasks, which is why
     * updatePlayState always builds a new one.
     */
    internal fun stopUpdatePlayState() {
        playStateTimer?.cancel()
    }

    fun postCommand(command: Command) {
        Log.d(TAG, "postCommand: $command")
        when (command) {
            // Play, pause and play/pause all go to playPause, which chooses between play and pause
            // from mPlayState.
            Command.PLAY_PAUSE, Command.PLAY, Command.PAUSE -> {
                playPause()
            }
            Command.LEFT -> {
                // Key and media commands pass a null listener, so their results are never
                // observed; a missing capability turns them into no-ops.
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
            Command.STOP -> {
                deviceMediaControl?.stop(null)
            }
            Command.SEEK_FORWARD -> {
                deviceMediaControl?.fastForward(null)
            }
            Command.SEEK_BACKWARD -> {
                deviceMediaControl?.rewind(null)
            }
            else -> {}
        }
    }

    /**
     * Sends the position to the media capability and ignores the answer; without the capability
     * nothing is sent.
     */
    fun seek(pos: Long) {
        Log.d(TAG, "seek position: $pos, deviceMediaControl: $deviceMediaControl")
        deviceMediaControl?.seek(pos, object : ResponseListener<Any?> {
            override fun onSuccess(response: Any?) {

            }

            override fun onError(error: ServiceCommandError?) {

            }

        })
    }

    /**
     * Caches the current device's capabilities for the command methods; each one is null when the
     * device does not offer it.
     */
    internal fun setUpServices(device: ConnectableDevice) {
        deviceKeyControl = device.getCapability(KeyControl::class.java)

        deviceVolumeControl = device.getCapability(VolumeControl::class.java)
        // Reads the volume once and discards the value.
        deviceVolumeControl?.getVolume(object : VolumeControl.VolumeListener {
            override fun onSuccess(volume: Float?) {
            }

            override fun onError(error: ServiceCommandError?) {}
        })
        deviceLauncher = device.getCapability(Launcher::class.java)

        deviceMediaControl = device.getCapability(MediaControl::class.java)

        deviceMediaPlayer = device.getCapability(MediaPlayer::class.java)
    }

    fun setFlutterApi(flutterApi: Community.Api) {
        this.flutterApi = flutterApi
    }

    /**
     * The flag reset and the timer cancellations run at call time; closing the player and the
     * session happens only when the Observable is subscribed.
     */
    fun closeMedia(): Observable<Boolean> {
        Log.d(TAG, "closeMedia called")

        mediaFinishing = false
        finishMediaTimer?.cancel()

        stopUpdating()
        stopUpdatePlayState()

        return Observable.create<Boolean> { emitter ->
            mediaPlayer.closePlayer()
            // Sends the Home key to the TV as part of closing.
            deviceKeyControl?.home(null)
            val session = launchSession
            // Without a session the stream completes at once. With one, it completes after the
            // device answers, whether the close succeeded or failed, and the session is cleared
            // either way.
            if (session == null) {
                if (!emitter.isDisposed) {
                    emitter.onComplete()
                }
            } else {
                deviceMediaPlayer?.closeMedia(session, object : ResponseListener<Any?> {
                    override fun onSuccess(info: Any?) {
                        launchSession = null
                        if (!emitter.isDisposed) {
                            emitter.onComplete()
                        }
                    }

                    override fun onError(error: ServiceCommandError?) {
                        launchSession = null
                        if (!emitter.isDisposed) {
                            emitter.onComplete()
                        }
                    }
                })
            }
        }
    }

    /**
     * Closes whatever is playing, then starts the new media; the returned stream completes once
     * the launch succeeds or fails with PlayMediaException.
     */
    fun playMedia(
        url: String,
        mimeType: String,
        title: String,
        description: String,
        icon: String,
        loop: Boolean,
        inPlaylist: Boolean? = false
    ): Observable<Boolean> {
        Timber.tag(TAG)
        Timber.d("PlayMedia url: $url")

        // Cleared at call time, so a Finished state that arrives before the new launch cannot
        // replay the old media through playStateListener.
        playingMediaInfo = null

        return Observable.create<Boolean> { emitter ->
            performCloseMedia {
                performPlayMedia(
                    emitter,
                    url,
                    mimeType,
                    title,
                    description,
                    icon,
                    loop,
                )
            }

        }
    }

    /**
     * Stops the automatic close, detaches the play-state subscription and closes the Samsung
     * player. onSuccess then runs once: at once when there is no session, or after the session's
     * close answers with success or error. The session field stays set.
     */
    private fun performCloseMedia(
        onSuccess: () -> Unit,
    ) {
        mediaFinishing = false
        finishMediaTimer?.cancel()

        subscribe?.removeListener(playStateListener)
        subscribe?.unsubscribe()
        mediaPlayer.closePlayer()

        if (launchSession == null) {
            onSuccess.invoke()
        }

        launchSession?.close(object : ResponseListener<Any?> {
            override fun onSuccess(response: Any?) {
                onSuccess.invoke()
            }

            override fun onError(error: ServiceCommandError) {
                onSuccess.invoke()
            }
        })
    }

    /**
     * Starts playback on the connected device through one of two paths chosen by MIME type. On the
     * Samsung player path an error is retried once; on the Connect SDK path playMediaInfo reports
     * success or failure to the emitter.
     */
    internal fun performPlayMedia(
        emitter: ObservableEmitter<Boolean>?,
        url: String,
        mimeType: String,
        title: String,
        description: String,
        icon: String,
        loop: Boolean,
        retry: Boolean = false,
    ) {
        // Each start re-arms the single replay in playStateListener.
        retryPlay = false
        if (mimeType.startsWith("audio") || mimeType == "video/*") {

            val uriMedia = Uri.parse(url)
            val iconMedia = Uri.parse(icon)

            // connectedDevice must be set, or !! throws NullPointerException.
            mediaPlayer.playContent(
                connectedDevice!!.ipAddress,
                mimeType,
                uriMedia,
                title,
                description,
                iconMedia,
                object : Result<Boolean> {
                    override fun onSuccess(success: Boolean?) {
                        // The video and audio listeners are attached only after a true result.
                        if (success == true) {
                            mediaPlayer.addVideoListener(videoPlayerListener)
                            mediaPlayer.addAudioListener(audioPlayerListener)

                            // A live emitter simply completes. When the emitter is null or
                            // disposed, the success is reported to Flutter as a cast_browser_fail
                            // connection error, and no stream receives an error.
                            if (emitter != null && !emitter.isDisposed) {
                                emitter.onComplete()
                            } else {
                                val connectionError = Community.ConnectionError()
                                connectionError.category = "cast_browser_fail"
                                connectionError.cause = "can't connect to SmartView service"
                                if (connectedDevice != null) {
                                    connectionError.device = connectedDevice!!.toDTODevice()
                                    connectionError.serviceType = connectedDevice!!.serviceClass
                                }
                                flutterApi?.notifyConnectionError(connectionError)
                                if (emitter != null && !emitter.isDisposed) {
                                    emitter.onError(PlayMediaException())
                                }
                            }
                        }
                    }

                    override fun onError(error: Error?) {
                        Log.e(TAG, "playMedia error: ${error?.message}")
                        // The first error retries once with retry set. The second reports a
                        // cast_browser_fail error with the message to Flutter and fails the stream
                        // with PlayMediaException.
                        if (retry) {
                            val connectionError = Community.ConnectionError()
                            connectionError.category = "cast_browser_fail"
                            if (error != null) {
                                connectionError.cause = error.message
                            }
                            if (connectedDevice != null) {
                                connectionError.device = connectedDevice!!.toDTODevice()
                                connectionError.serviceType = connectedDevice!!.serviceClass
                            }
                            flutterApi?.notifyConnectionError(connectionError)

                            if (emitter != null && !emitter.isDisposed) {
                                emitter.onError(PlayMediaException())
                            }
                        } else {
                            performPlayMedia(emitter, url, mimeType, title, description, icon, loop, true)
                        }
                    }
                })
        } else {
            // Builds the Connect SDK media description and stores the loop flag that playMediaInfo
            // passes to the device.
            val mediaInfo = MediaInfo.Builder(url, mimeType)
                .setTitle(title)
                .setDescription(description)
                .setIcon(icon)
                .build()

            Timber.tag(TAG)
            Timber.d("capabilities: ${connectedDevice?.capabilities?.joinToString(",")}")

            playingLoop = loop
            playMediaInfo(mediaInfo, {
                if (emitter != null && !emitter.isDisposed) {
                    emitter.onComplete()
                }
            }, {
                if (emitter != null && !emitter.isDisposed) {
                    emitter.onError(PlayMediaException())
                }
            })
        }

    }

    /**
     * Launches the media through the device's MediaPlayer capability; without that capability
     * neither callback runs. On success it records the media and the session that the close and
     * replay paths use.
     */
    private fun playMediaInfo(mediaInfo: MediaInfo, success: () -> Unit, error: () -> Unit) {
        Timber.tag(TAG)
        Timber.d("playMedia Url: ${mediaInfo.url}")
        // Looping on the device side follows the loop flag of the media being played.
        deviceMediaPlayer?.playMedia(mediaInfo,
            playingLoop,
            object : MediaPlayer.LaunchListener {
                override fun onSuccess(mediaLaunchObject: MediaPlayer.MediaLaunchObject?) {
                    playingMediaInfo = mediaInfo
                    launchSession = mediaLaunchObject?.launchSession
                    success.invoke()
                    // Queries the play state once right after the launch, so mPlayState and the
                    // listeners update without waiting for updatePlayState's poll.
                    deviceMediaControl?.getPlayState(playStateListener)

                }

                override fun onError(serviceCommandError: ServiceCommandError?) {
                    Log.e(TAG, "playMedia error: ${serviceCommandError?.message}")
                    error.invoke()
                }
            })
    }

    /**
     * Only Playing and Paused lead to a command; Buffering, Finished and any other known state do
     * nothing.
     */
    private fun playPause() {
        Log.d(TAG, "playPause mPlayState: $mPlayState, deviceMediaControl: $deviceMediaControl")
        when (mPlayState) {
            MediaControl.PlayStateStatus.Playing -> {
                pause()
            }
            MediaControl.PlayStateStatus.Paused -> {
                play()
            }
            // With no known state, the device is asked and playPause runs again from the callback.
            // A null answer sleeps 1 second on the callback thread and asks again, and this
            // repeats until a state arrives.
            null -> {
                deviceMediaControl?.getPlayState(object : MediaControl.PlayStateListener {
                    override fun onError(error: ServiceCommandError?) {
                        Log.e(TAG, "deviceMediaControl.getPlayState onError: $error")
                    }

                    override fun onSuccess(playState: MediaControl.PlayStateStatus?) {
                        if (playState == null) {
                            Thread.sleep(1000)
                        } else {
                            if (mPlayState != playState) {
                                mPlayState = playState
                            }
                        }
                        playPause()
                    }

                })
            }
            else -> {}
        }
    }

    /**
     * Resumes through the media capability and ignores the answer.
     */
    private fun play() {
        deviceMediaControl?.play(object : ResponseListener<Any?> {
            override fun onSuccess(`object`: Any?) {
            }

            override fun onError(error: ServiceCommandError) {
            }
        })
    }

    /**
     * Pauses through the media capability and ignores the answer.
     */
    private fun pause() {
        deviceMediaControl?.pause(object : ResponseListener<Any?> {
            override fun onSuccess(object1: Any?) {


            }

            override fun onError(error: ServiceCommandError) {

            }
        })
    }

    /**
     * Callback for createSocketClient: onSuccess fires when the handshake completes, and onError
     * receives the socket's exception.
     */
    interface SocketListener {
        fun onError(exception: Exception?)

        fun onSuccess()
    }
}
