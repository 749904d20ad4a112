package co.garrebex.fluttv.service.lg

import android.content.Context
import android.os.Handler
import android.os.Looper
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
 * LG TVs (webOS and Netcast) through Connect SDK. Ready and disconnect events of the connected TV
 * go to deviceEmitter; listDevice is shared with the other repositories.
 */
class LGRepository(
    private val deviceEmitter: ObservableEmitter<Pair<Device, Throwable?>>,
    private val listDevice: MutableList<ConnectableDevice>
) {
    private var connectedDevice: ConnectableDevice? = null
    private var deviceKeyControl: KeyControl? = null
    private var deviceLauncher: Launcher? = null
    private var deviceMediaControl: MediaControl? = null
    private var deviceMediaPlayer: MediaPlayer? = null
    private var deviceTextInputControl: TextInputControl? = null
    private var deviceVolumeControl: VolumeControl? = null

    private var launchSession: LaunchSession? = null
    private var browserSession: LaunchSession? = null
    private var flutterApi: Community.Api? = null
    private var managerListener: Community.ManagerListener? = null
    private var wasInitialized = false
    private var currentDeviceType: DeviceType? = null
    private var isMute = false

    /**
     * True once the connected TV can open a URL in its browser.
     */
    val isSupportBrowser: Boolean
        get() = connectedDevice?.hasCapability(Launcher.Browser) == true

    private val localConnectListener = object : ConnectableDeviceListener {
        override fun onDeviceReady(device: ConnectableDevice?) {
            device?.let { deviceEmitter.onNext(Pair(it.toDTODevice(), null)) }
        }

        override fun onDeviceDisconnected(device: ConnectableDevice?) {
            device?.let { deviceEmitter.onNext(Pair(it.toDTODevice(), DeviceDisconnectedException())) }
        }

        override fun onPairingRequired(device: ConnectableDevice?, service: DeviceService?, pairingType: DeviceService.PairingType?) {
        }

        override fun onCapabilityUpdated(device: ConnectableDevice?, added: MutableList<String>?, removed: MutableList<String>?) {
        }

        override fun onConnectionFailed(device: ConnectableDevice?, error: ServiceCommandError?) {
        }
    }

    fun initContext(context: Context) {
        if (wasInitialized) return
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
     * Only LG devices are kept and emitted: webOS or Netcast services, or DIAL servers made by LG.
     */
    private fun isLGDevice(device: ConnectableDevice): Boolean =
        getDeviceType(device) == DeviceType.LG ||
            (getServiceClass(device) == "DIALService" && device.manufacturer?.uppercase()?.contains("LG") == true)

    fun discover(deviceType: DeviceType, services: Map<String, String>): Observable<Device> {
        registerDeviceService(deviceType, services)
        listDevice.clear()
        return Observable.create { emitter ->
            DiscoveryManager.getInstance().addListener(object : DiscoveryManagerListener {
                override fun onDeviceAdded(manager: DiscoveryManager?, device: ConnectableDevice?) {
                    if (device != null && isValid(device) && isLGDevice(device)) {
                        listDevice.add(device)
                        emitter.onNext(lgDevice(device))
                    }
                }

                override fun onDeviceUpdated(manager: DiscoveryManager?, device: ConnectableDevice?) {
                }

                override fun onDeviceRemoved(manager: DiscoveryManager?, device: ConnectableDevice?) {
                    device?.let {
                        listDevice.remove(it)
                        managerListener?.notifyRemoteTV(it.ipAddress)
                    }
                }

                override fun onDiscoveryFailed(manager: DiscoveryManager?, error: ServiceCommandError?) {
                    if (error != null && !emitter.isDisposed) emitter.onError(error)
                }
            })
            DiscoveryManager.getInstance().start()
        }
    }

    private fun lgDevice(device: ConnectableDevice): Device =
        device.toDTODevice().copy(deviceType = DeviceType.LG)

    /**
     * Services are registered once; an empty map looks for webOS and Netcast TVs over SSDP.
     */
    @Suppress("UNCHECKED_CAST")
    private fun registerDeviceService(deviceType: DeviceType, services: Map<String, String>) {
        if (currentDeviceType == null) {
            DiscoveryManager.getInstance().pairingLevel = DiscoveryManager.PairingLevel.ON
            if (services.isEmpty()) {
                DiscoveryManager.getInstance().registerDeviceService(WebOSTVService::class.java, SSDPDiscoveryProvider::class.java)
                DiscoveryManager.getInstance().registerDeviceService(NetcastTVService::class.java, SSDPDiscoveryProvider::class.java)
            } else {
                services.forEach { (key, value) ->
                    DiscoveryManager.getInstance().registerDeviceService(
                        Class.forName("com.connectsdk.service.$key") as Class<out DeviceService>,
                        Class.forName("com.connectsdk.discovery.provider.$value") as Class<out DiscoveryProvider>
                    )
                }
            }
        }
        currentDeviceType = deviceType
    }

    fun stopDiscover() {
        DiscoveryManager.getInstance().stop()
    }

    fun onDestroy() {
        DiscoveryManager.getInstance().stop()
    }

    /**
     * A webOS TV shows a PIN to pair with; the pairing request reaches the listener as
     * notifyPairRequire and the PIN comes back through sendPairKey.
     */
    fun connect(device: Device): Single<Boolean> = Single.create { emitter ->
        val connectableDevice = listDevice.lastOrNull { it.equalWith(device) && isLGDevice(it) }
        if (connectableDevice == null) {
            emitter.onError(ConnectFailedException())
            return@create
        }
        connectedDevice?.let {
            if (!it.equalWith(device)) {
                it.listeners.forEach { listener -> it.removeListener(listener) }
                it.disconnect()
            }
        }
        if (connectableDevice.isConnected) {
            connectedDevice = connectableDevice
            setUpServices(connectableDevice)
            emitter.onSuccess(true)
            return@create
        }
        connectableDevice.pairingType = DeviceService.PairingType.PIN_CODE
        connectableDevice.listeners.forEach { connectableDevice.removeListener(it) }
        connectableDevice.addListener(localConnectListener)
        connectableDevice.addListener(object : ConnectableDeviceListener {
            override fun onDeviceReady(device: ConnectableDevice?) {
                connectedDevice = device
                if (device == null) {
                    emitter.onError(ConnectFailedException())
                    return
                }
                setUpServices(device)
                emitter.onSuccess(true)
            }

            override fun onDeviceDisconnected(device: ConnectableDevice?) {
                if (!emitter.isDisposed) emitter.onError(DeviceDisconnectedException())
            }

            override fun onPairingRequired(device: ConnectableDevice?, service: DeviceService?, pairingType: DeviceService.PairingType?) {
                Timber.tag(TAG)
                Timber.i("onPairingRequired: $pairingType")
                Handler(Looper.getMainLooper()).post {
                    managerListener?.notifyPairRequire(pairingType?.ordinal ?: 0)
                }
            }

            override fun onCapabilityUpdated(device: ConnectableDevice?, added: MutableList<String>?, removed: MutableList<String>?) {
            }

            override fun onConnectionFailed(device: ConnectableDevice?, error: ServiceCommandError?) {
                flutterApi?.notifyConnectionError(
                    Community.ConnectionError(
                        category = "connect_device_fail",
                        cause = error?.message,
                        device = device?.toDTODevice(),
                        serviceType = device?.let { getServiceClass(it) }
                    )
                )
                if (!emitter.isDisposed) emitter.onError(ConnectFailedException())
            }
        })
        connectableDevice.connect()
    }

    fun disconnect(device: Device): Single<Boolean> = Single.create { emitter ->
        val current = connectedDevice
        if (current != null && current.equalWith(device)) {
            current.listeners.forEach { current.removeListener(it) }
            current.disconnect()
            connectedDevice = null
            emitter.onSuccess(true)
        } else {
            emitter.onSuccess(false)
        }
    }

    fun sendPairKey(key: String) {
        connectedDevice?.sendPairingKey(key)
            ?: listDevice.forEach { if (it.pairingType == DeviceService.PairingType.PIN_CODE) it.sendPairingKey(key) }
    }

    private fun setUpServices(device: ConnectableDevice) {
        deviceKeyControl = device.getCapability(KeyControl::class.java)
        deviceLauncher = device.getCapability(Launcher::class.java)
        deviceMediaControl = device.getCapability(MediaControl::class.java)
        deviceMediaPlayer = device.getCapability(MediaPlayer::class.java)
        deviceTextInputControl = device.getCapability(TextInputControl::class.java)
        deviceVolumeControl = device.getCapability(VolumeControl::class.java)
        deviceVolumeControl?.getVolume(object : VolumeControl.VolumeListener {
            override fun onError(error: ServiceCommandError?) {}

            override fun onSuccess(volume: Float?) {
                volume?.let {
                    Handler(Looper.getMainLooper()).post {
                        val info = Community.VolumeInfo(it.toDouble())
                        flutterApi?.notifyVolumeState(info)
                        managerListener?.notifyVolumeState(info)
                    }
                }
            }
        })
        deviceVolumeControl?.getMute(object : VolumeControl.MuteListener {
            override fun onError(error: ServiceCommandError?) {}

            override fun onSuccess(mute: Boolean?) {
                isMute = mute == true
            }
        })
    }

    private val logListener = object : ResponseListener<Any> {
        override fun onError(error: ServiceCommandError?) {
            Timber.tag(TAG)
            Timber.e("command failed: ${error?.message}")
        }

        override fun onSuccess(response: Any?) {
        }
    }

    fun postCommand(command: Command) {
        when (command) {
            Command.UP -> deviceKeyControl?.up(logListener)
            Command.DOWN -> deviceKeyControl?.down(logListener)
            Command.LEFT -> deviceKeyControl?.left(logListener)
            Command.RIGHT -> deviceKeyControl?.right(logListener)
            Command.OK, Command.ENTER -> deviceKeyControl?.ok(logListener)
            Command.BACK -> deviceKeyControl?.back(logListener)
            Command.HOME -> deviceKeyControl?.home(logListener)
            Command.VOLUME_UP -> deviceVolumeControl?.volumeUp(logListener)
            Command.VOLUME_DOWN -> deviceVolumeControl?.volumeDown(logListener)
            Command.MUTE -> deviceVolumeControl?.setMute(!isMute, object : ResponseListener<Any> {
                override fun onError(error: ServiceCommandError?) {}

                override fun onSuccess(response: Any?) {
                    isMute = !isMute
                }
            })
            Command.PLAY -> deviceMediaControl?.play(logListener)
            Command.PAUSE -> deviceMediaControl?.pause(logListener)
            Command.STOP -> deviceMediaControl?.stop(logListener)
            Command.SEEK_FORWARD -> deviceMediaControl?.fastForward(logListener)
            Command.SEEK_BACKWARD -> deviceMediaControl?.rewind(logListener)
            else -> {
                Timber.tag(TAG)
                Timber.d("no LG key for $command")
            }
        }
    }

    fun sendText(text: String?) {
        deviceTextInputControl?.sendText(text ?: "")
    }

    fun setVolume(volume: Float) {
        deviceVolumeControl?.setVolume(volume, logListener)
    }

    fun seek(position: Long) {
        deviceMediaControl?.seek(position, logListener)
    }

    fun listChannel(): Observable<List<Any>> = Observable.create { emitter ->
        val launcher = deviceLauncher
        if (launcher == null) {
            emitter.onError(ChannelListException())
            return@create
        }
        launcher.getAppList(object : Launcher.AppListListener {
            override fun onError(error: ServiceCommandError?) {
                emitter.onError(ChannelListException())
            }

            override fun onSuccess(apps: List<AppInfo>?) {
                emitter.onNext(apps.orEmpty().mapNotNull { it.toDTOChannel() })
                emitter.onComplete()
            }
        })
    }

    fun openChannel(channelID: String): Observable<Boolean> = Observable.create { emitter ->
        val launcher = deviceLauncher
        if (launcher == null) {
            emitter.onError(ChannelOpenException())
            return@create
        }
        launcher.launchApp(channelID, object : Launcher.AppLaunchListener {
            override fun onError(error: ServiceCommandError?) {
                emitter.onError(ChannelOpenException())
            }

            override fun onSuccess(session: LaunchSession?) {
                emitter.onNext(true)
                emitter.onComplete()
            }
        })
    }

    fun playMedia(
        url: String,
        mimeType: String,
        title: String,
        description: String,
        icon: String,
        loop: Boolean,
        inPlaylist: Boolean? = false
    ): Observable<Boolean> = Observable.create { emitter ->
        val player = deviceMediaPlayer
        if (player == null) {
            emitter.onError(PlayMediaException())
            return@create
        }
        if (inPlaylist != true) launchSession?.close(null)
        val mediaInfo = MediaInfo.Builder(url, mimeType)
            .setTitle(title)
            .setDescription(description)
            .setIcon(icon)
            .build()
        player.playMedia(mediaInfo, loop, object : MediaPlayer.LaunchListener {
            override fun onError(error: ServiceCommandError?) {
                flutterApi?.notifyConnectionError(
                    Community.ConnectionError(
                        category = if (mimeType.startsWith("video")) "cast_video_fail"
                        else if (mimeType.startsWith("audio")) "cast_audio_fail" else "cast_photo_fail",
                        cause = error?.message,
                        device = connectedDevice?.toDTODevice(),
                        serviceType = connectedDevice?.let { getServiceClass(it) }
                    )
                )
                if (!emitter.isDisposed) emitter.onError(PlayMediaException())
            }

            override fun onSuccess(launchObject: MediaPlayer.MediaLaunchObject?) {
                launchSession = launchObject?.launchSession
                launchObject?.mediaControl?.let { deviceMediaControl = it }
                emitter.onNext(true)
                emitter.onComplete()
            }
        })
    }

    fun closeMedia(): Observable<Boolean> = Observable.create { emitter ->
        val session = launchSession
        if (session == null) {
            deviceMediaControl?.stop(logListener)
            emitter.onNext(true)
            emitter.onComplete()
            return@create
        }
        session.close(object : ResponseListener<Any> {
            override fun onError(error: ServiceCommandError?) {
                launchSession = null
                emitter.onError(error ?: PlayMediaException())
            }

            override fun onSuccess(response: Any?) {
                launchSession = null
                emitter.onNext(true)
                emitter.onComplete()
            }
        })
    }

    /**
     * Opens the URL in the TV's browser.
     */
    fun connectBroadcast(url: String) {
        deviceLauncher?.launchBrowser(url, object : Launcher.AppLaunchListener {
            override fun onError(error: ServiceCommandError?) {
                flutterApi?.notifyWebAppState(Community.WebAppState(launched = false, hasError = true))
            }

            override fun onSuccess(session: LaunchSession?) {
                browserSession = session
                flutterApi?.notifyWebAppState(Community.WebAppState(launched = true, hasError = false))
            }
        })
    }

    fun stopBroadcast() {
        browserSession?.close(logListener)
        browserSession = null
    }

    companion object {
        private const val TAG = "LGRepository"
    }
}
