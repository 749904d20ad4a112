/*
 * Wraps Connect SDK's DiscoveryManager and one connected ConnectableDevice for LG TVs. discover
 * registers services once and fills listDevice. connect picks a device from that list, or rebuilds
 * one, wires its listeners and stores its capabilities in fields that later commands read. Results
 * leave three ways: the Rx stream each call returns, deviceEmitter for readiness and disconnects,
 * and managerListener and flutterApi for pairing, volume and errors. initContext has to run first,
 * because it initializes the DiscoveryManager that discover, stopDiscover and onDestroy use.
 */
package co.garrebex.fluttv.service.lg

import android.content.Context
import android.util.Log
import co.garrebex.fluttv.community.Command
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.community.equalWith
import co.garrebex.fluttv.community.getDeviceType
import co.garrebex.fluttv.community.getServiceClass
import co.garrebex.fluttv.community.isValid
import co.garrebex.fluttv.community.toDTOChannel
import co.garrebex.fluttv.community.toDTODevice
import co.garrebex.fluttv.error.ChannelListException
import co.garrebex.fluttv.error.ChannelOpenException
import co.garrebex.fluttv.error.ConnectFailedException
import co.garrebex.fluttv.error.DeviceDisconnectedException
import co.garrebex.fluttv.error.PlayMediaException
import co.garrebex.fluttv.service.DeviceType
import com.connectsdk.core.AppInfo
import com.connectsdk.core.MediaInfo
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.device.ConnectableDeviceListener
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.DiscoveryManagerListener
import com.connectsdk.discovery.DiscoveryProvider
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider
import com.connectsdk.service.DeviceService
import com.connectsdk.service.NetcastTVService
import com.connectsdk.service.WebOSTVService
import com.connectsdk.service.capability.KeyControl
import com.connectsdk.service.capability.Launcher
import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.capability.TextInputControl
import com.connectsdk.service.capability.VolumeControl
import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError
import com.connectsdk.service.sessions.LaunchSession
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Single
import timber.log.Timber

/**
 * LG webOS TVs through Connect SDK's webOS service. A TV pairs by a PIN it shows on its screen:
 * connect reports notifyPairRequire and waits until sendPairKey has passed the PIN on. listDevice
 * is shared with the other repositories; discover refills it.
 */
