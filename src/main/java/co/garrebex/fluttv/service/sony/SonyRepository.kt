/*
 * Wraps Connect SDK discovery, connection and media control for Sony-type devices behind RxJava
 * streams, and reports state changes to Flutter-side callbacks. discover fills the shared device
 * list but emits only devices that pass checkSpecialDevice. connect picks a device from that list,
 * or rebuilds one from its marshalled JSON, connects it, and then setUpServices caches the
 * device's capability objects. Most commands, playback, seek, volume and text calls go through
 * those cached capabilities, so they do nothing until a connection has been set up. The play-state
 * subscription starts and stops a one-second position timer and asks for the duration; results and
 * errors reach flutterApi and managerListener only if those were set first.
 */
package co.garrebex.fluttv.service.sony

import android.content.Context
import android.os.Handler
import android.os.Looper
import co.garrebex.fluttv.community.Command
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.community.getServiceClass
import co.garrebex.fluttv.community.getPort
import co.garrebex.fluttv.community.equalWith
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
import java.io.IOException
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Single
import timber.log.Timber

/**
 * Holds one connection at a time. deviceEmitter receives each ready or disconnected device paired
 * with an optional error. listDevice is the list that discover fills and connect searches by IP
 * address.
 */
@Suppress("unused")
class SonyRepository(
    val deviceEmitter: ObservableEmitter<Pair<Device, Throwable?>>,
    private val listDevice: MutableList<ConnectableDevice>
) {
    private val TAG = SonyRepository::class.java.simpleName

    /**
     * Set to the device being connected when connect starts pairing, before its listeners are
     * attached.
     */
    private var connectingDevice: ConnectableDevice? = null

    /**
     * Capability handles taken from the connected device by setUpServices; each stays null when
     * the device lacks that capability, and calls on a null handle are skipped through ?.
     * chaining.
     */
    private var deviceTVControl: TVControl? = null
    private var deviceLauncher: Launcher? = null
    private var deviceMediaPlayer: MediaPlayer? = null
    private var deviceMediaControl: MediaControl? = null
    private var deviceTextInputControl: TextInputControl? = null
    private var deviceKeyControl: KeyControl? = null
    private var deviceVolumeControl: VolumeControl? = null
    private var devicePowerControl: PowerControl? = null
    private var deviceWebAppLauncher: WebAppLauncher? = null
    /**
     * Last state delivered by playStateListener; playPause reads it to choose between pause and
     * play.
     */
    private var mPlayState = MediaControl.PlayStateStatus.Idle
    /**
     * -1 means the duration is unknown. It is reset to -1 on every successful playMedia and set by
     * durationListener, and while it is -1 the timer sends no seeking updates.
     */
    private var totalMilliSeconds = -1L
    private var isPlaying = true
    /**
     * Holds the value the next MUTE command sends, not the current state. getMute stores the
     * inverse of the device's answer, and a successful setMute flips it again. For example, the
     * device reports mute=false, so isMute becomes true, MUTE sends setMute(true), and on success
     * isMute becomes false.
     */
    private var isMute = true

    /**
     * Period of the position timer in milliseconds; startUpdating schedules it with no initial
     * delay.
     */
    private val REFRESH_INTERVAL_MS = 1000

    private var refreshTimer: Timer? = null

    private var connectedDevice: ConnectableDevice? = null

    /**
     * Session of the media started by the last successful playMedia; closeMedia and
     * performCloseMedia close it and set it back to null.
     */
    private var launchSession: LaunchSession? = null
    private var currentDeviceType: DeviceType? = null

    private var flutterApi: Community.Api? = null
    private var managerListener: Community.ManagerListener? = null

    /**
     * Attached to every device that connect starts, and reports to deviceEmitter for as long as it
     * stays attached. It is removed together with all other listeners when a device is dropped on
     * purpose. Capability, pairing and failure events are ignored here; the per-connect listener
     * handles them.
     */
    private val localConnectListener = object : ConnectableDeviceListener {
        override fun onDeviceReady(device: ConnectableDevice?) {
            device?.let {
                deviceEmitter.onNext(Pair(deviceConverter(device), null))
            }
        }

        override fun onDeviceDisconnected(device: ConnectableDevice?) {
            device?.let {
                deviceEmitter.onNext(Pair(deviceConverter(device), DeviceDisconnectedException()))
            }
        }

        override fun onCapabilityUpdated(p0: ConnectableDevice?, p1: MutableList<String>?, p2: MutableList<String>?) {

        }

        override fun onPairingRequired(p0: ConnectableDevice?, p1: DeviceService?, p2: DeviceService.PairingType?) {

        }

        override fun onConnectionFailed(p0: ConnectableDevice?, p1: ServiceCommandError?) {

        }

    }

    /**
     * Decides whether a discovered device counts as Sony. A DIAL device qualifies when its
     * manufacturer, lowercased with Locale.ROOT, contains DeviceType.SONY.type. A Cast device
     * qualifies when its friendly name contains that type ignoring case, or when its model name
     * contains "Bravia" ignoring case. Any other service class returns false.
     */
    internal fun checkSpecialDevice(device: ConnectableDevice): Boolean {
        // The null check on manufacturer must come before lowercase, because the && short-circuits
        // and a device with no manufacturer is skipped instead of failing.
        if ((getServiceClass(device) == "DIALService")
            && device.manufacturer != null
            && device.manufacturer.lowercase(Locale.ROOT).contains(DeviceType.SONY.type)
        ) {
            return true
        }
        if (getServiceClass(device) == "CastService") {
            if (device.friendlyName.contains(DeviceType.SONY.type, true)
                || device.modelName.contains("Bravia", true)
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Builds the Device DTO that is sent upward, always tagged DeviceType.SONY. Null manufacturer,
     * model name and model number become empty strings. The full JSON of the device is kept so
     * connect can rebuild it later.
     */
    private fun deviceConverter(device: ConnectableDevice): Device {
        val friendlyName = device.friendlyName
        val ipAddress = device.ipAddress
        val port = getPort(device)
        val id = device.id
        val serviceClass = getServiceClass(device)
        val manufacturer = device.manufacturer ?: ""
        val modelName = device.modelName ?: ""
        val modelNumber = device.modelNumber ?: ""
        return Device(
            id,
            friendlyName,
            DeviceType.SONY,
            ipAddress,
            port,
            manufacturer,
            serviceClass,
            modelNumber,
            modelName,
            device.toJSONObject()
        )
    }

    /**
     * Returns the first Cast-service entry with the given IP. When none matches, it returns a new
     * ConnectableDevice that has no address or services.
     */
    private fun getDeviceToConnect(ip: String) =
        listDevice.firstOrNull { it.ipAddress == ip && getServiceClass(it) == "CastService" }
            ?: ConnectableDevice()

    /**
     * DiscoveryManager.init runs at most once per repository; later calls return early. The
     * application context is passed so the manager does not hold on to an Activity.
     */
    fun initContext(context: Context) {
        if (wasInitialized) {
            return
        }
        DiscoveryManager.init(context.applicationContext)
        wasInitialized = true
    }

    fun stopDiscover() {
        DiscoveryManager.getInstance().stop()
    }

    /**
     * Stops discovery and the position timer. It removes every listener from the connected device
     * before disconnecting it, so localConnectListener sends no disconnect event for this
     * shutdown.
     */
    fun onDestroy() {
        DiscoveryManager.getInstance().stop()
        stopUpdating()
        connectedDevice?.apply {
            listeners.forEach { removeListener(it) }
            disconnect()
        }
        connectedDevice = null
    }

    /**
     * Registers the device services on the first call only, then clears the device list. The
     * returned Observable installs a discovery listener and starts DiscoveryManager when it is
     * subscribed. Every found device is stored in listDevice, but only those passing
     * checkSpecialDevice are emitted.
     */
    fun discover(
        deviceType: DeviceType,
        services: Map<String, String>,
    ): Observable<Device> {
        registerDeviceService(deviceType, services)
        // The list is cleared at call time, not at subscription, so devices found by an earlier
        // discovery are gone even if the result is never subscribed.
        listDevice.clear()
        return Observable.create<Device> { emitter ->
            val listener = object : DiscoveryManagerListener {

                // Devices are added to listDevice whether or not they are Sony, because connect
                // searches that list by IP address and service class.
                override fun onDeviceAdded(manager: DiscoveryManager?, device: ConnectableDevice?) {
                    Timber.tag(TAG)
                    Timber.i("onDeviceAdded: ${device?.toString()}")
                    device?.let {
                        listDevice.add(it)
                        if (checkSpecialDevice(it)) {
                            emitter.onNext(deviceConverter(it))
                        }
                    }
                }

                override fun onDeviceRemoved(
                    manager: DiscoveryManager?,
                    device: ConnectableDevice?
                ) {
                    Timber.tag(TAG)
                    Timber.i("onDeviceRemoved: ${device?.toString()}")
                    device?.let { listDevice.remove(it) }
                }

                override fun onDeviceUpdated(
                    manager: DiscoveryManager?,
                    device: ConnectableDevice?
                ) {
                    Timber.tag(TAG)
                    Timber.i("onDeviceUpdated: ${device?.toString()}")
                }

                override fun onDiscoveryFailed(
                    manager: DiscoveryManager?,
                    error: ServiceCommandError?
                ) {
                    Timber.tag(TAG)
                    Timber.e("onDiscoveryFailed: ${error?.message}")

                    // A null error is ignored. A real one ends the stream, and the check skips
                    // onError once the subscriber has disposed.
                    error?.let {
                        if (!emitter.isDisposed) {
                            emitter.onError(it)
                        }
                    }
                }
            }
            DiscoveryManager.getInstance().addListener(listener)
            // Disposing only detaches this listener; discovery keeps running until stopDiscover or
            // onDestroy stops it.
            emitter.setCancellable { DiscoveryManager.getInstance().removeListener(listener) }

            DiscoveryManager.getInstance().start()
        }
    }

    /**
     * Resolves to true once the device is ready. It fails with ConnectFailedException, or with
     * DeviceDisconnectedException if the device drops before the Single has finished. An already
     * connected device succeeds at once without a new connect() call.
     */
    fun connect(device: Device): Single<Boolean> {
        Timber.tag(TAG)
        Timber.d("connect begin device: ${device.marshalled}")
        return Single.create<Boolean> { emitter ->
            Timber.tag(TAG)
            Timber.d("connect listDevice: ${listDevice}")

            val connectableDevice: ConnectableDevice
            // With an empty list, for example after a restart with no discovery, the device is
            // rebuilt from its marshalled JSON, and the service under its "services" key is
            // attached.
            if (listDevice.size == 0) {
                connectableDevice = ConnectableDevice(device.marshalled)
                connectableDevice.addService(
                    DeviceService.getService(
                        device.marshalled.getJSONObject("services")
                    )
                )
                Timber.tag(TAG)
                Timber.d("connectableDevice: $connectableDevice")
            } else {
                connectableDevice = getDeviceToConnect(device.address)
            }


            // A previously connected device at a different IP is dropped, listeners first, so it
            // stays silent. A device at the same IP is left as is.
            connectedDevice?.apply {
                if (ipAddress != device.address) {
                    listeners.forEach { removeListener(it) }
                    disconnect()
                }
            }

            // Reuses a live connection: its capabilities are cached again and success is reported
            // without pairing.
            if (connectableDevice.isConnected) {
                connectedDevice = connectableDevice
                setUpServices(connectableDevice)
                emitter.onSuccess(true)
                return@create
            }

            connectableDevice.pairingType = DeviceService.PairingType.PIN_CODE

            connectingDevice = connectableDevice

            // Listeners left by earlier connect calls are cleared so old Single emitters are not
            // called again; removal goes through the device's own listener list.
            connectableDevice.listeners.forEach {
                connectableDevice.removeListener(it)
            }

            connectableDevice.addListener(localConnectListener)
            // Bridges this connect attempt into the Single. Readiness caches capabilities and
            // succeeds. A drop before completion fails it. A PIN-code pairing request is forwarded
            // to Flutter, and a connection failure is reported to Flutter and then fails the
            // Single.
            connectableDevice.addListener(object : ConnectableDeviceListener {
                override fun onDeviceReady(device: ConnectableDevice?) {
                    Timber.tag(TAG)
                    Timber.d("connect onDeviceReady: $device")
                    // Stored before the null check, so a null device also clears connectedDevice
                    // before the error is sent.
                    connectedDevice = device
                    if (device == null) {
                        emitter.onError(ConnectFailedException())
                        return
                    }
                    setUpServices(device)
                    emitter.onSuccess(true)
                }

                override fun onDeviceDisconnected(device: ConnectableDevice?) {
                    Timber.tag(TAG)
                    Timber.i("onDeviceDisconnected: ${device?.toString()}")
                    if (!emitter.isDisposed) {
                        Timber.tag(TAG)
                        Timber.i("notify onDeviceDisconnected: ${device?.toString()}")
                        emitter.onError(DeviceDisconnectedException())
                    }
                }

                override fun onPairingRequired(
                    device: ConnectableDevice?,
                    service: DeviceService?,
                    pairingType: DeviceService.PairingType?,
                ) {
                    Timber.tag(TAG)
                    Timber.i("onPairingRequired: ${device?.toString()} pairingType: $pairingType")
                    if (pairingType == DeviceService.PairingType.PIN_CODE) {
                        val pairedRequired = Community.ApiResult(isSuccess = true)
                        flutterApi?.notifyPairRequire(pairedRequired)
                    }
                }

                override fun onCapabilityUpdated(
                    p0: ConnectableDevice?,
                    p1: MutableList<String>?,
                    p2: MutableList<String>?
                ) {
                    Timber.tag(TAG)
                    Timber.i("onCapabilityUpdated")
                }

                override fun onConnectionFailed(
                    device: ConnectableDevice?,
                    serviceCommandError: ServiceCommandError?,
                ) {
                    Timber.tag(TAG)
                    Timber.e("onConnectionFailed: ${serviceCommandError?.message}")
                    flutterApi?.notifyConnectionError(
                        Community.ConnectionError(
                            category = "connect_device_fail",
                            cause = serviceCommandError?.message,
                            device = device?.toDTODevice(),
                            serviceType = device?.let { getServiceClass(it) },
                        )
                    )
                    // tryOnError does not throw to the global RxJava error handler if the Single
                    // has already finished or been disposed.
                    emitter.tryOnError(ConnectFailedException())
                }

            })

            connectableDevice.connect()
            Timber.tag(TAG)
            Timber.d("start connect: $connectableDevice")

        }
    }

    /**
     * @param device Device object which want to disconnect
     * @return boolean in callback to see whether disconnect successfully or not
     */
    fun disconnect(device: Device): Single<Boolean> = Single.create<Boolean> { emitter ->
        connectedDevice?.let {
            // Listeners are removed before disconnect() so localConnectListener does not report
            // this deliberate disconnect as a DeviceDisconnectedException. If nothing is connected
            // or the device does not match, the emitter receives false.
            if (it.equalWith(device)) {
                it.listeners.forEach { listener ->
                    connectedDevice?.removeListener(listener)
                }
                connectedDevice?.disconnect()
                emitter.onSuccess(true)
            } else {
                emitter.onSuccess(false)
            }
        } ?: emitter.onSuccess(false)
    }

    /**
     * Sends a remote-control command. Volume commands share one listener that reports errors as
     * press_remote_fail. PLAY and PAUSE also record the result in isPlaying. PLAY_PAUSE decides
     * from the last play state. HOME is passed to SonyManager.instance. MUTE sends the stored
     * isMute value. Any other command is ignored.
     */
    fun postCommand(command: Command) {
        Timber.tag(TAG)
        Timber.i("postCommand ${command.cmd}")

        val responseListener = object : ResponseListener<Any?> {

            override fun onError(error: ServiceCommandError?) {
                Timber.tag(TAG)
                Timber.d(error?.message.toString())
                flutterApi?.notifyConnectionError(
                    Community.ConnectionError(
                        category = "press_remote_fail",
                        cause = error?.message,
                        device = connectedDevice?.toDTODevice(),
                        serviceType = connectedDevice?.let { getServiceClass(it) },
                    )
                )
            }

            override fun onSuccess(response: Any?) {
                Timber.tag(TAG)
                Timber.i("postCommand success")
            }
        }

        when (command) {
            Command.VOLUME_UP -> {
                deviceVolumeControl?.volumeUp(responseListener)
            }

            Command.VOLUME_DOWN -> {
                deviceVolumeControl?.volumeDown(responseListener)
            }

            Command.PLAY -> {
                deviceMediaControl?.play(object : ResponseListener<Any> {
                    override fun onSuccess(data: Any?) {
                        Timber.tag(TAG)
                        Timber.i("Sucesssssss")
                        isPlaying = true
                    }

                    override fun onError(error: ServiceCommandError?) {
                        Timber.tag(TAG)
                        Timber.d(error?.message.toString())
                        flutterApi?.notifyConnectionError(
                            Community.ConnectionError(
                                category = "press_remote_fail",
                                cause = error?.message,
                                device = connectedDevice?.toDTODevice(),
                                serviceType = connectedDevice?.let { getServiceClass(it) },
                            )
                        )
                    }

                })
            }

            Command.PAUSE -> {
                deviceMediaControl?.pause(object : ResponseListener<Any> {

                    override fun onError(error: ServiceCommandError?) {
                        Timber.tag(TAG)
                        Timber.d(error?.message.toString())
                        flutterApi?.notifyConnectionError(
                            Community.ConnectionError(
                                category = "press_remote_fail",
                                cause = error?.message,
                                device = connectedDevice?.toDTODevice(),
                                serviceType = connectedDevice?.let { getServiceClass(it) },
                            )
                        )
                    }

                    override fun onSuccess(data: Any?) {
                        Timber.tag(TAG)
                        Timber.i("Sucesssssss")
                        isPlaying = false
                    }
                })
            }

            Command.PLAY_PAUSE -> {
                playPause()
            }

            Command.HOME -> {
                SonyManager.instance.postCommand(command)
            }

            Command.MUTE -> {
                // Sends the stored next-value and flips it only on success, so a failed call
                // leaves the next MUTE sending the same value again.
                deviceVolumeControl?.setMute(isMute, object : ResponseListener<Any> {
                    override fun onSuccess(data: Any?) {
                        isMute = !isMute
                    }

                    override fun onError(error: ServiceCommandError?) {
                        flutterApi?.notifyConnectionError(
                            Community.ConnectionError(
                                category = "press_remote_fail",
                                cause = error?.message,
                                device = connectedDevice?.toDTODevice(),
                                serviceType = connectedDevice?.let { getServiceClass(it) },
                            )
                        )
                    }

                })
            }

            else -> {

            }
        }

    }

    /**
     * @param url url link of file
     * @param mimeType string with following pattern: <media type>/<subGroup>, e.g.: audio/mp3, video/mp4, image/bmp....
     * @param loop play loop or not
     */
    fun playMedia(
        url: String,
        mimeType: String,
        title: String,
        description: String,
        icon: String,
        loop: Boolean,
        inPlaylist: Boolean? = false,
    ): Observable<Boolean> {
        // The position timer is stopped at call time; it starts again when the play-state
        // subscription reports Playing.
        stopUpdating()


        return Observable.create<Boolean> { emitter ->

            if (inPlaylist == null || inPlaylist == false) {
                performCloseMedia()

                Thread.sleep(500)
            }

            val info = MediaInfo.Builder(url, mimeType)
                .setTitle(title)
                .setDescription(description)
                .setIcon(icon)
                .build()

            Timber.tag("MLTEST")
            Timber.i("${info.url} - ${info.subtitleInfo} - ${info.getImages().map { it.url }} - ${info.title}")
            // On success, the launch object's media control replaces the one cached from the
            // device, so later seek and play calls go to this session. A null player skips the
            // call, and the elvis branch fails the stream with PlayMediaException.
            deviceMediaPlayer?.playMedia(info, loop, object : MediaPlayer.LaunchListener {
                override fun onSuccess(obj: MediaPlayer.MediaLaunchObject?) {
                    // Reset so no seeking updates are sent until the new media's duration arrives.
                    totalMilliSeconds = -1L
                    launchSession = obj?.launchSession
                    deviceMediaControl = obj?.mediaControl

                    emitter.onNext(true)
                }

                override fun onError(error: ServiceCommandError?) {
                    Timber.tag(TAG)
                    Timber.e("playMedia error: ${error?.message}")
                    val connectionError = Community.ConnectionError(
                        category = "cast_photo_fail",
                        cause = null,
                        device = null,
                        serviceType = null,
                    )

                    // The category is chosen from the MIME prefix: "video/mp4" gives
                    // cast_video_fail, "audio/mp3" gives cast_audio_fail, and anything else, such
                    // as "image/bmp", keeps cast_photo_fail.
                    if (mimeType.startsWith("video")) {
                        connectionError.category = "cast_video_fail"
                    } else if (mimeType.startsWith("audio")) {
                        connectionError.category = "cast_audio_fail"
                    }

                    error?.let { err ->
                        connectionError.cause = err.message
                    }

                    // Device details are added only when a device is connected; otherwise the
                    // error is sent with a null device and service type.
                    connectedDevice?.let { device ->
                        connectionError.device = device.toDTODevice()
                        connectionError.serviceType = getServiceClass(device)
                    }

                    flutterApi?.notifyConnectionError(connectionError)

                    if (!emitter.isDisposed) {
                        emitter.tryOnError(PlayMediaException())
                    }
                }
            }) ?: emitter.onError(PlayMediaException())
        }
    }

    private var wasInitialized = false
    /**
     * Closes the current launch session, emitting true and completing on success. It clears the
     * session on both outcomes and turns a null error into an IOException. With no session, it
     * posts HOME and reports success at once.
     */
    fun closeMedia(): Observable<Boolean> {
        return Observable.create<Boolean> { emitter ->
            launchSession?.let {
                it.close(object : ResponseListener<Any?> {
                    override fun onSuccess(p0: Any?) {
                        launchSession = null
                        emitter.onNext(true)
                        emitter.onComplete()
                    }

                    override fun onError(error: ServiceCommandError?) {
                        launchSession = null
                        emitter.onError(error ?: IOException("unknown error"))
                    }

                })
            } ?: run {
                // Without a launch session, fall back to the HOME command
                postCommand(Command.HOME)
                emitter.onNext(true)
                emitter.onComplete()
            }
        }

    }

    /**
     * Close without waiting, used by playMedia. The session is cleared whether the close succeeds
     * or fails, and nothing happens when there is no session.
     */
    private fun performCloseMedia() {
        launchSession?.close(object : ResponseListener<Any?> {
            override fun onError(error: ServiceCommandError?) {
                launchSession = null
            }

            override fun onSuccess(p0: Any?) {
                launchSession = null
            }
        })
    }

    fun setFlutterApi(flutterApi: Community.Api) {
        this.flutterApi = flutterApi
    }

    fun setManagerListener(managerListener: Community.ManagerListener) {
        this.managerListener = managerListener
    }

    /**
     * Position is in the units MediaControl.seek takes; the result is only logged. After playMedia
     * this goes to the launched session's media control.
     */
    fun seek(position: Long) {
        Timber.tag(TAG)
        Timber.d("seek position: $position")
        deviceMediaControl?.seek(position, object : ResponseListener<Any> {
            override fun onError(p0: ServiceCommandError?) {
                Timber.tag(TAG)
                Timber.d("seek error: $p0")
            }

            override fun onSuccess(p0: Any?) {
                Timber.tag(TAG)
                Timber.d("seek success")
            }

        })
    }

    /**
     * The result is only logged. Errors are not reported.
     */
    fun setVolume(volume: Float) {
        deviceVolumeControl?.setVolume(volume, object : ResponseListener<Any> {
            override fun onError(p0: ServiceCommandError?) {

            }

            override fun onSuccess(p0: Any?) {
                Timber.tag(TAG)
                Timber.i("received reply notifyVolumeState $p0")
            }

        })
    }

    /**
     * Only the first call changes DiscoveryManager. It turns pairing on and registers either the
     * default Cast service with its Cast discovery provider, or each map entry loaded by
     * reflection. Each map key is a class name under com.connectsdk.service, and its value is a
     * provider class name under com.connectsdk.discovery.provider; for example "CastService" to
     * "CastDiscoveryProvider". Later calls only update currentDeviceType.
     */
    private fun registerDeviceService(
        deviceType: DeviceType,
        services: Map<String, String>,
    ) {
        if (currentDeviceType == null) {
            DiscoveryManager.getInstance()
                .setPairingLevel(DiscoveryManager.PairingLevel.ON)
            if (services.isEmpty()) {
                DiscoveryManager.getInstance()
                    .registerDeviceService(CastService::class.java, CastDiscoveryProvider::class.java)
            } else {
                services.forEach {
                    @Suppress("UNCHECKED_CAST")
                    DiscoveryManager.getInstance().registerDeviceService(
                        Class.forName("com.connectsdk.service." + it.key) as Class<out DeviceService>,
                        Class.forName("com.connectsdk.discovery.provider." + it.value) as Class<out DiscoveryProvider>
                    )
                }
            }
        }
        currentDeviceType = deviceType
    }

    /**
     * Replaces any running timer with a new one that asks for the position every
     * REFRESH_INTERVAL_MS, starting at once. It is requested only when a media control exists and
     * the connected device has MediaControl.Position.
     */
    private fun startUpdating() {
        refreshTimer?.apply {
            cancel()
            refreshTimer = null
        }

        refreshTimer = Timer()
        refreshTimer?.schedule(object : TimerTask() {
            override fun run() {
                Timber.tag(TAG)
                Timber.d("Updating information")
                if (deviceMediaControl != null && connectedDevice != null &&
                    connectedDevice!!.hasCapability("MediaControl.Position")
                ) {
                    deviceMediaControl?.getPosition(object : MediaControl.PositionListener {

                        override fun onError(error: ServiceCommandError?) {
                            Timber.tag(TAG)
                            Timber.e("PositionListener err: $error")
                        }

                        override fun onSuccess(position: Long?) {
                            Timber.tag(TAG)
                            Timber.d("PositionListener onSuccess: position: $position/$totalMilliSeconds")
                            // Sends updates only when the known duration is at least the position;
                            // a null position compares as 0. For example, total -1 and position 0
                            // sends nothing, while total 120000 and position 5000 sends both
                            // values.
                            if (totalMilliSeconds >= (position?.toInt() ?: 0)) {
                                val seekingInfo = Community.SeekingInfo(
                                    totalMilliSeconds = totalMilliSeconds,
                                    position = position
                                )
                                managerListener?.notifyMediaSeeking(seekingInfo)
                                flutterApi?.notifyMediaSeeking(seekingInfo)
                            }
                        }
                    })
                }
            }
        }, 0, REFRESH_INTERVAL_MS.toLong())
    }

    /**
     * Caches every capability of the newly ready device. It reads the volume, then posts the
     * result to the main looper before notifying both listeners. It also subscribes to play-state
     * changes and loads the mute state, so isMute matches the device.
     */
    private fun setUpServices(device: ConnectableDevice) {
        deviceTVControl = device.getCapability(TVControl::class.java)
        devicePowerControl = device.getCapability(PowerControl::class.java)
        deviceKeyControl = device.getCapability(KeyControl::class.java)
        deviceVolumeControl = device.getCapability(VolumeControl::class.java)
        deviceVolumeControl?.getVolume(object : VolumeControl.VolumeListener {
            override fun onError(p0: ServiceCommandError?) {

            }

            override fun onSuccess(currentVolume: Float?) {
                currentVolume?.let { volume ->
                    Handler(Looper.getMainLooper()).post {
                        val volumeInfo = Community.VolumeInfo(volume = volume.toDouble())
                        flutterApi?.notifyVolumeState(volumeInfo)
                        managerListener?.notifyVolumeState(volumeInfo)
                    }

                }
            }

        })
        deviceLauncher = device.getCapability(Launcher::class.java)
        deviceMediaControl = device.getCapability(MediaControl::class.java)
        deviceMediaPlayer = device.getCapability(MediaPlayer::class.java)
        deviceTextInputControl = device.getCapability(TextInputControl::class.java)
        deviceWebAppLauncher = device.getCapability(WebAppLauncher::class.java)

        deviceMediaControl?.subscribePlayState(playStateListener)
        deviceVolumeControl?.getMute(object : VolumeControl.MuteListener {
            override fun onError(p0: ServiceCommandError?) {

            }

            override fun onSuccess(mute: Boolean?) {
                mute?.let {
                    // Stored inverted because isMute holds the value the next MUTE command will
                    // send.
                    isMute = !mute
                }
            }

        })

    }

    /**
     * Only the Playing and Paused states lead to a call; in Idle, Buffering, Finished or Unknown
     * nothing is sent. It uses mPlayState, which changes only through the subscription.
     */
    private fun playPause() {
        if (mPlayState == MediaControl.PlayStateStatus.Playing) {
            deviceMediaControl?.pause(object : ResponseListener<Any> {
                override fun onError(p0: ServiceCommandError?) {
                }

                override fun onSuccess(p0: Any?) {
                    isPlaying = false
                }

            })
        } else if (mPlayState == MediaControl.PlayStateStatus.Paused) {
            deviceMediaControl?.play(object : ResponseListener<Any> {
                override fun onError(p0: ServiceCommandError?) {

                }

                override fun onSuccess(p0: Any?) {
                    isPlaying = true
                }

            })
        }
    }

    /**
     * A null text is sent as an empty string, and nothing is sent when the device has no text
     * input capability.
     */
    fun sendText(text: String?) {
        Timber.tag(TAG)
        Timber.d("Send Text \"${text}\": ${deviceTextInputControl != null}")
        text?.let {
            deviceTextInputControl?.sendText(it)
        } ?: run {
            deviceTextInputControl?.sendText("")
        }
    }

    /**
     * Every new state is stored and sent to both listeners: isPlaying covers Playing and
     * Buffering, and isFinish covers only Finished. Finished stops the timer, waits one second and
     * sends -1/-1 seeking info. Playing starts the timer and asks for the duration when the device
     * supports it. Any other state stops the timer.
     */
    private val playStateListener: MediaControl.PlayStateListener =
        object : MediaControl.PlayStateListener {
            override fun onError(error: ServiceCommandError?) {
                Timber.tag(TAG)
                Timber.e("playMedia PlayStateListener error: ${error?.message}")
            }

            override fun onSuccess(newState: MediaControl.PlayStateStatus?) {
                Timber.tag(TAG)
                Timber.d("playMedia PlayStateListener success: ${newState}")

                // Null states are dropped, so mPlayState keeps its last value.
                if (newState != null) {
                    mPlayState = newState
                    val stateInfo = Community.StateInfo(
                        isPlaying = (newState == MediaControl.PlayStateStatus.Playing || newState == MediaControl.PlayStateStatus.Buffering),
                        isFinish = newState == MediaControl.PlayStateStatus.Finished
                    )

                    flutterApi?.notifyMediaPlayState(stateInfo)
                    managerListener?.notifyMediaPlayState(stateInfo)
                    when (newState) {
                        MediaControl.PlayStateStatus.Finished -> {
                            stopUpdating()
                            val seekingInfo = Community.SeekingInfo(
                                totalMilliSeconds = -1,
                                position = -1
                            )

                            Thread.sleep(1000)

                            managerListener?.notifyMediaSeeking(seekingInfo)
                            flutterApi?.notifyMediaSeeking(seekingInfo)

                        }

                        MediaControl.PlayStateStatus.Playing -> {
                            startUpdating()
                            if (deviceMediaControl != null) {
                                connectedDevice?.let { dv ->
                                    if (dv.hasCapability("MediaControl.Duration")) {
                                        deviceMediaControl?.getDuration(
                                            durationListener
                                        )
                                    }
                                }

                            }
                        }

                        else -> {
                            stopUpdating()
                        }
                    }


                }
            }


        }

    /**
     * Safe to call repeatedly; with no timer it only logs.
     */
    private fun stopUpdating() {
        Timber.tag(TAG)
        Timber.d("Stop updating information")
        if (refreshTimer == null) return
        refreshTimer!!.cancel()
        refreshTimer = null
    }

    /**
     * A successful reply stores the duration, which lets the position timer start sending updates;
     * a null duration keeps the previous value.
     */
    private val durationListener: MediaControl.DurationListener =
        object : MediaControl.DurationListener {

            override fun onError(error: ServiceCommandError?) {
                Timber.tag(TAG)
                Timber.e("playMedia DurationListener error: ${error?.message}")
            }

            override fun onSuccess(duration: Long?) {
                Timber.tag(TAG)
                Timber.d("playMedia DurationListener success: $totalMilliSeconds")
                duration?.let {
                    totalMilliSeconds = it
                }
            }
        }
}
