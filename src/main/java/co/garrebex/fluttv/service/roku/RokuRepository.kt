/*
 * Controls one networked TV through ConnectSDK, from discovery to remote keys, app launches and
 * media playback. discover() runs the shared DiscoveryManager, which fills listDevice and emits
 * devices; connect() finds the chosen device in listDevice, then caches its capability objects for
 * the command methods. Remote keys, text, launches and media calls go through those cached
 * capabilities, or through raw HTTP requests to the device's IP and port. Play state reaches
 * playStateListener from a ConnectSDK subscription and from a Timer that polls the device's
 * media-player query; Flutter is told about changes on the main dispatcher. connectedDevice,
 * launchSession, mPlayState and isLive are read and written from SDK callbacks, timer threads and
 * GlobalScope coroutines, and the calls need the order initContext, discover, connect, then
 * commands.
 */
package co.garrebex.fluttv.service.roku

import android.content.Context
import android.util.Log
import co.garrebex.fluttv.community.Command
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.community.equalWith
import co.garrebex.fluttv.community.getPort
import co.garrebex.fluttv.community.getServiceClass
import co.garrebex.fluttv.community.toDTOChannel
import co.garrebex.fluttv.community.toDTODevice
import co.garrebex.fluttv.error.DeviceDisconnectedException
import co.garrebex.fluttv.error.DeviceNotFoundException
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
import com.connectsdk.service.RokuService
import com.connectsdk.service.capability.KeyControl
import com.connectsdk.service.capability.Launcher
import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.capability.TextInputControl
import com.connectsdk.service.capability.VolumeControl
import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError
import com.connectsdk.service.sessions.LaunchSession
import fr.arnaudguyon.xmltojsonlib.XmlToJson
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Single
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * deviceEmitter receives (device, error) pairs when a device becomes ready (null error) or
 * disconnects. listDevice is filled by discovery and is the only place connect() looks for
 * devices.
 */
