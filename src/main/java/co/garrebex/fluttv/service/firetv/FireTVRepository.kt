/*
 * Bridges ConnectSDK discovery and device sessions with an ADB shell connection so a Flutter layer
 * can find, connect to and control TVs. discover fills listDevice and emits converted devices.
 * sendAdbConnect picks the matching entry as connectingDevice and opens a DeviceConnection to
 * currentConnectedIP; connect then runs the ConnectSDK connection on that same entry, so it needs
 * sendAdbConnect to run first. Once connected, setUpServices caches the device capabilities used
 * for media playback, while key presses, text and app launches are queued as shell commands on the
 * ADB connection. ADB output flows through per-connection ConsoleBuffers and, while a package
 * listing is pending, is filtered into the channelsEmitter stream. Results reach Flutter through
 * the Rx emitters and through the flutterApi and managerListener callbacks.
 */
package co.garrebex.fluttv.service.firetv

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import co.garrebex.fluttv.community.Command
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.community.getPort
import co.garrebex.fluttv.community.getServiceClass
import co.garrebex.fluttv.community.toDTODevice
import co.garrebex.fluttv.error.ConnectFailedException
import co.garrebex.fluttv.error.DeviceDisconnectedException
import co.garrebex.fluttv.error.PlayMediaException
import co.garrebex.fluttv.service.DeviceType
import co.garrebex.fluttv.service.firetv.console.ConsoleBuffer
import co.garrebex.fluttv.service.firetv.debound.Debouncer
import co.garrebex.fluttv.service.firetv.devconn.DeviceConnection
import co.garrebex.fluttv.service.firetv.devconn.DeviceConnectionListener

import com.connectsdk.core.MediaInfo
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.device.ConnectableDeviceListener
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.DiscoveryManagerListener
import com.connectsdk.discovery.DiscoveryProvider
import com.connectsdk.discovery.provider.FireTVDiscoveryProvider
import com.connectsdk.service.DeviceService
import com.connectsdk.service.FireTVService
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
import com.tananaev.adblib.AdbCrypto
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter

import java.net.URLEncoder
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import org.apache.http.NameValuePair
import org.json.JSONObject
import timber.log.Timber

/**
 * Holds one session for the whole repository: a single connected device, a single ADB connection
 * and a single emitter per stream, each replaced by the next call. deviceEmitter receives
 * connection state as pairs whose second element is null when the device is ready and an exception
 * when it disconnects. listDevice is the shared list of discovered entries that discover clears
 * and refills.
 */