class LGRepository(
    val deviceEmitter: ObservableEmitter<Pair<Device, Throwable?>>,
    private val listDevice: MutableList<ConnectableDevice>
) {
    private val TAG = "LGRepository"

    /** The number of digits of the PIN a webOS TV shows for pairing. */
    private val PIN_LENGTH = 8

    private var wasInitialized = false
    /**
     * Null until the first discover; registerDeviceService treats null as "services not yet
     * registered", and afterwards the field only records the latest type.
     */
    private var currentDeviceType: DeviceType? = null
    /**
     * Both notification targets are optional and every call through them is null-safe, so without
     * them pairing, volume and error reports are dropped.
     */
    private var managerListener: Community.ManagerListener? = null
    private var flutterApi: Community.Api? = null

    /**
     * Set by connect once the TV is ready or already connected, cleared by disconnect.
     */
    private var connectedDevice: ConnectableDevice? = null
    /** The device a connect is under way for, which the pair key goes to. */
    private var connectingDevice: ConnectableDevice? = null

    /**
     * Set on each connect by setUpServices; deviceMediaControl can also be replaced by the control
     * a successful playMedia returns.
     */
    private var deviceKeyControl: KeyControl? = null
    private var deviceVolumeControl: VolumeControl? = null
    private var deviceTextInputControl: TextInputControl? = null
    private var deviceLauncher: Launcher? = null
    private var deviceMediaPlayer: MediaPlayer? = null
    private var deviceMediaControl: MediaControl? = null

    /** The media playing, closed by closeMedia or by the next playMedia. */
    private var launchSession: LaunchSession? = null
    /** The browser connectBroadcast opened, closed by stopBroadcast. */
    private var browserSession: LaunchSession? = null

    /**
     * Whether the connected TV can open a web page; false while none is connected.
     */
    val isSupportBrowser: Boolean
        get() = connectedDevice?.hasCapability(Launcher.Browser) == true

    /**
     * Reports ready devices with a null Throwable and disconnected ones with
     * DeviceDisconnectedException, for as long as the device is kept.
     */
    private val localConnectListener = object : ConnectableDeviceListener {
        override fun onDeviceReady(device: ConnectableDevice?) {
            device?.let { deviceEmitter.onNext(Pair(it.toDTODevice(), null)) }
        }

        // The disconnect is sent as data with the exception attached, not as onError, so
        // deviceEmitter stays open for later devices.
        override fun onDeviceDisconnected(device: ConnectableDevice?) {
            device?.let { deviceEmitter.onNext(Pair(it.toDTODevice(), DeviceDisconnectedException())) }
        }

        // Pairing, capability and failure events are handled by the listener that connect adds for
        // each attempt.
        override fun onPairingRequired(
            device: ConnectableDevice?,
            service: DeviceService?,
            pairingType: DeviceService.PairingType?
        ) {
        }

        override fun onCapabilityUpdated(
            device: ConnectableDevice?,
            added: MutableList<String>?,
            removed: MutableList<String>?
        ) {
        }

        override fun onConnectionFailed(device: ConnectableDevice?, error: ServiceCommandError?) {
        }
    }

    /**
     * Runs once; later calls are ignored.
     */
    fun initContext(context: Context) {
        if (wasInitialized) return
        // The application context is handed over, so the process-wide DiscoveryManager does not
        // hold an Activity.
        DiscoveryManager.init(context.applicationContext)
        wasInitialized = true
    }

    fun setFlutterApi(flutterApi: Community.Api) {
        this.flutterApi = flutterApi
    }

    fun setManagerListener(managerListener: Community.ManagerListener) {
        this.managerListener = managerListener
    }

    /**
     * Registration happens on the first call only. Map keys are class names under
     * com.connectsdk.service and values class names under com.connectsdk.discovery.provider; an
     * empty map looks for webOS and Netcast TVs over SSDP.
     */
    @Suppress("UNCHECKED_CAST")
    private fun registerDeviceService(deviceType: DeviceType, servicesMap: Map<String, String>) {
        // currentDeviceType doubles as the "registered" flag: services are registered on the first
        // call only, so a later call with another map registers nothing new.
        if (currentDeviceType == null) {
            // Pairing is enabled manager-wide, which the PIN flow in connect relies on.
            DiscoveryManager.getInstance().pairingLevel = DiscoveryManager.PairingLevel.ON
            if (servicesMap.isEmpty()) {
                DiscoveryManager.getInstance()
                    .registerDeviceService(WebOSTVService::class.java, SSDPDiscoveryProvider::class.java)
                DiscoveryManager.getInstance()
                    .registerDeviceService(NetcastTVService::class.java, SSDPDiscoveryProvider::class.java)
            } else {
                // Example: the entry "WebOSTVService" to "SSDPDiscoveryProvider" registers
                // com.connectsdk.service.WebOSTVService, found by
                // com.connectsdk.discovery.provider.SSDPDiscoveryProvider. A name with no such
                // class makes Class.forName throw ClassNotFoundException out of discover.
                servicesMap.forEach {
                    DiscoveryManager.getInstance().registerDeviceService(
                        Class.forName("com.connectsdk.service.${it.key}") as Class<out DeviceService>,
                        Class.forName("com.connectsdk.discovery.provider.${it.value}") as Class<out DiscoveryProvider>
                    )
                }
            }
        }
        // Recorded on every call, although only the first call's map decides what is registered.
        currentDeviceType = deviceType
    }

    /**
     * Emits every valid LG TV found and keeps it in listDevice for connect.
     */
    fun discover(deviceType: DeviceType, servicesMap: Map<String, String>): Observable<Device> {
        // Registering and clearing happen when discover is called, not on subscription. Because
        // listDevice is shared, the clear also drops devices that other repositories put there.
        registerDeviceService(deviceType, servicesMap)
        listDevice.clear()
        // The Observable never completes on its own; it ends when it is disposed, which removes
        // the listener, or on a discovery error.
        return Observable.create<Device> { emitter ->
            val listener = object : DiscoveryManagerListener {
                override fun onDeviceAdded(manager: DiscoveryManager?, device: ConnectableDevice?) {
                    Log.d(TAG, "onDeviceAdded: $device")
                    // getDeviceType maps WebOSTVService and NetcastTVService to LG, so a DLNA or
                    // Cast device found by the same manager is skipped.
                    if (device != null && device.isValid() && getDeviceType(device) == DeviceType.LG) {
                        listDevice.add(device)
                        emitter.onNext(device.toDTODevice())
                    }
                }

                // Updates are only logged, so a device whose details change keeps the copy emitted
                // when it was added.
                override fun onDeviceUpdated(manager: DiscoveryManager?, device: ConnectableDevice?) {
                    Log.d(TAG, "onDeviceUpdated: $device")
                }

                // Removal only updates listDevice; the subscriber is not told that a device went
                // away.
                override fun onDeviceRemoved(manager: DiscoveryManager?, device: ConnectableDevice?) {
                    Log.d(TAG, "onDeviceRemoved: $device")
                    device?.let { listDevice.remove(it) }
                }

                override fun onDiscoveryFailed(manager: DiscoveryManager?, error: ServiceCommandError?) {
                    Log.e(TAG, "onDiscoveryFailed: ${error?.message}")
                    // The manager can report a failure after the subscriber has gone, and onError
                    // on a disposed emitter would reach RxJava's global error handler.
                    if (error != null && !emitter.isDisposed) {
                        emitter.onError(error)
                    }
                }
            }
            // The cancellable is set before the listener is added, so disposing at any point
            // removes it. start() runs on each subscription, and the manager keeps running until
            // stopDiscover or onDestroy.
            emitter.setCancellable { DiscoveryManager.getInstance().removeListener(listener) }
            DiscoveryManager.getInstance().addListener(listener)
            DiscoveryManager.getInstance().start()
        }
    }

    /**
     * The LG TV found at the device's address, or, when discovery has not found it, the device
     * rebuilt from its marshalled form with its service.
     */
    private fun getDeviceToConnect(device: Device): ConnectableDevice {
        // lastOrNull takes the most recently found entry at that address, in case a TV was added
        // more than once.
        val found = listDevice.lastOrNull { it.equalWith(device) && getDeviceType(it) == DeviceType.LG }
        if (found != null) return found
        // Rebuilding lets a Device known only from its marshalled JSON be connected without a
        // fresh discovery; the JSON's services object supplies the service to attach.
        val rebuilt = ConnectableDevice(device.marshalled)
        rebuilt.addService(DeviceService.getService(device.marshalled.optJSONObject("services")))
        return rebuilt
    }

    /**
     * Succeeds once the TV has accepted the pairing; a TV that does not know this phone yet first
     * asks for the PIN it shows (notifyPairRequire), which sendPairKey passes on.
     */
    fun connect(device: Device): Single<Boolean> {
        Log.d(TAG, "connect begin device: ${device.address}")
        // All work runs on subscription. The Single ends through one of the listener callbacks,
        // and tryOnError keeps errors that come after success away from the global error handler.
        return Single.create<Boolean> { emitter ->
            val target = getDeviceToConnect(device)

            // A previous device at another address is let go without reporting its disconnect.
            connectedDevice?.let { previous ->
                if (previous !== target) {
                    for (listener in previous.listeners) previous.removeListener(listener)
                    previous.disconnect()
                    connectedDevice = null
                }
            }

            // An already connected target needs no handshake: its capabilities are read again and
            // success comes at once, with its listeners left as they are.
            if (target.isConnected) {
                connectedDevice = target
                setUpServices(target)
                emitter.onSuccess(true)
                return@create
            }

            // Old listeners, including those of an earlier connect whose Single has already ended,
            // are removed, so each event reaches only this attempt and localConnectListener.
            for (listener in target.listeners) target.removeListener(listener)
            target.addListener(localConnectListener)
            target.addListener(object : ConnectableDeviceListener {
                override fun onDeviceReady(device: ConnectableDevice?) {
                    Log.d(TAG, "connect onDeviceReady: $device")
                    // Cleared on both ready and failure, so a sendPairKey that arrives after the
                    // handshake has ended does nothing.
                    connectingDevice = null
                    connectedDevice = device
                    // A ready event without a device fails the connect.
                    if (device == null) {
                        emitter.tryOnError(ConnectFailedException())
                        return
                    }
                    setUpServices(device)
                    emitter.onSuccess(true)
                }

                override fun onDeviceDisconnected(device: ConnectableDevice?) {
                    Log.d(TAG, "onDeviceDisconnected: $device")
                    // A disconnect before ready fails the Single. After success, tryOnError
                    // ignores it, and localConnectListener reports it on deviceEmitter instead.
                    emitter.tryOnError(DeviceDisconnectedException())
                }

                override fun onPairingRequired(
                    device: ConnectableDevice?,
                    service: DeviceService?,
                    pairingType: DeviceService.PairingType?
                ) {
                    Log.i(TAG, "onPairingRequired: $device pairingType: $pairingType")
                    // Only a PIN request is passed on, and any other pairing type gets no notice.
                    // managerListener gets the number of digits; flutterApi only learns that
                    // pairing is needed.
                    if (pairingType == DeviceService.PairingType.PIN_CODE) {
                        managerListener?.notifyPairRequire(PIN_LENGTH)
                        flutterApi?.notifyPairRequire(Community.ApiResult(true))
                    }
                }

                override fun onCapabilityUpdated(
                    device: ConnectableDevice?,
                    added: MutableList<String>?,
                    removed: MutableList<String>?
                ) {
                    Log.i(TAG, "onCapabilityUpdated")
                }

                override fun onConnectionFailed(device: ConnectableDevice?, error: ServiceCommandError?) {
                    Log.e(TAG, "onConnectionFailed: ${error?.message}")
                    connectingDevice = null
                    // The failure goes out twice: as a connect_device_fail ConnectionError to
                    // flutterApi, with the TV's details when the device is known, and as
                    // ConnectFailedException to the subscriber.
                    val connectionError = Community.ConnectionError()
                    connectionError.category = "connect_device_fail"
                    connectionError.cause = error?.message
                    if (device != null) {
                        connectionError.device = device.toDTODevice()
                        connectionError.serviceType = device.getServiceClass()
                    }
                    flutterApi?.notifyConnectionError(connectionError)
                    emitter.tryOnError(ConnectFailedException())
                }
            })
            // The TV is asked for its PIN rather than for a prompt the user must answer on it.
            target.pairingType = DeviceService.PairingType.PIN_CODE
            // Set right before connect(), so the PIN that sendPairKey passes on reaches this
            // device.
            connectingDevice = target
            target.connect()
        }
    }

    /**
     * Passes the PIN the user read off the TV to the device being connected.
     */
    fun sendPairKey(key: String) {
        Log.d(TAG, "sendPairKey, connecting: $connectingDevice")
        // With no connect under way, the key is dropped without an error.
        connectingDevice?.sendPairingKey(key)
    }

    /**
     * Disconnects whichever device is connected now, and always succeeds, also when none is.
     */
    fun disconnect(device: Device): Single<Boolean> {
        return Single.create<Boolean> { emitter ->
            connectedDevice?.let {
                // Listeners go first, so the disconnect the user asked for is not reported as lost.
                for (listener in it.listeners) it.removeListener(listener)
                it.disconnect()
            }
            connectedDevice = null
            // The sessions are dropped without close(), so closeMedia and stopBroadcast after this
            // have nothing to close.
            launchSession = null
            browserSession = null
            emitter.onSuccess(true)
        }
    }

    /**
     * A capability the TV lacks is kept as null, and the calls that need it do nothing.
     */
    private fun setUpServices(device: ConnectableDevice) {
        deviceKeyControl = device.getCapability(KeyControl::class.java)
        deviceVolumeControl = device.getCapability(VolumeControl::class.java)
        deviceTextInputControl = device.getCapability(TextInputControl::class.java)
        deviceLauncher = device.getCapability(Launcher::class.java)
        deviceMediaPlayer = device.getCapability(MediaPlayer::class.java)
        deviceMediaControl = device.getCapability(MediaControl::class.java)
        // Reads the current volume once per connect and passes it, as a Double, to both listeners;
        // a null reading sends nothing.
        deviceVolumeControl?.getVolume(object : VolumeControl.VolumeListener {
            override fun onSuccess(volume: Float?) {
                volume?.let {
                    val info = Community.VolumeInfo(it.toDouble())
                    managerListener?.notifyVolumeState(info)
                    flutterApi?.notifyVolumeState(info)
                }
            }

            override fun onError(error: ServiceCommandError?) {
                Log.e(TAG, "getVolume error: ${error?.message}")
            }
        })
    }

    /**
     * Shared by every remote call. Success is silent; an error becomes a press_remote_fail
     * ConnectionError that names the connected TV when there is one.
     */
    private val commandListener = object : ResponseListener<Any> {
        override fun onSuccess(response: Any?) {
        }

        override fun onError(error: ServiceCommandError?) {
            Log.e(TAG, "command error: ${error?.message}")
            val connectionError = Community.ConnectionError()
            connectionError.category = "press_remote_fail"
            connectionError.cause = error?.message
            connectedDevice?.let {
                connectionError.device = it.toDTODevice()
                connectionError.serviceType = it.getServiceClass()
            }
            flutterApi?.notifyConnectionError(connectionError)
        }
    }

    /**
     * Keys the TV's remote has; any other command is ignored.
     */
    fun postCommand(command: Command) {
        Log.d(TAG, "postCommand: $command")
        when (command) {
            // Each key uses the capability it needs: a TV with KeyControl but no MediaControl
            // still takes the arrows, while PLAY does nothing.
            Command.UP -> deviceKeyControl?.up(commandListener)
            Command.DOWN -> deviceKeyControl?.down(commandListener)
            Command.LEFT -> deviceKeyControl?.left(commandListener)
            Command.RIGHT -> deviceKeyControl?.right(commandListener)
            // OK and ENTER both press the same ok key.
            Command.OK, Command.ENTER -> deviceKeyControl?.ok(commandListener)
            Command.BACK -> deviceKeyControl?.back(commandListener)
            Command.HOME -> deviceKeyControl?.home(commandListener)
            Command.VOLUME_UP -> deviceVolumeControl?.volumeUp(commandListener)
            Command.VOLUME_DOWN -> deviceVolumeControl?.volumeDown(commandListener)
            // Mute is a toggle made of two calls: read the state, then set its opposite. A null
            // state counts as unmuted, so the TV gets muted.
            Command.MUTE -> deviceVolumeControl?.getMute(object : VolumeControl.MuteListener {
                override fun onSuccess(muted: Boolean?) {
                    deviceVolumeControl?.setMute(muted != true, commandListener)
                }

                override fun onError(error: ServiceCommandError?) {
                    commandListener.onError(error)
                }
            })
            Command.PLAY -> deviceMediaControl?.play(commandListener)
            Command.PAUSE -> deviceMediaControl?.pause(commandListener)
            Command.STOP -> deviceMediaControl?.stop(commandListener)
            Command.SEEK_FORWARD -> deviceMediaControl?.fastForward(commandListener)
            Command.SEEK_BACKWARD -> deviceMediaControl?.rewind(commandListener)
            else -> {}
        }
    }

    /**
     * volume runs from 0 to 1.
     */
    fun setVolume(volume: Float) {
        deviceVolumeControl?.setVolume(volume, commandListener)
    }

    /**
     * A null text sends nothing.
     */
    fun sendText(text: String?) {
        // The text is sent without a listener, so a failed send reports nothing.
        text?.let { deviceTextInputControl?.sendText(it) }
    }

    /**
     * The TV's apps, each as a Channel.
     */
    fun listChannel(): Observable<List<Any>> {
        return Observable.create<List<Any>> { emitter ->
            val launcher = deviceLauncher
            // No launcher means no TV is connected or the TV cannot launch apps; either way
            // ChannelListException is reported at once.
            if (launcher == null) {
                emitter.onError(ChannelListException())
                return@create
            }
            launcher.getAppList(object : Launcher.AppListListener {
                override fun onSuccess(list: List<AppInfo>?) {
                    val channels = ArrayList<Any>()
                    // toDTOChannel drops apps that lack an id or a name, and a null list gives an
                    // empty one. Every Channel gets an empty icon.
                    list?.forEach { app -> app.toDTOChannel()?.let { channels.add(it) } }
                    emitter.onNext(channels)
                    emitter.onComplete()
                }

                override fun onError(error: ServiceCommandError?) {
                    Log.e(TAG, "listChannel error: ${error?.message}")
                    emitter.tryOnError(ChannelListException())
                }
            })
        }
    }

    fun openChannel(channelID: String): Observable<Boolean> {
        return Observable.create<Boolean> { emitter ->
            val launcher = deviceLauncher
            if (launcher == null) {
                emitter.onError(ChannelOpenException())
                return@create
            }
            // The returned session is not kept, so an app opened here cannot be closed through
            // this class.
            launcher.launchApp(channelID, object : Launcher.AppLaunchListener {
                override fun onSuccess(session: LaunchSession?) {
                    emitter.onNext(true)
                    emitter.onComplete()
                }

                override fun onError(error: ServiceCommandError?) {
                    Log.e(TAG, "openChannel error: ${error?.message}")
                    emitter.tryOnError(ChannelOpenException())
                }
            })
        }
    }

    /**
     * Images are shown, other media played. The media playing before is closed first, unless the
     * new one joins a playlist.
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
        // Timber.tag applies only to the next log call, which is why it comes directly before
        // Timber.d.
        Timber.tag(TAG)
        Timber.d("playMedia url: $url")
        return Observable.create<Boolean> { emitter ->
            val player = deviceMediaPlayer
            if (player == null) {
                emitter.onError(PlayMediaException())
                return@create
            }
            // A null inPlaylist counts as false, so the previous session is closed. The close is
            // sent without waiting for the TV's answer.
            if (inPlaylist != true) {
                launchSession?.close(null)
                launchSession = null
            }
            val mediaInfo = MediaInfo.Builder(url, mimeType)
                .setTitle(title)
                .setDescription(description)
                .setIcon(icon)
                .build()
            val listener = object : MediaPlayer.LaunchListener {
                override fun onSuccess(launchObject: MediaPlayer.MediaLaunchObject?) {
                    // The new session replaces the old one, so closeMedia closes the latest media.
                    // When the launch returns its own MediaControl, that control takes over play,
                    // pause and seek.
                    launchSession = launchObject?.launchSession
                    launchObject?.mediaControl?.let { deviceMediaControl = it }
                    emitter.onNext(true)
                    emitter.onComplete()
                }

                override fun onError(error: ServiceCommandError?) {
                    Log.e(TAG, "playMedia error: ${error?.message}")
                    val connectionError = Community.ConnectionError()
                    // Example: mimeType "video/mp4" gives cast_video_fail and "audio/mpeg" gives
                    // cast_audio_fail; anything else, images included, gives cast_photo_fail.
                    connectionError.category = when {
                        mimeType.startsWith("video") -> "cast_video_fail"
                        mimeType.startsWith("audio") -> "cast_audio_fail"
                        else -> "cast_photo_fail"
                    }
                    connectionError.cause = error?.message
                    connectedDevice?.let {
                        connectionError.device = it.toDTODevice()
                        connectionError.serviceType = it.getServiceClass()
                    }
                    flutterApi?.notifyConnectionError(connectionError)
                    emitter.tryOnError(PlayMediaException())
                }
            }
            // Images go through displayImage, which takes no loop flag.
            if (mimeType.startsWith("image")) {
                player.displayImage(mediaInfo, listener)
            } else {
                player.playMedia(mediaInfo, loop, listener)
            }
        }
    }

    fun closeMedia(): Observable<Boolean> {
        return Observable.create<Boolean> { emitter ->
            val session = launchSession
            // Cleared before the TV answers, so a second closeMedia does not close the same
            // session again, even if the first close fails.
            launchSession = null
            if (session == null) {
                emitter.onNext(true)
                emitter.onComplete()
                return@create
            }
            session.close(object : ResponseListener<Any> {
                override fun onSuccess(response: Any?) {
                    emitter.onNext(true)
                    emitter.onComplete()
                }

                override fun onError(error: ServiceCommandError?) {
                    // The TV's own error is passed on when there is one, whereas playMedia always
                    // reports PlayMediaException.
                    emitter.tryOnError(error ?: PlayMediaException())
                }
            })
        }
    }

    fun seek(position: Long) {
        // Goes through deviceMediaControl, which may be the control the last playMedia installed.
        deviceMediaControl?.seek(position, commandListener)
    }

    /**
     * Opens the page in the TV's browser.
     */
    fun connectBroadcast(url: String) {
        // Errors are only logged, so the caller is not told that the launch failed.
        deviceLauncher?.launchBrowser(url, object : Launcher.AppLaunchListener {
            override fun onSuccess(session: LaunchSession?) {
                browserSession = session
            }

            override fun onError(error: ServiceCommandError?) {
                Log.e(TAG, "connectBroadcast error: ${error?.message}")
            }
        })
    }

    fun stopBroadcast() {
        // The close is sent without a listener, and the field is cleared without waiting for the
        // TV.
        browserSession?.close(null)
        browserSession = null
    }

    fun stopDiscover() {
        // Stops the shared DiscoveryManager, which ends discovery for every registered service,
        // not only LG's. The Observable from discover stays open until it is disposed.
        DiscoveryManager.getInstance().stop()
    }

    fun onDestroy() {
        // Only discovery is stopped; a connected TV stays connected.
        DiscoveryManager.getInstance().stop()
    }
}