class RokuRepository(
    val deviceEmitter: ObservableEmitter<Pair<Device, Throwable?>>,
    internal val listDevice: MutableList<ConnectableDevice>,
) {
    /**
     * Last status passed to playStateListener. Flutter is notified only when a new status differs
     * from it, and it starts as Idle, so an initial Idle report sends no play-state notification.
     */
    private var mPlayState: MediaControl.PlayStateStatus? = MediaControl.PlayStateStatus.Idle
    /**
     * Duration from the latest "play" poll; it stays -1 until such a poll parses one.
     */
    private var totalMilliSeconds = -1L
    private var isMute = true
    private var isPlaying = true

    /**
     * Set by connect(). Many callbacks check it is non-null before they store a launch session or
     * notify Flutter.
     */
    internal var connectedDevice: ConnectableDevice? = null
    /**
     * The capability fields stay null until setUpServices runs. Every use goes through ?., so a
     * command sent before connecting does nothing and no callback fires.
     */
    private var deviceKeyControl: KeyControl? = null
    private var deviceTextInputControl: TextInputControl? = null
    private var deviceVolumeControl: VolumeControl? = null
    private var deviceLauncher: Launcher? = null
    internal var deviceMediaPlayer: MediaPlayer? = null
    private var deviceMediaControl: MediaControl? = null
    /**
     * Set when a launch or playback succeeds and cleared when closed. Whether it is null decides
     * if closing media closes this session or presses HOME.
     */
    internal var launchSession: LaunchSession? = null
    internal var flutterApi: Community.Api? = null
    /**
     * Keeps DiscoveryManager.init to one call per instance.
     */
    private var wasInitialized = false
    /**
     * Stays null until the first discover(). Services are registered only while it is null.
     */
    private var currentDeviceType: DeviceType? = null
    /**
     * Refreshed by each getPlayState poll and copied into every StateInfo sent to Flutter.
     */
    private var isLive = false
    private var refreshTimer: Timer? = null
    /**
     * Both the poll period and the margin before the end at which a playing item counts as
     * Finished.
     */
    private val REFRESH_INTERVAL_MS = 1000

    /**
     * Returns true only for a DIALService device whose manufacturer, lowercased in the root
     * locale, contains one of the three listed substrings. Such a device is neither stored nor
     * emitted by discover(). Every other device, including a DIAL device with a null manufacturer,
     * is appended to listDevice and the method returns false.
     */
    internal fun checkSpecialDevice(device: ConnectableDevice): Boolean {
        return if (device.getServiceClass() == "DIALService" && device.manufacturer != null) {
            if (device.manufacturer.lowercase(Locale.ROOT)
                    .contains("vizio") || device.manufacturer.lowercase(
                    Locale.ROOT
                ).contains("google") || device.manufacturer.lowercase(Locale.ROOT)
                    .contains("samsung")
            ) {
                true
            } else {
                this.listDevice.add(device)
                false
            }
        } else {
            this.listDevice.add(device)
            false
        }
    }

    /**
     * Attached in connect() when the device is not yet connected. It forwards readiness and
     * disconnection to deviceEmitter; pairing, capability and failure events are ignored here.
     */
    private val localConnectListener: ConnectableDeviceListener = object : ConnectableDeviceListener {
            override fun onDeviceReady(device: ConnectableDevice?) {
                device?.let{ deviceEmitter.onNext(Pair(it.toDTODevice(), null)) }
            }

            override fun onDeviceDisconnected(device: ConnectableDevice?) {
                device?.let{ deviceEmitter.onNext(Pair(it.toDTODevice(), DeviceDisconnectedException())) }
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
     * Direction keys, OK, BACK and HOME go through KeyControl; play/pause and seek go through
     * MediaControl. Any other command becomes an HTTP keypress built from command.getRokuKey().
     */
    fun postCommand(command: Command) {
        // Only the error path reaches Flutter. It sends a press_remote_fail ConnectionError and
        // adds the cause and the current device's details when they exist. Success is only logged.
        val successFailCallBack: ResponseListener<Any?> = object : ResponseListener<Any?> {
            override fun onError(error: ServiceCommandError?) {
                val connectionError = Community.ConnectionError()
                connectionError.category = "press_remote_fail"
                error?.let {
                    connectionError.cause = error.message
                }
                connectedDevice?.let{
                    connectionError.device = connectedDevice!!.toDTODevice()
                    connectionError.serviceType = connectedDevice!!.getServiceClass()
                }
                flutterApi?.notifyConnectionError(connectionError)
            }

            override fun onSuccess(`object`: Any?) {
                Log.i(
                    "ChromeCastRepository",
                    "postCommand success"
                )
            }
        }

        when (command) {
            Command.UP -> deviceKeyControl?.up(successFailCallBack)
            Command.DOWN -> deviceKeyControl?.down(successFailCallBack)
            Command.LEFT -> deviceKeyControl?.left(successFailCallBack)
            Command.RIGHT -> deviceKeyControl?.right(successFailCallBack)
            Command.OK -> deviceKeyControl?.ok(successFailCallBack)
            Command.BACK -> deviceKeyControl?.back(successFailCallBack)
            Command.HOME -> deviceKeyControl?.home(successFailCallBack)
            // Sends play through MediaControl, then restarts the play-state polling so the change
            // is reported back to Flutter.
            Command.PLAY_PAUSE -> {
                deviceMediaControl?.play(successFailCallBack)
                startUpdating()
            }
            Command.SEEK_FORWARD -> {
                deviceMediaControl?.fastForward(successFailCallBack)
            }
            Command.SEEK_BACKWARD -> {
                deviceMediaControl?.rewind(successFailCallBack)
            }
            else -> {
                // sendHttp runs on a background coroutine, so this returns before the device
                // answers, and a failure is only logged.
                sendHttp("keypress", command.getRokuKey())
            }
        }
    }

    /**
     * A null text is sent as an empty string. Without a text-input capability nothing is sent at
     * all.
     */
    fun sendText(text: String?) {
        text?.let {
            deviceTextInputControl?.sendText(text)
        } ?: deviceTextInputControl?.sendText("")

    }

    /**
     * Each field keeps whatever getCapability returns for the newly connected device. It is called
     * again on every connect, so the fields always refer to the last device adopted.
     */
    internal fun setUpServices(device: ConnectableDevice) {
        deviceKeyControl = device.getCapability(KeyControl::class.java)
        deviceVolumeControl = device.getCapability(VolumeControl::class.java)
        deviceLauncher = device.getCapability(Launcher::class.java)
        deviceMediaControl = device.getCapability(MediaControl::class.java)
        deviceMediaPlayer = device.getCapability(MediaPlayer::class.java)
        deviceTextInputControl = device.getCapability(TextInputControl::class.java)
    }

    /**
     * Launches an app by id. On success the LaunchSession is kept (only while a device is
     * connected) so closeMedia can close it later. The Observable emits true but never completes,
     * and with no Launcher it emits nothing.
     */
    fun openChannel(channelID: String): Observable<Boolean> {
        return Observable.create { emitter ->
            deviceLauncher?.launchApp(channelID, object : Launcher.AppLaunchListener {
                override fun onSuccess(info: LaunchSession?) {
                    connectedDevice?.let {
                        launchSession = info
                    }
                    emitter.onNext(true)
                }

                override fun onError(error: ServiceCommandError?) {
                    emitter.onError(Exception(error?.message))
                }
            })
        }
    }

    /**
     * Success does not store a LaunchSession. Unless an earlier session is still held, a later
     * closeMedia therefore presses HOME instead of closing this browser.
     */
    fun openBrowser(url: String? = "google.com"): Observable<Boolean> {
        return Observable.create { emitter ->
            deviceLauncher?.launchBrowser(url, object : Launcher.AppLaunchListener {
                override fun onSuccess(info: LaunchSession?) {
                    emitter.onNext(true)
                }

                override fun onError(error: ServiceCommandError?) {
                    emitter.onError(Exception(error?.message))
                }
            })
        }
    }

    /**
     * Uses the launcher's dedicated call for this app with an optional content id. On success it
     * stores the session, just as openChannel does.
     */
    fun openNetflix(contentID: String? = ""): Observable<Boolean> {
        return Observable.create { emitter ->
            deviceLauncher?.launchNetflix(contentID, object : Launcher.AppLaunchListener {
                override fun onSuccess(info: LaunchSession?) {
                    connectedDevice?.let {
                        launchSession = info
                    }
                    emitter.onNext(true)
                }

                override fun onError(error: ServiceCommandError?) {
                    emitter.onError(Exception(error?.message))
                }
            })
        }
    }

    /**
     * contentID and beginTime are passed to the launcher unchanged; the default beginTime of 0 is
     * used when the caller gives none.
     */
    fun openYoutube(contentID: String? = "", beginTime: Float = 0f): Observable<Boolean> {
        return Observable.create { emitter ->
            deviceLauncher?.launchYouTube(contentID, beginTime, object : Launcher.AppLaunchListener {
                override fun onSuccess(info: LaunchSession?) {
                    connectedDevice?.let {
                        launchSession = info
                    }
                    emitter.onNext(true)
                }

                override fun onError(error: ServiceCommandError?) {
                    emitter.onError(Exception(error?.message))
                }
            })
        }
    }

    /**
     * Same flow as the other dedicated launchers: the session is kept on success, and any error
     * becomes an Exception carrying the SDK message.
     */
    fun openHulu(contentID: String? = ""): Observable<Boolean> {
        return Observable.create { emitter ->
            deviceLauncher?.launchHulu(contentID, object : Launcher.AppLaunchListener {
                override fun onSuccess(info: LaunchSession?) {
                    connectedDevice?.let {
                        launchSession = info
                    }

                    emitter.onNext(true)
                }

                override fun onError(error: ServiceCommandError?) {
                    emitter.onError(Exception(error?.message))
                }
            })
        }
    }

    /**
     * Emits the converted app list once and never completes. The list is typed List<Any> so it can
     * be handed on without further casting.
     */
    fun listChannel(): Observable<List<Any>> {
        Log.d("RokuRepository", "listChannel : listDevice $listDevice")
        return Observable.create { emitter ->
            Log.d("RokuRepository", "launcher = $deviceLauncher")
            deviceLauncher?.getAppList(object : Launcher.AppListListener {
                override fun onSuccess(appList: List<AppInfo?>?) {
                    // Null entries and entries that fail conversion are dropped. A null app list
                    // gives an empty list, as RxJava takes no null value.
                    val resultList = appList?.mapNotNull { it?.toDTOChannel() }
                    Log.d("RokuRepository", "resultList = $resultList")
                    emitter.onNext(resultList ?: emptyList())
                }

                override fun onError(error: ServiceCommandError?) {
                    emitter.onError(Exception(error?.message))
                }

            })
        }
    }

    /**
     * Builds MediaInfo from only the URL and MIME type. On success it stores the session, so
     * closeMedia closes this image rather than pressing HOME.
     */
    fun displayImage(url: String, mimeType: String): Observable<Boolean> {
        return Observable.create { emitter ->
            val mediaInfo = MediaInfo.Builder(url, mimeType).build()
            deviceMediaPlayer?.displayImage(mediaInfo, object : MediaPlayer.LaunchListener {
                override fun onError(error: ServiceCommandError?) {
                    emitter.onError(Exception(error?.message))
                }

                override fun onSuccess(mediaLaunchObject: MediaPlayer.MediaLaunchObject?) {
                    connectedDevice?.let {
                        launchSession = mediaLaunchObject?.launchSession!!
                    }
                    emitter.onNext(true)
                }
            })
        }
    }

    /**
     * Always reports Idle first through playStateListener. With closePlayStates false it continues
     * at once, for items played inside a playlist. Otherwise it presses HOME when no session
     * exists, or closes the session, and calls onDone about one second after that step.
     */
    private fun performCloseMedia(closePlayStates: Boolean, onDone: () -> Unit) {
        playStateListener.onSuccess(MediaControl.PlayStateStatus.Idle)
        if (!closePlayStates) {
            onDone()
            return
        }

        // Without a launch session, return to the home screen instead
        if (launchSession == null) {
            Log.d("RokuRepository", "close media: post HOME")
            postCommand(Command.HOME)
            // Blocks the calling thread, which is the one that subscribed to playMedia, for one
            // second before the new media starts.
            Thread.sleep(1000)
            onDone()
        } else {
            Log.d("RokuRepository", "close media: close launchSession")
            // Both outcomes clear the session and continue, so a failed close still lets the next
            // media start.
            val listener = object : ResponseListener<Any?> {
                override fun onSuccess(any: Any?) {
                    launchSession = null
                    Thread.sleep(1000)
                    onDone()
                }

                override fun onError(serviceCommandError: ServiceCommandError?) {
                    launchSession = null
                    Thread.sleep(1000)
                    onDone()
                }
            }

            // This result is ignored. Only the session close below, through listener, drives
            // onDone.
            deviceMediaPlayer?.closeMedia(launchSession, object : ResponseListener<Any?> {
                override fun onSuccess(p0: Any?) {}

                override fun onError(p0: ServiceCommandError?) {}
            })

            launchSession?.close(listener)
        }
    }

    /**
     * A null or false inPlaylist closes the current media first; only true skips that step. The
     * new media starts from inside the onDone callback, once closing has finished.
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
        return Observable.create { emitter ->
            performCloseMedia(inPlaylist != true) {
                val mediaInfo =
                    MediaInfo.Builder(url, mimeType).setTitle(title).setDescription(description)
                        .setIcon(icon).build()
                // playMedia returns Unit through ?., so the elvis branch runs only when
                // deviceMediaPlayer is null, and then emits PlayMediaException.
                deviceMediaPlayer?.playMedia(
                    mediaInfo,
                    loop,
                    object : MediaPlayer.LaunchListener {
                        // Subscribing here means state changes are pushed from ConnectSDK as well
                        // as polled, and both paths feed the same listener.
                        override fun onSuccess(`object`: MediaPlayer.MediaLaunchObject?) {
                            connectedDevice?.let {
                                launchSession = `object`?.launchSession
                                deviceMediaControl?.subscribePlayState(playStateListener)
                            }
                            emitter.onNext(true)
                            Log.d("RokuRepository", "playMedia: Media launch success")
                        }

                        override fun onError(error: ServiceCommandError?) {
                            emitter.onError(Exception(error?.message))
                        }
                    }) ?: emitter.onError(PlayMediaException())
            }
        }
    }

    /**
     * Maps a status to StateInfo: Playing or Buffering sets isPlaying, and Finished sets isFinish.
     * For example, polls reporting Playing every second notify Flutter once, then again only when
     * the status changes to Paused.
     */
    private val playStateListener: MediaControl.PlayStateListener  = object : MediaControl.PlayStateListener {
        override fun onSuccess(playState: MediaControl.PlayStateStatus?) {
            Log.d("RokuRepository", "playMedia PlayStateListener success: $playState")
            playState?.let {
                val stateInfo = Community.StateInfo()
                stateInfo.isPlaying = it == MediaControl.PlayStateStatus.Playing || it == MediaControl.PlayStateStatus.Buffering
                stateInfo.isFinish = it == MediaControl.PlayStateStatus.Finished
                stateInfo.isLive = isLive
                // Runs on every Idle or Finished report, even a repeated one, so
                // onUnpairLocalDevice can be called several times.
                if (it == MediaControl.PlayStateStatus.Idle || it == MediaControl.PlayStateStatus.Finished) {
                    GlobalScope.launch(Dispatchers.Main) {
                        connectedDevice?.let {
                            flutterApi?.onUnpairLocalDevice {}
                        }
                    }
                }
                if (mPlayState != it) {
                    // Flutter calls are posted to the main dispatcher because this listener runs
                    // on SDK, timer and coroutine threads.
                    GlobalScope.launch(Dispatchers.Main) {
                        connectedDevice?.let{
                            flutterApi?.notifyMediaPlayState(stateInfo)
                        }
                    }
                    // A finished item stops the poll timer, so no further polls arrive until
                    // startUpdating runs again.
                    if (it == MediaControl.PlayStateStatus.Finished) {
                        stopUpdating()
                    }
                }
                // Stored after the comparison, so the next report is compared against this one.
                mPlayState = it
            }
        }

        // Errors are only logged; this is also where getPlayState sends device-reported player
        // errors.
        override fun onError(error: ServiceCommandError?) {
            Log.e("RokuRepository", "playMedia PlayStateListener error: ${error?.message}")
        }
    }

    /**
     * Idle is reported and polling stops when the method is called, before anyone subscribes. The
     * HOME path completes. The session path emits true or an error, and clears launchSession in
     * both cases while a device is connected.
     */
    fun closeMedia(): Observable<Boolean> {
        playStateListener.onSuccess(MediaControl.PlayStateStatus.Idle)
        stopUpdating()

        return Observable.create { emitter ->
            if (launchSession == null) {
                postCommand(Command.HOME)
                emitter.onNext(true)
                emitter.onComplete()
            } else {
                deviceMediaPlayer?.closeMedia(launchSession, object : ResponseListener<Any?> {
                    override fun onError(serviceCommandError: ServiceCommandError?) {}

                    override fun onSuccess(any: Any?) {}
                })
                launchSession?.close(object : ResponseListener<Any?> {
                    override fun onError(error: ServiceCommandError?) {
                        connectedDevice?.let {
                            launchSession = null
                        }
                        emitter.onError(Exception(error?.message))
                    }

                    override fun onSuccess(`object`: Any?) {
                        connectedDevice?.let {
                            launchSession = null
                        }
                        emitter.onNext(true)
                    }
                })
            }
        }
    }

    /**
     * Sends a keydown that stays in effect until keyRelease sends the matching keyup for the same
     * command.
     */
    fun keyHold(command: Command) {
        sendHttp("keydown", command.getRokuKey())
    }

    fun keyRelease(command: Command) {
        sendHttp("keyup", command.getRokuKey())
    }

    /**
     * The device must already be in listDevice, which only discovery fills; otherwise the Single
     * fails with DeviceNotFoundException. A different previously connected device loses its
     * listeners and is disconnected first.
     */
    fun connect(device: Device): Single<Boolean> {
        Log.d("RokuRepository", "connect begin device: $device")
        return Single.create{ emitter ->
            run { Log.d("RokuRepository", "connect listDevice: $listDevice") }
            val connectableDevice = listDevice.find { it.equalWith(device) }
            if (connectableDevice == null) {
                emitter.onError(DeviceNotFoundException("no such device: ${device.address}"))
                return@create
            }
            run {
                connectedDevice?.let {
                    // Connecting again to the current device skips the disconnect and simply
                    // adopts it again below.
                    if (!it.equalWith(device)) {
                        for (listener in it.listeners) {
                            connectedDevice?.removeListener(listener)
                        }
                        connectedDevice!!.disconnect()
                    }
                }
            }
            connectableDevice.apply {
                // An already connected device is adopted at once, without waiting for any listener
                // event.
                if (isConnected) {
                    this@RokuRepository.connectedDevice = connectableDevice
                    setUpServices(connectableDevice)
                    emitter.onSuccess(true)
                } else {
                    // Removing the existing listeners first leaves only the two listeners added
                    // here on this device.
                    listeners.forEach { removeListener(it) }
                    addListener(localConnectListener)
                    // Settles the Single: readiness stores the device and sets up its
                    // capabilities. A later readiness event after success is ignored by the Single
                    // emitter.
                    addListener(object : ConnectableDeviceListener {
                        override fun onDeviceReady(device: ConnectableDevice?) {
                            device?.let {
                                connectedDevice = it
                                setUpServices(it)
                            }
                            emitter.onSuccess(true)
                        }

                        override fun onDeviceDisconnected(device: ConnectableDevice?) {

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
                            // tryOnError drops a failure that arrives after the Single has already
                            // succeeded or been disposed, instead of sending it to RxJava's global
                            // error handler.
                            emitter.tryOnError(Exception(error?.message))
                        }
                    })
                    // ConnectableDevice.connect returns at once. The result arrives through the
                    // two listeners just added.
                    connect()
                    Log.d("RokuRepository", "start connect: $this")
                }
            }
        }
    }

    fun pair(device: Device): Observable<Boolean> {
        return Observable.create { }
    }

    /**
     * Succeeds with false when no device is connected or the given device is a different one. Only
     * a match has its listeners removed, polling stopped and the connection closed.
     */
    fun disconnect(device: Device): Single<Boolean> {
        return Single.create { emitter ->
            connectedDevice?.let {
                if (it.equalWith(device)) {
                    for (listener in it.listeners) {
                        connectedDevice?.removeListener(listener)
                    }
                    stopUpdating()
                    connectedDevice!!.disconnect()
                    emitter.onSuccess(true)
                } else {
                    emitter.onSuccess(false)
                }
            } ?: emitter.onSuccess(false)
        }
    }

    fun sendHttp(action: String, command: String) {
        GlobalScope.launch {
            // Checked when the coroutine runs, not when sendHttp is called.
            if (connectedDevice == null) return@launch
            val url =
                URL("http://${connectedDevice?.ipAddress}:${connectedDevice?.getPort()}/$action/$command")
            Timber.tag("RokuRepository")
            Timber.d("sendHTTP: request: $url")
            val connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            try {
                // Reading the response code is what sends the POST, since HttpURLConnection
                // connects lazily.
                val code = connection.responseCode
                Timber.tag("RokuRepository")
                Timber.d("sendHTTP: responseCode: $code")
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                connection.disconnect()
            }
        }
    }

    /**
     * Cancels any running timer, so at most one poll timer exists. One poll runs directly, and the
     * timer's first run also starts at delay 0 and repeats every REFRESH_INTERVAL_MS.
     */
    internal fun startUpdating() {
        if (refreshTimer != null) {
            refreshTimer?.cancel()
            refreshTimer = null
        }

        if (connectedDevice != null) getPlayState()

        refreshTimer = Timer()
        refreshTimer?.schedule(object : TimerTask() {
            // Runs on the Timer's own thread. getPlayState only starts a coroutine, so each run
            // returns quickly.
            override fun run() {
                Log.d("Roku", "Updating media player information")
                if (connectedDevice != null) {
                    getPlayState()
                }
            }
        }, 0, REFRESH_INTERVAL_MS.toLong())
    }

    /**
     * Does nothing when no timer is running, so repeated stops are harmless.
     */
    private fun stopUpdating() {
        if (refreshTimer == null) return
        refreshTimer!!.cancel()
        refreshTimer = null
    }

    /**
     * GETs /query/media-player, converts the XML body to JSON with XmlToJson, and reads
     * player.state and player.error. Any exception, such as a network failure, a missing key from
     * org.json's getters or an unparsable number, is swallowed and ends this poll without a
     * report.
     */
    fun getPlayState() {
        GlobalScope.launch {
            try {
                val url = URL("http://${connectedDevice?.ipAddress}:${connectedDevice?.getPort()}/query/media-player")
                Log.d("RokuRepository", "getPlayState: request: $url")
                val responseBody = StringBuilder()
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                val reader = BufferedReader(InputStreamReader(connection.inputStream))

                reader.use { bufferedReader ->
                    var line: String? = bufferedReader.readLine()
                    while (line != null) {
                        println(line)
                        responseBody.append(line)
                        line = bufferedReader.readLine()
                    }
                }

                Log.d("RokuRepository", "getPlayState: response body: $responseBody")
                Log.d("RokuRepository", "getPlayState: responseCode: ${connection.responseCode}")

                val xml = responseBody.toString()
                val builder = XmlToJson.Builder(xml)
                val xmlToJson = builder.build()
                val json = xmlToJson.toJson()
                val state = json?.getJSONObject("player")?.getString("state")
                Log.d("RokuRepository", "getPlayState: state: $state")
                val error = json?.getJSONObject("player")?.getString("error")
                Log.d("RokuRepository", "getPlayState: error: $error")
                // A player error reports its verbose text through onError and skips the state
                // mapping entirely.
                if (error == "true") {
                    val verbose = json!!.getJSONObject("player")
                        .getJSONObject("error")
                        .getString("verbose")
                    Log.d("RokuRepository", "getPlayState: error verbose: $verbose")
                    playStateListener.onError(ServiceCommandError(verbose))
                    return@launch
                }
                // Only an is_live value that is already a Boolean is used; any other type, or a
                // missing key, gives false.
                isLive = when {
                    json?.getJSONObject("player")?.has("is_live") == true ->
                        json.getJSONObject("player").let {
                            if (it["is_live"] is Boolean) {
                                it.getBoolean("is_live")
                            } else {
                                false
                            }
                        }
                    else -> false
                }

                val playState = when (state) {
                    "startup" -> MediaControl.PlayStateStatus.Idle
                    "buffer" -> MediaControl.PlayStateStatus.Buffering
                    "play" -> {
                        playStateListener.onSuccess(MediaControl.PlayStateStatus.Playing)
                        if (json!!.isNull("player")) return@launch
                        val playerJO = json.getJSONObject("player")
                        val position =
                            if (!playerJO.isNull("position")) playerJO.getString("position") else "0"
                        val duration =
                            if (!playerJO.isNull("duration")) playerJO.getString("duration") else "0"
                        Log.d("RokuRepository", "getPlayState position: $position / $duration")
                        // Only the number before the first space is used, so "60000 ms" gives
                        // 60000. A non-numeric value throws, and the outer catch drops the whole
                        // poll. A missing duration defaults to "0", and a zero duration never
                        // counts as Finished.
                        val milli = duration.split(" ").first().toLong()
                        val currentMilli = position.split(" ").first().toLong()
                        totalMilliSeconds = milli
                        Community.SeekingInfo().apply {
                            this.totalMilliSeconds = this@RokuRepository.totalMilliSeconds
                            this.position = currentMilli
                            // launch here uses the outer coroutine's scope, while this@apply is
                            // the SeekingInfo. While media plays, Flutter thus gets a seeking
                            // update about once per second.
                            launch(Dispatchers.Main) {
                                flutterApi?.notifyMediaSeeking(this@apply)
                            }
                        }
                        // With a duration of 60000 and a position of 59200, the difference of 800
                        // is at most 1000, so the item counts as Finished. A position of 58000
                        // leaves 2000 and ends the poll.
                        if (milli > 0 && milli - currentMilli <= REFRESH_INTERVAL_MS) MediaControl.PlayStateStatus.Finished
                        else return@launch

                    }
                    "pause" -> MediaControl.PlayStateStatus.Paused
                    "close" -> return@launch
                    else -> MediaControl.PlayStateStatus.Unknown
                }
                // Repeated polls of the same state produce no new notification, because
                // playStateListener compares each state against mPlayState.
                playStateListener.onSuccess(playState)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Uses the application context. discover, onDestroy and stopDiscover use
     * DiscoveryManager.getInstance(), so this runs before them.
     */
    fun initContext(context: Context) {
        if (wasInitialized) return
        DiscoveryManager.init(context.applicationContext);
        wasInitialized = true
    }

    /**
     * Each device reported to the listener goes through checkSpecialDevice before it is emitted.
     * Updates and removals are ignored, so listDevice only grows, and a discovery failure ends the
     * stream with an error.
     */
    fun discover(deviceType: DeviceType, services: Map<String, String>): Observable<Device> {
        return Observable.create { emitter ->
            registerDeviceService(deviceType, services)
            val listener = object : DiscoveryManagerListener {
                override fun onDeviceAdded(manager: DiscoveryManager?, device: ConnectableDevice?) {
                    if (device != null && !checkSpecialDevice(device)) {
                        emitter.onNext(device.toDTODevice())
                    }
                }

                override fun onDeviceUpdated(manager: DiscoveryManager?, device: ConnectableDevice?) {

                }

                override fun onDeviceRemoved(manager: DiscoveryManager?, device: ConnectableDevice?) {

                }

                override fun onDiscoveryFailed(manager: DiscoveryManager?, error: ServiceCommandError?) {
                    emitter.onError(Exception(error?.message))
                }
            }
            DiscoveryManager.getInstance().addListener(listener)
            // Disposing the subscription only detaches this listener. Discovery keeps running
            // until stopDiscover or onDestroy.
            emitter.setCancellable { DiscoveryManager.getInstance().removeListener(listener) }
            DiscoveryManager.getInstance().start()
        }
    }

    /**
     * Registers services only when currentDeviceType is null, with pairing turned off. Each filter
     * entry maps a service class name to a provider class name, both loaded by reflection; for
     * example, RokuService to SSDPDiscoveryProvider matches what an empty filter registers.
     */
    private fun registerDeviceService(deviceType: DeviceType, serviceFilter: Map<String, String>) {
        if (currentDeviceType == null) {
            DiscoveryManager.getInstance().setPairingLevel(DiscoveryManager.PairingLevel.OFF)
            if (serviceFilter.isEmpty()) {
                DiscoveryManager.getInstance().registerDeviceService(
                    RokuService::class.java,
                    SSDPDiscoveryProvider::class.java
                )
            } else {
                serviceFilter.forEach { (key, value) ->
                            DiscoveryManager.getInstance().registerDeviceService(
                                Class.forName("com.connectsdk.service.$key") as Class<out DeviceService?>?,
                                Class.forName("com.connectsdk.discovery.provider.$value") as Class<out DiscoveryProvider?>?
                            )
                }
            }
        }
        // Recorded on every call, but a later device type does not register any new services.
        currentDeviceType = deviceType
    }

    /**
     * Makes the same stop call as stopDiscover on the shared DiscoveryManager.
     */
    fun onDestroy() {
        DiscoveryManager.getInstance().stop()
    }

    fun stopDiscover() {
        DiscoveryManager.getInstance().stop()
    }

    /**
     * Every notification to Flutter goes through this reference, and calls made before it is set
     * are dropped by ?.
     */
    fun setFlutterApi(flutterApi: Community.Api) {
        this.flutterApi = flutterApi
    }
}