class FireTVRepository constructor(
    val deviceEmitter: ObservableEmitter<Pair<Device, Throwable?>>,
    private val listDevice: MutableList<ConnectableDevice>,
) : DeviceConnectionListener {
    /**
     * Set by initContext and read by loadAdbCrypto, so initContext must run before any ADB
     * connection, or the lateinit access throws.
     */
    private lateinit var context: Context
    private var appID: String? =null
    private var flutterApi: Community.Api? = null

    @Volatile
    private var isLaunched = false

    /**
     * Capabilities of the connected device, set by setUpServices. deviceMediaControl is also
     * replaced by each successful playMedia launch.
     */
    private var deviceKeyControl: KeyControl? = null
    private var deviceMediaControl: MediaControl? = null
    private var deviceTVControl: TVControl? = null
    private var deviceMediaPlayer: MediaPlayer? = null
    private var deviceVolumeControl: VolumeControl? = null
    private var deviceLauncher: Launcher? = null
    private var devicePowerControl: PowerControl? = null
    private var deviceWebAppLauncher: WebAppLauncher? = null
    private var deviceTextInputControl: TextInputControl? = null

    /**
     * The device reached through connect; disconnect and the error reports act on it.
     */
    private var connectedDevice: ConnectableDevice? = null
    /**
     * Entry chosen by sendAdbConnect, which connect then connects or reuses.
     */
    private var connectingDevice: ConnectableDevice? = null

    private var deviceWebAppSession: WebAppSession? = null
    private var currentDeviceType: DeviceType? = null

    /**
     * Scratch buffer for shell commands: each sender appends a command and a newline, queues the
     * text, then resets the length to 0 so the next command starts empty.
     */
    private val commandBuffer = StringBuilder()
    /**
     * Passed as the size of each ConsoleBuffer created in notifyConnectionEstablished.
     */
    private val TERM_LENGTH = 64000
    /**
     * Period of the position polling timer in startUpdating.
     */
    private val REFRESH_INTERVAL_MS: Int = 1000

    /**
     * The current ADB shell connection. sendAdbConnect closes the previous one before replacing
     * it, and every shell command is queued here, so commands are dropped while it is null.
     */
    var connection: DeviceConnection? = null
    /**
     * Set by listChannel; the latest subscriber replaces any earlier one.
     */
    private var channelsEmitter: ObservableEmitter<List<Any>>? = null

    /**
     * Emitter of the pending sendAdbConnect; notifyConnectionEstablished completes it and
     * notifyConnectionFailed errors it.
     */
    private var adbConnectEmitter: ObservableEmitter<Boolean>? = null
    /**
     * Host for the ADB connection, filled by getDeviceToConnect or, with no discovery results,
     * from the device address.
     */
    private var currentConnectedIP = ""

    /**
     * Non-null while position polling runs; startUpdating and stopUpdating keep at most one timer
     * alive.
     */
    private var refreshTimer: Timer? = null

    /**
     * Session of the media started by playMedia; closeMedia and performCloseMedia close it and
     * clear it on either outcome.
     */
    private var launchSession: LaunchSession? = null
    /**
     * Last state reported to playStateListener; playPause uses it to choose between pause and
     * play.
     */
    private var mPlayState: MediaControl.PlayStateStatus = MediaControl.PlayStateStatus.Idle
    /**
     * Duration in ms from durationListener. -1 means unknown and is set again on each successful
     * playMedia, so position updates carry -1 until the duration arrives.
     */
    private var totalMilliSeconds: Long = -1
    private var isPlaying = true

    /**
     * Makes initContext run its set-up only once.
     */
    private var wasInitialized = false

    /**
     * receivedDataLambda parses output only while this is LISTAPP. Every other command sets it
     * back to NONE, so its output is not read as a package list.
     */
    private var currentCommandType = CommandType.NONE

    /**
     * One console per live ADB connection, added when the connection is established and removed
     * when the stream closes or fails.
     */
    private val consoleMap = HashMap<DeviceConnection, ConsoleBuffer>()
    private val debouncer = Debouncer()

    private var managerListener: Community.ManagerListener? = null

    /**
     * Listener of the latest discover subscription, kept so that a new subscription can detach the
     * old one.
     */
    private var discoveryListener: DiscoveryManagerListener? = null

    /**
     * Builds the Device sent from discovery. The type is always FIRETV and the port string is
     * fixed, whatever the service class, and a null manufacturer, model number or model name
     * becomes an empty string.
     */
    private fun deviceConverter(device: ConnectableDevice) : Device {
        return Device(
            device.id,
            device.friendlyName,
            DeviceType.FIRETV,
            device.ipAddress,
            "8060",
            device.manufacturer ?: "",
            device.getServiceClass(),
            device.modelNumber ?: "",
            device.modelName ?: "",
            device.toJSONObject()
        )
    }

    /**
     * Forwards the connection state of the device being connected to deviceEmitter. Changes go out
     * as onNext pairs rather than onError, so a disconnect does not end the shared device stream.
     * Pairing, capability and failure events are ignored here and handled by the listener added in
     * connect.
     */
    private val localConnectListener = object : ConnectableDeviceListener {
        override fun onDeviceReady(device: ConnectableDevice?) {
            if (device != null) {
                val outcome: Pair<Device, Throwable?> = Pair(Device(
                    device.id,
                    device.friendlyName,
                    DeviceType.FIRETV,
                    device.ipAddress,
                    device.getPort(),
                    device.modelNumber ?: "",
                    device.modelName ?: "",
                    device.toJSONObject()
                ), null)
                // A null error in the pair marks the device as ready.
                deviceEmitter.onNext(outcome)
            }
        }

        override fun onDeviceDisconnected(device: ConnectableDevice?) {
            if (device !=null) {
                val deviceOutcome: Pair<Device, Throwable?> = Pair(
                    Device(
                        device.id,
                        device.friendlyName,
                        DeviceType.FIRETV,
                        device.ipAddress,
                        device.getPort(),
                        device.modelNumber ?: "",
                        device.modelName ?: "",
                        device.toJSONObject()
                    ),
                    DeviceDisconnectedException()
                )
                // Same device shape as on ready, with DeviceDisconnectedException as the second
                // element.
                deviceEmitter.onNext(deviceOutcome)
            }
        }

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

        override fun onConnectionFailed(
            device: ConnectableDevice?,
            error: ServiceCommandError?
        ) {
        }
    }

    /**
     * Prepares the ADB keys and ConnectSDK discovery once per repository.
     */
    fun initContext(context: Context) {
        if (wasInitialized) return
        // Generates a key pair on a background thread only when none is stored in filesDir;
        // loadAdbCrypto later reads the same directory.
        if (AdbUtils.readCryptoConfig(context.filesDir) == null) {
            Thread { AdbUtils.writeNewCryptoConfig(context.filesDir) }.start()
        }
        this.context = context
        // Discovery is initialized with the application context, not the context that was passed
        // in.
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
     * Discovery services are registered and listDevice is cleared when discover is called, while
     * the listener is attached only on subscription. Each added device is stored, but only some
     * service classes are emitted.
     */
    fun discover(device: DeviceType, services: Map<String, String>): Observable<Device> {
        registerDeviceService(device, services)
        listDevice.clear()
        return Observable.create<Device> { emitter ->
            discoveryListener?.let { DiscoveryManager.getInstance().removeListener(it) }
            val listener = object : DiscoveryManagerListener {
                override fun onDeviceAdded(manager: DiscoveryManager?, device: ConnectableDevice?) {
                    Log.d("FiretvRepository", "onDeviceAdded: ${device?.toString()}/${device?.ipAddress}")
                    if (device != null) {
                        // Every discovered entry is kept, including ones that are never emitted,
                        // because getDeviceToConnect also looks up non-FireTV entries by name.
                        listDevice.add(device)
                        // FireTV entries are emitted and the callback returns early; the remaining
                        // accepted classes are checked below.
                        if (device.getServiceClass() == "FireTVService") {
                            emitter.onNext(deviceConverter(device))
                            return
                        }
                        // Any other service class is stored but not emitted. For example, an entry
                        // of class RokuService is emitted, while one of class DIALService only
                        // goes into listDevice.
                        if (device.getServiceClass() == "RokuService"
                            || device.getServiceClass() == "NetcastTVService"
                            || device.getServiceClass() == "WebOSTVService"
                            || device.getServiceClass() == "CastService"
                        ) {
                            emitter.onNext(deviceConverter(device))
                        }
                    }
                }

                override fun onDeviceRemoved(manager: DiscoveryManager?, device: ConnectableDevice?) {
                    Log.d("FireTVRepository", "onDeviceRemoved: ${device?.toString()}")
                    if (device != null) {
                        // The stream gets no removal event; the Device emitted earlier stays with
                        // the subscriber.
                        listDevice.remove(device)
                    }
                }

                // Updates are only logged; neither listDevice nor the stream changes.
                override fun onDeviceUpdated(manager: DiscoveryManager?, device: ConnectableDevice?) {
                    Log.d("FireTVRepository", "onDeviceUpdated: ${device?.toString()}")
                }

                override fun onDiscoveryFailed(manager: DiscoveryManager?, error: ServiceCommandError?) {
                    Log.d("FireTVRepository", "onDiscoveryFailed: ${error?.message}")
                    // Errors only a live subscription; a null error is only logged.
                    if (error != null && !emitter.isDisposed) {
                        emitter.onError(error)
                    }
                }
            }
            discoveryListener = listener
            DiscoveryManager.getInstance().addListener(listener)
            // Dispose detaches this listener, and clears the field only if a newer subscription
            // has not already replaced it.
            emitter.setCancellable {
                DiscoveryManager.getInstance().removeListener(listener)
                if (discoveryListener === listener) discoveryListener = null
            }
            // Discovery starts only after the listener is attached, so devices found right away
            // reach this subscription.
            DiscoveryManager.getInstance().start()
        }
    }

    /**
     * Matches by friendly name in two passes. The first pass sets currentConnectedIP, the ADB
     * host, from a non-FireTV entry with that name; the last match wins. If nothing matches, the
     * previous IP is kept. The second pass returns the FireTV entry. With no FireTV match, it
     * returns null.
     */
    private fun getDeviceToConnect(item: Device) : ConnectableDevice? {
        for (device in listDevice) {
            if (device.friendlyName == item.name && device.getServiceClass() != "FireTVService" ){
                currentConnectedIP = device.ipAddress
                Log.d("FireTVRepository", "connect IP: ${device.getServiceClass()}/$currentConnectedIP")
            }
        }
        for (device in listDevice) {
            if (device.friendlyName == item.name && device.getServiceClass() == "FireTVService"){
                    Log.d("FireTVRepository", "${device.friendlyName}")
                    return device
            }
        }
        return null
    }

    /**
     * Builds a form-encoded query: each name and value is URL-encoded as UTF-8, and pairs are
     * joined by &. For example, (q, "a b") and (n, "1") give q=a+b&n=1; an empty list gives an
     * empty string.
     */
    private fun getQuery(params: List<NameValuePair>): String {
        val result = StringBuilder()
        var first = true
        for (pair in params) {
            if (first) {
                first = false
            } else {
                result.append("&")
            }
            result.append(URLEncoder.encode(pair.name, "UTF-8"))
            result.append("=")
            result.append(URLEncoder.encode(pair.value, "UTF-8"))
        }
        return result.toString()
    }

    /**
     * Connects the entry chosen by sendAdbConnect through ConnectSDK and succeeds once it is
     * ready. It reads connectingDevice, so sendAdbConnect must run first; with no such entry, the
     * Single emits nothing.
     */
    fun connect(device: Device): Single<Boolean> {
        Log.d("FireTVRepository", "connect begin device: ${device.marshalled}")
        return Single.create<Boolean> { emitter ->
            Log.d("FireTVRepository", "connect listDevice: $listDevice")
            // Drop the previous device when another address is requested
            if (connectedDevice != null && connectedDevice!!.ipAddress != device.address) {
                // The listeners are removed before the disconnect, so none of them stays attached
                // to the old device.
                for (listener in connectedDevice!!.listeners) {
                    connectedDevice?.removeListener(listener)
                }
                connectedDevice!!.disconnect()
            }
            // An entry that is already connected is reused at once: it becomes connectedDevice and
            // its capabilities are loaded without waiting for a callback.
            if (connectingDevice?.isConnected == true) {
                connectedDevice = connectingDevice
                connectingDevice?.let {
                    setUpServices(it)
                    emitter.onSuccess(true)
                }
            } else {
                connectingDevice?.let { pending ->
                    for (listener in pending.listeners) {
                        pending.removeListener(listener)
                    }
                    // localConnectListener feeds deviceEmitter; the listener below bridges the
                    // same events to this Single.
                    pending.addListener(localConnectListener)
                    pending.addListener(object : ConnectableDeviceListener {
                        override fun onDeviceReady(device: ConnectableDevice?) {
                            // connectedDevice is set before the null check, so a null device also
                            // clears it.
                            connectedDevice = device
                            if (device == null) {
                                emitter.onError(ConnectFailedException())
                                return
                            }
                            Log.d("FireTVRepository", "connect onDeviceReady: $device")
                            setUpServices(device)
                            emitter.onSuccess(true)
                        }

                        override fun onDeviceDisconnected(device: ConnectableDevice?) {
                            Log.d("FireTVRepository", "onDeviceDisconnected: ${device?.toString()}")
                            // Errors only while subscribed. Once the Single has succeeded or been
                            // disposed, a later disconnect reaches only localConnectListener.
                            if (!emitter.isDisposed) {
                                Log.d("FireTVRepository", "notify onDeviceDisconnected: ${device?.toString()}")
                                emitter.onError(DeviceDisconnectedException())
                            }
                        }

                        override fun onPairingRequired(
                            device: ConnectableDevice?,
                            service: DeviceService?,
                            pairingType: DeviceService.PairingType?
                        ) {
                            Log.i("FireTVRepository", "onPairingRequired: ${device?.toString()} pairingType: $pairingType")
                            // Only a PIN code pairing is reported to Flutter; other pairing types
                            // are only logged.
                            if (pairingType == DeviceService.PairingType.PIN_CODE) {
                                val result = Community.ApiResult()
                                result.isSuccess = true
                                flutterApi?.notifyPairRequire(result)
                            }
                        }

                        override fun onCapabilityUpdated(
                            device: ConnectableDevice?,
                            added: MutableList<String>?,
                            removed: MutableList<String>?
                        ) {
                            Log.i("FireTVRepository", "onCapabilityUpdated")
                        }

                        override fun onConnectionFailed(
                            device: ConnectableDevice?,
                            error: ServiceCommandError?
                        ) {
                            Log.e("FireTVRepository", "onConnectionFailed: ${error?.message}")
                            // Flutter gets the details of the failure, while the Single gets a
                            // plain ConnectFailedException.
                            val err = Community.ConnectionError()
                            err.category = "connect_device_fail"
                            if (error != null) {
                                err.cause = error.message
                            }
                            if (device != null) {
                                err.device = toDTODevice(device)
                                err.serviceType = device.getServiceClass()
                            }
                            flutterApi?.notifyConnectionError(err)
                            // tryOnError does not pass the error on when the Single has already
                            // finished or been disposed.
                            emitter.tryOnError(ConnectFailedException())
                        }
                    })
                    // connect() is called only after both listeners are attached, so a ready or
                    // failure callback finds both of them in place.
                    pending.connect()
                    Log.d("FireTVRepository", "start connect: $connectedDevice")
                }
            }
        }
    }

    /**
     * Opens an ADB shell connection to the device and records the entry as connectingDevice for
     * connect. The stream completes with no items on success and errors on failure, through
     * notifyConnectionEstablished and notifyConnectionFailed.
     */
    fun sendAdbConnect(device: Device): Observable<Boolean> {
        return Observable.create<Boolean> {
            adbConnectEmitter = it
            var connectableDevice: ConnectableDevice
            // With no discovery results, the entry is rebuilt from the marshalled JSON, which must
            // hold a services object, or getJSONObject throws.
            if (listDevice.size == 0) {
                connectableDevice = ConnectableDevice(device.marshalled)
                val services: JSONObject = device.marshalled.getJSONObject("services")
                connectableDevice.addService(DeviceService.getService(services))
                // Without a discovered entry to take the ADB host from, it is the device's own address
                currentConnectedIP = device.address
                Log.d("FireTVRepository", "connectableDevice: $connectableDevice")
            } else {
                // With discovery results, a name that has no FireTV entry fails the stream at once
                // and opens no connection.
                connectableDevice = getDeviceToConnect(device) ?: run {
                    it.onError(ConnectFailedException())
                    return@create
                }
            }
            // The previous ADB connection is closed before the new one replaces it.
            connection?.close()
            connectingDevice = connectableDevice
            // Opens port 5555 on currentConnectedIP; results come back through the
            // DeviceConnectionListener methods of this class.
            val devConn = DeviceConnection(this, currentConnectedIP, 5555)
            connection = devConn
            devConn.startConnect()
        }
    }

    /**
     * Disconnects whichever device is current; disconnectLambda decides the result.
     */
    fun disconnect(device: Device): Single<Boolean> {
        return Single.create<Boolean> { emitter -> disconnectLambda(emitter) }
    }

    /**
     * Stops discovery but keeps the listener attached until its subscription is disposed.
     */
    fun stopDiscover() {
        DiscoveryManager.getInstance().stop()
    }

    /**
     * Only stops discovery, as stopDiscover does.
     */
    fun onDestroy() {
        DiscoveryManager.getInstance().stop()
    }

    /**
     * Registers services only on the first call, while currentDeviceType is still null; later
     * calls just record the type. An empty map registers FireTVService with its provider.
     * Otherwise, each key names a class in com.connectsdk.service and each value a provider in
     * com.connectsdk.discovery.provider, so {FireTVService: FireTVDiscoveryProvider} registers the
     * same pair. An unknown name makes Class.forName throw ClassNotFoundException.
     */
    private fun registerDeviceService(type: DeviceType, deviceInfoPairs: Map<String, String>) {

        if (currentDeviceType == null) {
            DiscoveryManager.getInstance().pairingLevel = DiscoveryManager.PairingLevel.OFF
            if (deviceInfoPairs.isEmpty()) {
                DiscoveryManager.getInstance().registerDeviceService(
                    FireTVService::class.java, FireTVDiscoveryProvider::class.java
                )
            } else {
                deviceInfoPairs.forEach {
                    DiscoveryManager.getInstance().registerDeviceService(
                        Class.forName("com.connectsdk.service.${it.key}") as Class<DeviceService>,
                        Class.forName("com.connectsdk.discovery.provider.${it.value}") as Class<DiscoveryProvider>
                    )
                }
            }
        }
        currentDeviceType = type
    }

    /**
     * Reads the key pair written by initContext; the result is null when none has been written
     * yet.
     */
    override fun loadAdbCrypto(devConn: DeviceConnection?): AdbCrypto? {
        return AdbUtils.readCryptoConfig(context.filesDir)
    }

    /**
     * Called once the ADB link is up. Every connection gets a console, even a closed one, but only
     * an open one completes sendAdbConnect and queues the package listing that receivedDataLambda
     * parses.
     */
    override fun notifyConnectionEstablished(connection: DeviceConnection?) {
        consoleMap[connection!!] = ConsoleBuffer(TERM_LENGTH)
        if (!connection.isClosed) {
            adbConnectEmitter?.onComplete()
            // List third-party packages with their APK paths
            currentCommandType = CommandType.LISTAPP
            commandBuffer.append("pm list packages -3 -f")
            commandBuffer.append("\n")
            // The listing is queued on this.connection, the current connection, which is not
            // necessarily the one that reported.
            this.connection?.queueCommand(commandBuffer.toString())
            commandBuffer.setLength(0)
        }
    }

    /**
     * Fails the ADB connect under way. The Flutter call is posted to the main looper, so it runs on
     * the main thread whichever thread reports the failure.
     */
    override fun notifyConnectionFailed(connection: DeviceConnection?, e: Exception?) {
        adbConnectEmitter?.tryOnError(e ?: ConnectFailedException())
        val err = Community.ConnectionError()
        err.category = "connect_device_fail"
        if (e != null) {
            err.cause = e.message
            Timber.tag("FireTVRepository").e("notifyConnectionFailed ${e.message}")
        }

        // The device details come from connectingDevice, the entry that sendAdbConnect chose.
        connectingDevice?.let {
            err.device = toDTODevice(it)
            err.serviceType = connectingDevice?.getServiceClass()
        }
        Handler(Looper.getMainLooper()).post {
            flutterApi?.notifyConnectionError(err)
        }
    }

    /**
     * Dropping the console makes receivedData ignore any further data from this connection.
     */
    override fun notifyStreamClosed(connection: DeviceConnection?) {
        consoleMap.remove(connection)
    }

    /**
     * Appends raw shell output to the connection's console and schedules parsing through the
     * Debouncer; data for a connection with no console is dropped.
     */
    override fun receivedData(connection: DeviceConnection?, data: ByteArray, offset: Int, length: Int) {
        val console = consoleMap[connection]
        if (console != null) {
            // Only a trailing BEL byte is dropped: a 10-byte chunk whose last byte is 7 appends 9
            // bytes, while a BEL anywhere else stays.
            val updatedLength =
                if (data[offset + length - 1] == 7.toByte()) {
                    // Ignore BEL
                    length - 1
                } else {
                    length
                }
            console.append(data, offset, updatedLength)

            // Every connection uses the same debounce key, Void::class.java.
            debouncer.debounce(
                Void::class.java,
                { receivedDataLambda(console) },
                1000,
                TimeUnit.MILLISECONDS
            )
        }
    }

    /**
     * Turns the console text into a list of installed-app lines for channelsEmitter. Output is
     * read only while the last command was the package listing and a listChannel subscriber is
     * still live.
     */
    private fun receivedDataLambda(console: ConsoleBuffer) {
        val rawDataAsString = console.update()
        val rawDataAsList = rawDataAsString.lines()
        Log.d("FireTVRepository", "listApp : ${rawDataAsList} ${currentCommandType} ${rawDataAsList.isNotEmpty()} ${channelsEmitter?.isDisposed}")
        if (currentCommandType == CommandType.LISTAPP && rawDataAsList.isNotEmpty()) {
            if (channelsEmitter?.isDisposed == false) {
                val packageList = mutableListOf<Any>()
                for (packagePath in rawDataAsList) {
                    // Keeps lines that start with package:/data/app, prefix included, so
                    // package:/data/app/x/base.apk=com.example is kept and a /system path is
                    // dropped.
                    if (packagePath.startsWith("package:/data/app")) packageList.add(packagePath)
                }
                // An empty result sends nothing.
                if (packageList.isNotEmpty()) channelsEmitter?.onNext(packageList)
            }
        }
    }

    override fun notifyStreamFailed(connection: DeviceConnection?, e: Exception?) {
        consoleMap.remove(connection)
    }

    /**
     * Each subscription replaces channelsEmitter. Lists parsed before subscribing are not
     * replayed.
     */
    fun listChannel(): Observable<List<Any>> {
        Log.d("FireTVRepository", "listChannel : listDevice ${listDevice}")
        return Observable.create<List<Any>> { emitter -> channelsEmitter = emitter }
    }

    /**
     * Launches a package through monkey with the launcher category and one event. true is emitted
     * as soon as the command is queued; the stream never completes, and whether the app started is
     * not checked.
     */
    fun openChannel(channelID: String): Observable<Boolean> {
        return Observable.create<Boolean> { emitter ->
            currentCommandType = CommandType.NONE
            // The channel ID is single-quoted, with each quote escaped as in sendText, so a'b
            // becomes 'a'\''b'.
            commandBuffer.append("monkey -p '${channelID.replace("'", "'\\''")}' -c android.intent.category.LAUNCHER 1")
            commandBuffer.append("\n")
            connection?.queueCommand(commandBuffer.toString())
            commandBuffer.setLength(0)
            emitter.onNext(true)
        }
    }

    /**
     * Receives play states from the capability subscribed in setUpServices, reports them to
     * Flutter and to the manager listener, and starts or stops position polling. Buffering counts
     * as playing.
     */
    private val playStateListener = object : MediaControl.PlayStateListener {
        override fun onError(err: ServiceCommandError?) {
            Log.d("FireTVRepository", "playMedia PlayStateListener error: ${err?.message}")
        }

        override fun onSuccess(playState: MediaControl.PlayStateStatus?) {
            Log.d("FireTVRepository", "playMedia PlayStateListener success: $playState")
            playState?.let {
                mPlayState = it
                val info = Community.StateInfo()
                info.isPlaying = mPlayState == MediaControl.PlayStateStatus.Playing || mPlayState == MediaControl.PlayStateStatus.Buffering
                info.isFinish = mPlayState == MediaControl.PlayStateStatus.Finished
                flutterApi?.notifyMediaPlayState(info)
                managerListener?.notifyMediaPlayState(info)

                // Playing starts polling and asks for the duration if the device supports it.
                // Finished stops polling and, after a 1 s sleep on the callback thread, sends
                // -1/-1 seeking info. Every other state stops polling.
                when (playState) {
                    MediaControl.PlayStateStatus.Playing -> {
                        startUpdating()
                        deviceMediaControl?.let {
                            if (connectedDevice?.hasCapability("MediaControl.Duration") == true) {
                                deviceMediaControl?.getDuration(durationListener)
                            }
                        }
                    }
                    MediaControl.PlayStateStatus.Finished -> {
                        stopUpdating()
                        val seeking = Community.SeekingInfo()
                        seeking.totalMilliSeconds = -1
                        seeking.position = -1
                        Thread.sleep(1000)
                        flutterApi?.notifyMediaSeeking(seeking)
                        managerListener?.notifyMediaSeeking(seeking)
                    }
                    else -> {
                        stopUpdating()
                    }
                }
            }
        }
    }

    /**
     * Stores the duration for the seeking updates; a null duration keeps the previous value.
     */
    private val durationListener = object: MediaControl.DurationListener {
        override fun onSuccess(duration: Long?) {
            Log.d("FireTVRepository", "playMedia DurationListener success: $totalMilliSeconds")
            duration?.let {totalMilliSeconds = it}
        }

        override fun onError(err: ServiceCommandError?) {
            Log.d("FireTVRepository", "playMedia DurationListener error: ${err?.message}")
        }

    }

    /**
     * Position polling stops at call time. On subscription, the previous media is closed unless
     * inPlaylist is true, then the new media is launched. Nothing is emitted when no MediaPlayer
     * capability is loaded.
     */
    fun playMedia(url: String, mimeType: String, title: String, description: String, icon: String, loop: Boolean, inPlaylist: Boolean? = false): Observable<Boolean> {
        stopUpdating()
        return Observable.create<Boolean> { emitter ->
            if (inPlaylist != true) {
                // The close is not awaited; the 500 ms sleep on the subscribing thread is the only
                // gap before the new launch.
                performCloseMedia()
                Thread.sleep(500)
            }

            Timber.tag("FireTVRepository").e("playMedia start")

            val mediaInfo = MediaInfo.Builder(url, mimeType).setTitle(title)
                .setDescription(description)
                .setIcon(icon)
                .build()

            deviceMediaPlayer?.let { mediaPlayer ->
                mediaPlayer.playMedia(mediaInfo, loop, object: MediaPlayer.LaunchListener {
                    override fun onSuccess(`object`: MediaPlayer.MediaLaunchObject?) {
                        Log.e("FireTVRepository", "playMedia success")
                        // The duration of the new media is unknown until durationListener answers.
                        totalMilliSeconds = -1

                        launchSession = `object`?.launchSession
                        // The media control of this launch replaces the one from setUpServices, so
                        // seek and playPause act on it.
                        deviceMediaControl = `object`?.mediaControl
                        emitter.onNext(true)
                    }

                    override fun onError(error: ServiceCommandError?) {
                        Timber.tag("FireTVRepository").e("playMedia error: ${error?.message}")

                        val err = Community.ConnectionError()
                        // The category follows the mime type prefix: video/mp4 gives
                        // cast_video_fail, audio/mpeg gives cast_audio_fail, and any other type,
                        // such as image/jpeg, gives cast_photo_fail.
                        err.category = "cast_photo_fail"
                        if (mimeType.startsWith("video")) {
                            err.category = "cast_video_fail"
                        } else if (mimeType.startsWith("audio")) {
                            err.category = "cast_audio_fail"
                        }
                        if (error != null) {
                            err.cause = error.message
                        }
                        connectedDevice?.let {
                            err.device = toDTODevice(it)
                            err.serviceType = connectedDevice!!.getServiceClass()
                        }
                        flutterApi?.notifyConnectionError(err)
                        emitter.onError(PlayMediaException())
                    }
                })
            }
        }
    }

    /**
     * Closes the current launch session without waiting. The session is cleared on success and on
     * error alike, and nothing happens when there is none.
     */
    private fun performCloseMedia() {
        if (launchSession != null) {
            launchSession?.close(object : ResponseListener<Any> {
                override fun onSuccess(obj: Any?) {
                    launchSession = null
                }

                override fun onError(error: ServiceCommandError?) {
                    launchSession = null
                }
            })
        }
    }

    /**
     * Without a launch session, closing means pressing HOME over ADB. Otherwise, the session is
     * closed and the stream completes, or errors with the library's error.
     */
    fun closeMedia(): Observable<Boolean> {
        return Observable.create<Boolean> { emitter ->
            if (launchSession == null) {
                postCommand(Command.HOME)
                emitter.onNext(true)
                emitter.onComplete()
            } else {
                launchSession?.close(object : ResponseListener<Any> {
                    override fun onSuccess(obj: Any?) {
                        launchSession = null
                        emitter.onNext(true)
                        emitter.onComplete()
                    }

                    override fun onError(error: ServiceCommandError?) {
                        launchSession = null
                        if (error != null) {
                            emitter.onError(error)
                        }
                    }
                })
            }
        }
    }

    /**
     * Answers false when no device is connected. The ADB connection is then left open.
     */
    private fun disconnectLambda(emitter: SingleEmitter<Boolean>) {
        // The listeners are removed before disconnecting, so the callbacks attached by connect are
        // no longer on the device. The consoles, the polling timer, the device and the ADB
        // connection are then released.
        connectedDevice?.let {
            val listeners = it.listeners

            for (listener in listeners) {
                connectedDevice?.removeListener(listener)
            }
            consoleMap.clear()
            stopUpdating()
            connectedDevice?.disconnect()
            connection?.close()
            emitter.onSuccess(true)
        } ?: emitter.onSuccess(false)
    }

    /**
     * Seeks on the current media control. Results and errors are ignored, and nothing happens when
     * there is no media control.
     */
    fun seek(position: Long) {
        Log.d("FireTVRepository", "seek position: $position")
        deviceMediaControl?.seek(position, object : ResponseListener<Any> {
            override fun onSuccess(obj: Any?) {
            }

            override fun onError(error: ServiceCommandError?) {
            }
        })
    }

    /**
     * Toggles playback from the last reported state: Playing pauses, Paused plays, and any other
     * state does nothing. isPlaying changes only when the device confirms; failures go to Flutter
     * as press_remote_fail.
     */
    private fun playPause() {
        if (mPlayState == MediaControl.PlayStateStatus.Playing) {
            deviceMediaControl?.pause(object : ResponseListener<Any> {
                override fun onSuccess(obj: Any?) {
                    isPlaying = false
                }

                override fun onError(error: ServiceCommandError?) {
                    Log.d("FireTVRepository", "${error?.message}")
                    val err = Community.ConnectionError()
                    err.category = "press_remote_fail"
                    if (error != null) {
                        err.cause = error.message
                    }
                    connectedDevice?.let {
                        err.device = toDTODevice(it)
                        err.serviceType = connectedDevice!!.getServiceClass()
                    }
                    flutterApi?.notifyConnectionError(err)
                }
            })
        } else if (mPlayState == MediaControl.PlayStateStatus.Paused) {
            deviceMediaControl?.play(object : ResponseListener<Any> {
                override fun onSuccess(obj: Any?) {
                    isPlaying = true
                }

                override fun onError(error: ServiceCommandError?) {
                    Log.d("FireTVRepository", "${error?.message}")
                    val err = Community.ConnectionError()
                    err.category = "press_remote_fail"
                    if (error != null) {
                        err.cause = error.message
                    }
                    connectedDevice?.let {
                        err.device = toDTODevice(it)
                        err.serviceType = connectedDevice!!.getServiceClass()
                    }
                    flutterApi?.notifyConnectionError(err)
                }
            })
        }
    }

    /**
     * Caches every capability of the ready device, each null when unsupported, and subscribes
     * playStateListener so that play states start flowing.
     */
    private fun setUpServices(device: ConnectableDevice) {
        deviceTVControl = device.getCapability(TVControl::class.java)
        devicePowerControl = device.getCapability(PowerControl::class.java)
        deviceKeyControl = device.getCapability(KeyControl::class.java)
        deviceVolumeControl = device.getCapability(VolumeControl::class.java)
        deviceLauncher = device.getCapability(Launcher::class.java)
        deviceMediaControl = device.getCapability(MediaControl::class.java)
        deviceMediaPlayer = device.getCapability(MediaPlayer::class.java)
        deviceTextInputControl = device.getCapability(TextInputControl::class.java)
        deviceWebAppLauncher = device.getCapability(WebAppLauncher::class.java)
        deviceMediaControl?.subscribePlayState(playStateListener)
    }

    /**
     * Replaces any running timer with one that polls the position at once and then every
     * REFRESH_INTERVAL_MS on the timer's thread. Each answer is sent with the current
     * totalMilliSeconds. When the position equals the duration, for example 120000 of 120000, the
     * timer cancels itself.
     */
    private fun startUpdating() {
        if (refreshTimer != null) {
            refreshTimer!!.cancel()
            refreshTimer = null
        }
        refreshTimer = Timer()
        refreshTimer!!.schedule(object : TimerTask() {
            override fun run() {
                Timber.tag("FireTVRepository").d("Updating information")

                // A tick is skipped when there is no media control or device, or when the device
                // lacks position support.
                if (deviceMediaControl != null && connectedDevice != null && connectedDevice?.hasCapability("MediaControl.Position") == true) {
                    deviceMediaControl?.getPosition(object: MediaControl.PositionListener {
                        override fun onSuccess(position: Long?) {
                            Timber.tag("FireTVRepository").d("PositionListener onSuccess: position: $position/$totalMilliSeconds")
                            val seeking = Community.SeekingInfo()
                            seeking.totalMilliSeconds = totalMilliSeconds
                            seeking.position = position
                            managerListener?.notifyMediaSeeking(seeking)
                            flutterApi?.notifyMediaSeeking(seeking)

                            // While totalMilliSeconds is still -1, the timer keeps running unless
                            // a position of -1 is reported.
                            if (position ==totalMilliSeconds) {
                                refreshTimer?.cancel()
                            }
                        }

                        override fun onError(error: ServiceCommandError?) {
                            Timber.tag("FireTVRepository").e("PositionListener err: $error")
                        }
                    })
                }
            }
        }, 0, REFRESH_INTERVAL_MS.toLong())
    }

    /**
     * Cancels and forgets the timer; with none running, it does nothing.
     */
    private fun stopUpdating() {
        if (refreshTimer == null) return
        refreshTimer!!.cancel()
        refreshTimer = null
    }

    /**
     * Types text on the device through the ADB input command; null text sends nothing. For
     * example, It's is sent as 'It'\''s'.
     */
    fun sendText(text: String?) {
        text?.let {
            // Close the quote, add an escaped quote, reopen: keeps the text a single shell argument
            commandBuffer.append("input text '${it.replace("'", "'\\''")}'")
            commandBuffer.append("\n")
            connection?.queueCommand(commandBuffer.toString())
            commandBuffer.setLength(0)
        }
    }

    /**
     * Maps a remote command to the numeric key code given to input keyevent over ADB, so nothing
     * is sent while connection is null.
     */
    fun postCommand(command: Command) {
        Log.i("FireTVCastRepository", "postCommand " + command.cmd)

        var cmd: String = ""
        when (command) {
            Command.PLAY_PAUSE -> {
                cmd = "85"
            }
            Command.HOME -> {
                cmd = "3"
            }
            Command.LEFT -> {
                cmd = "21"
            }
            Command.RIGHT -> {
                cmd = "22"
            }
            Command.UP -> {
                cmd = "19"
            }
            Command.DOWN -> {
                cmd = "20"
            }
            Command.ENTER -> {
                cmd = "66"
            }
            Command.BACK -> {
                cmd = "4"
            }
            Command.KEY_MENU -> {
                cmd = "82"
            }
            Command.SEEK_BACKWARD -> {
                cmd = "89"
            }
            Command.SEEK_FORWARD -> {
                cmd = "90"
            }
            Command.DELETE -> {
                cmd = "67"
            }
            Command.SEARCH -> {
                cmd = "84"
            }
            else -> {}
        }
        sendAdbCommand(cmd)
    }

    /**
     * Resets currentCommandType first, so the key event's output is not parsed as a package list.
     */
    private fun sendAdbCommand(command: String) {
        currentCommandType = CommandType.NONE
        commandBuffer.append("input keyevent $command")
        commandBuffer.append("\n")
        connection?.queueCommand(commandBuffer.toString())
        commandBuffer.setLength(0)
    }

    /**
     * True only for DIALService entries whose manufacturer, after lowercasing, contains one of the
     * four listed names. Lowercasing lets the match ignore case, and a null manufacturer gives
     * false.
     */
    private fun checkSpecialDevice(device: ConnectableDevice): Boolean {
        if ((device.getServiceClass() == "DIALService") && device.manufacturer != null &&
            (device.manufacturer.lowercase().contains("vizio") ||
                    device.manufacturer.lowercase().contains("google") ||
                    device.manufacturer.lowercase().contains("amazon") ||
                    device.manufacturer.lowercase().contains("samsung"))
        ) {
            return true
        }
        return false
    }


}
