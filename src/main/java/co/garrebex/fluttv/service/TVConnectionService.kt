/*
 * Routes discovery, connection, remote-control and media calls to one of several per-brand
 * repositories or shared manager objects, chosen by the stored _deviceType. connectDevice and
 * discoverDevices (for a specific type) set _deviceType, disconnectDevice resets it to NONE, and
 * most other methods read it to pick a branch. When no branch matches, a method returns an empty
 * Observable, Single.just(false) or null, or does nothing. All repositories share one listDevice
 * list and the deviceEmitter passed in, while initContext, setFlutterApi and setManagerListener
 * fan out to them. initAllRepositoryContext must run before discoverDevices(DeviceType.ALL), and a
 * listener set before it is handed on to the AllRepository it creates.
 */
package co.garrebex.fluttv.service

import android.content.Context
import android.util.Log

import co.garrebex.fluttv.community.Command
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.community.SocketCommand
import co.garrebex.fluttv.service.all.AllRepository
import co.garrebex.fluttv.service.chromecast.ChromeCastRepository
import co.garrebex.fluttv.service.firetv.FireTVRepository
import co.garrebex.fluttv.service.lg.LGRepository
import co.garrebex.fluttv.service.roku.RokuRepository
import co.garrebex.fluttv.service.roku.RokuSocket
import co.garrebex.fluttv.service.roku.data.MediaRoku
import co.garrebex.fluttv.service.samsung.SamsungRepository
import co.garrebex.fluttv.service.samsung.SamsungSmartViewService
import co.garrebex.fluttv.service.sony.SonyManager
import co.garrebex.fluttv.service.sony.SonyRepository
import co.garrebex.fluttv.service.vizio.VizioManager
import co.garrebex.fluttv.service.vizio.VizioRepository

import com.connectsdk.device.ConnectableDevice
import com.connectsdk.discovery.DiscoveryManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Single

/**
 * deviceEmitter is passed to every per-brand repository constructor, so all of them report a
 * Device paired with an optional Throwable through the same stream.
 */
class TVConnectionService(val deviceEmitter: ObservableEmitter<Pair<Device, Throwable?>>) :
    ConnectionService {
    private val TAG = "TVConnectionService"
    /**
     * Selects the backend for every call that carries no Device of its own. It starts as NONE, so
     * those calls return empty or false, or do nothing, until connectDevice or a typed
     * discoverDevices sets it.
     */
    private var _deviceType = DeviceType.NONE
    /**
     * One list shared by reference with every repository and with AllRepository, so they all read
     * and write the same collection of ConnectableDevice entries.
     */
    private val listDevice: MutableList<ConnectableDevice> = ArrayList()
    private var rokuRepo: RokuRepository = RokuRepository(deviceEmitter, listDevice)
    /**
     * The socket and manager objects come from each class's `instance` rather than being built
     * here, unlike the repositories, which are constructed per service.
     */
    private var rokuSmart = RokuSocket.instance
    private var chromecastRepo = ChromeCastRepository(deviceEmitter, listDevice)
    private var samsungRepo = SamsungRepository(deviceEmitter, listDevice)
    private var samsungSmart = SamsungSmartViewService.instance
    private var vizioRepo = VizioRepository(deviceEmitter, listDevice)
    private var vizioSmart = VizioManager.instance
    private var sonyRepo = SonyRepository(deviceEmitter, listDevice)
    private var sonyManager = SonyManager.instance

    private var lgRepo: LGRepository = LGRepository(deviceEmitter, listDevice)
    private var fireTVRepo: FireTVRepository = FireTVRepository(deviceEmitter, listDevice)
    /**
     * Stays null until initAllRepositoryContext runs. While it is non-null, connectDevice also
     * sets the DiscoveryManager pairing level for the chosen brand.
     */
    private var allRepository: AllRepository? = null

    /**
     * Kept so that an AllRepository created later by initAllRepositoryContext can receive the
     * listener set earlier.
     */
    private var managerListener: Community.ManagerListener? = null

    /**
     * Dispatches on the current _deviceType. NONE, ALL or any unlisted type yields an empty
     * Observable that completes without emitting a value.
     */
    override fun closeMedia(): Observable<Boolean> {
        return if (_deviceType == DeviceType.ROKU) {
            rokuRepo.closeMedia()
        } else if (_deviceType == DeviceType.CHROMECAST) {
            chromecastRepo.closeMedia()
        } else if (_deviceType == DeviceType.SAMSUNG) {
            samsungRepo.closeMedia()
        } else if (_deviceType == DeviceType.LG) {
            lgRepo.closeMedia()
        } else if (_deviceType == DeviceType.VIZIO) {
            vizioRepo.closeMedia()
        } else if (_deviceType == DeviceType.FIRETV) {
            fireTVRepo.closeMedia()
        } else if (_deviceType == DeviceType.SONY) {
            sonyRepo.closeMedia()
        } else {
            Observable.empty<Boolean>()
        }
    }

    /**
     * Stores the device's type before branching, so later type-less calls go to that brand even
     * when the returned Single reports false. Only Roku sets pairing OFF; every other brand sets
     * it ON, and only when allRepository exists. For Samsung, Vizio and Sony a separate connect
     * runs in a coroutine alongside the repository connect. The returned Single comes only from
     * the repository, so it neither waits for that coroutine nor reflects its outcome.
     */
    override fun connectDevice(device: Device): Single<Boolean> {
        _deviceType = device.deviceType
        return if (device.deviceType == DeviceType.ROKU) {
            if (allRepository != null) {
                DiscoveryManager.getInstance().pairingLevel = DiscoveryManager.PairingLevel.OFF
            }
            // The Roku socket gets the device address before the repository connect starts.
            rokuSmart.initAddress(device.address)
            rokuRepo.connect(device)
        } else if (device.deviceType == DeviceType.CHROMECAST) {
            if (allRepository != null) {
                DiscoveryManager.getInstance().pairingLevel = DiscoveryManager.PairingLevel.ON
            }
            chromecastRepo.connect(device)
        } else if (device.deviceType == DeviceType.SAMSUNG) {
            if (allRepository != null) {
                DiscoveryManager.getInstance().pairingLevel = DiscoveryManager.PairingLevel.ON
            }
            // Runs as a fire-and-forget coroutine in GlobalScope, passing the remote name "Samsung
            // Remote". samsungRepo.connect below is called right away, without waiting for it.
            GlobalScope.launch {
                samsungSmart.connect(device, "Samsung Remote")
            }
            samsungRepo.connect(device)
        } else if (device.deviceType == DeviceType.LG) {
            if (allRepository != null) {
                DiscoveryManager.getInstance().pairingLevel = DiscoveryManager.PairingLevel.ON
            }
            lgRepo.connect(device)
        } else if (device.deviceType == DeviceType.VIZIO) {
            if (allRepository != null) {
                DiscoveryManager.getInstance().pairingLevel = DiscoveryManager.PairingLevel.ON
            }
            // Launches on the IO dispatcher in a new scope that is not tied to this object, and
            // nothing here keeps the Job.
            CoroutineScope(Dispatchers.IO).launch {
                vizioSmart.connect(device, VizioManager.PORT)
            }
            vizioRepo.connect(device)
        } else if (device.deviceType == DeviceType.FIRETV) {
            if (allRepository != null) {
                DiscoveryManager.getInstance().pairingLevel = DiscoveryManager.PairingLevel.ON
            }
            fireTVRepo.connect(device)
        } else if (device.deviceType == DeviceType.SONY) {
            if (allRepository != null) {
                DiscoveryManager.getInstance().pairingLevel = DiscoveryManager.PairingLevel.ON
            }
            CoroutineScope(Dispatchers.IO).launch {
                sonyManager.connect(device)
            }
            sonyRepo.connect(device)
        } else {
            Single.just(false)
        }
    }

    /**
     * Branches on the given device's type rather than on _deviceType. _deviceType is reset to NONE
     * only for a recognised type; an unknown type leaves it unchanged and returns false. Roku and
     * Samsung also disconnect their socket or smart-view object. Samsung's repository disconnect
     * takes no device argument.
     */
    override fun disconnectDevice(device: Device): Single<Boolean> {
        return if (device.deviceType == DeviceType.ROKU) {
            _deviceType = DeviceType.NONE
            rokuSmart.disconnect()
            rokuRepo.disconnect(device)
        } else if (device.deviceType == DeviceType.CHROMECAST) {
            _deviceType = DeviceType.NONE
            chromecastRepo.disconnect(device)
        } else if (device.deviceType == DeviceType.SAMSUNG) {
            _deviceType = DeviceType.NONE
            samsungSmart.disconnect()
            samsungRepo.disconnect()
        } else if (device.deviceType == DeviceType.LG) {
            _deviceType = DeviceType.NONE
            lgRepo.disconnect(device)
        } else if (device.deviceType == DeviceType.VIZIO) {
            _deviceType = DeviceType.NONE
            vizioRepo.disconnect(device)
        } else if (device.deviceType == DeviceType.FIRETV) {
            _deviceType = DeviceType.NONE
            fireTVRepo.disconnect(device)
        } else if (device.deviceType == DeviceType.SONY) {
            _deviceType = DeviceType.NONE
            sonyRepo.disconnect(device)
        } else {
            Single.just(false)
        }
    }

    /**
     * The device type given here selects the repository directly. Any type other than ALL also
     * becomes the current _deviceType.
     */
    override fun discoverDevices(
        deviceType: DeviceType,
        services: Map<String, String>
    ): Observable<Device> {
        Log.d("ConnectionService", "discoverDevices: ${deviceType.type}")
         // ALL leaves _deviceType as it was, so type-less calls keep going to whatever brand was
         // selected before.
         if (deviceType != DeviceType.ALL) {
            _deviceType = deviceType
        }

        return if (deviceType == DeviceType.ROKU) {
            rokuRepo.discover(deviceType, services)
        } else if (deviceType == DeviceType.CHROMECAST) {
            // Chromecast discovery receives only the services map, not the device type.
            chromecastRepo.discover(services)
        } else if (deviceType == DeviceType.SAMSUNG) {
            return samsungRepo.discover(deviceType, services)
        } else if (deviceType == DeviceType.LG) {
            lgRepo.discover(deviceType, services)
        } else if (deviceType == DeviceType.VIZIO) {
            vizioRepo.discover(deviceType, services)
        } else if (deviceType == DeviceType.FIRETV) {
            fireTVRepo.discover(deviceType, services)
        } else if (deviceType == DeviceType.SONY) {
            sonyRepo.discover(deviceType, services)
        } else if (deviceType == DeviceType.ALL) {
           // The `!!` throws NullPointerException unless initAllRepositoryContext has created the
           // repository first.
           allRepository!!.discover(deviceType, services)
        } else {
            Observable.empty<Device>()
        }
    }

    /**
     * Vizio and Sony channels come from their manager objects rather than their repositories.
     * Samsung, NONE and ALL get an empty Observable.
     */
    override fun listChannel(): Observable<List<Any>> {
        return if (_deviceType == DeviceType.ROKU) {
            rokuRepo.listChannel()
        } else if (_deviceType == DeviceType.CHROMECAST) {
            chromecastRepo.listChannel()
        } else if (_deviceType == DeviceType.LG) {
            lgRepo.listChannel()
        } else if (_deviceType == DeviceType.FIRETV) {
            fireTVRepo.listChannel()
        } else if (_deviceType == DeviceType.VIZIO) {
            vizioSmart.listChannel()
        } else if (_deviceType == DeviceType.SONY) {
            sonyManager.listChannel()
        } else {
            Observable.empty<List<Any>>()
        }
    }

    /**
     * On Roku, a null contentID calls the no-argument openBrowser overload. Chromecast receives
     * the nullable value unchanged.
     */
    override fun openBrowser(contentID: String?): Observable<Boolean> {
        return if (_deviceType == DeviceType.ROKU) {
            contentID?.let { rokuRepo.openBrowser(it) } ?: rokuRepo.openBrowser()
        } else if (_deviceType == DeviceType.CHROMECAST) {
            chromecastRepo.openBrowser(contentID)
        } else {
            Observable.empty<Boolean>()
        }
    }

    override fun openChannel(channelID: String): Observable<Boolean> {
        return if (_deviceType == DeviceType.ROKU) {
            rokuRepo.openChannel(channelID)
        } else if (_deviceType == DeviceType.CHROMECAST) {
            chromecastRepo.openChannel(channelID)
        } else if (_deviceType == DeviceType.LG) {
            lgRepo.openChannel(channelID)
        } else if (_deviceType == DeviceType.FIRETV) {
            fireTVRepo.openChannel(channelID)
        } else if (_deviceType == DeviceType.VIZIO) {
            vizioSmart.openChannel(channelID)
        } else if (_deviceType == DeviceType.SONY) {
            sonyManager.openChannel(channelID)
        } else {
            Observable.empty<Boolean>()
        }
    }

    /**
     * Follows the same pattern as openBrowser: a null contentID on Roku picks the no-argument
     * overload, and other brands besides Chromecast get an empty Observable.
     */
    override fun openHulu(contentID: String?): Observable<Boolean> {
        return if (_deviceType == DeviceType.ROKU) {
            contentID?.let { rokuRepo.openHulu(it) } ?: rokuRepo.openHulu()
        } else if (_deviceType == DeviceType.CHROMECAST) {
            chromecastRepo.openHulu(contentID)
        } else {
            Observable.empty<Boolean>()
        }
    }

    override fun openNetflix(contentID: String?): Observable<Boolean> {
        return if (_deviceType == DeviceType.ROKU) {
            contentID?.let { rokuRepo.openNetflix(it) } ?: rokuRepo.openNetflix()
        } else if (_deviceType == DeviceType.CHROMECAST) {
            chromecastRepo.openNetflix(contentID)
        } else {
            Observable.empty<Boolean>()
        }
    }

    /**
     * On Roku, a null contentID calls openYoutube with only the named beginTime argument, so the
     * start time is still passed, for example startTime 12.5f reaches beginTime 12.5f.
     */
    override fun openYoutube(contentID: String?, startTime: Float): Observable<Boolean> {
        return if (_deviceType == DeviceType.ROKU) {
            contentID?.let { rokuRepo.openYoutube(it, startTime) } ?: rokuRepo.openYoutube(beginTime = startTime)
        } else if (_deviceType == DeviceType.CHROMECAST) {
            chromecastRepo.openYoutube(contentID, startTime)
        } else {
            Observable.empty<Boolean>()
        }
    }

    /**
     * Pairing is chosen by the given device's type, not by _deviceType, and it does not change
     * _deviceType. Only Roku and Chromecast do anything; other types get an empty Observable.
     */
    override fun pair(device: Device): Observable<Boolean> {
        return if (device.deviceType == DeviceType.ROKU) {
            rokuRepo.pair(device)
        } else if (device.deviceType == DeviceType.CHROMECAST) {
            chromecastRepo.pair(device)
        } else {
            Observable.empty<Boolean>()
        }
    }

    /**
     * Roku is not a branch here, so a URL-based request to a Roku yields an empty Observable. Roku
     * media goes through the MediaRoku overload instead.
     */
    override fun playMedia(
        url: String,
        mimeType: String,
        title: String,
        description: String,
        icon: String,
        loop: Boolean,
        inPlaylist: Boolean?
    ): Observable<Boolean> {
        return if (_deviceType == DeviceType.CHROMECAST) {
            chromecastRepo.playMedia(url, mimeType, title, description, icon, loop, inPlaylist)
        } else if (_deviceType == DeviceType.SAMSUNG) {
            samsungRepo.playMedia(url, mimeType, title, description, icon, loop, inPlaylist)
        } else if (_deviceType == DeviceType.LG) {
            lgRepo.playMedia(url, mimeType, title, description, icon, loop, inPlaylist)
        } else if (_deviceType == DeviceType.VIZIO) {
            vizioRepo.playMedia(url, mimeType, title, description, icon, loop, inPlaylist)
        } else if (_deviceType == DeviceType.FIRETV) {
            fireTVRepo.playMedia(url, mimeType, title, description, icon, loop, inPlaylist)
        } else if (_deviceType == DeviceType.SONY) {
            sonyRepo.playMedia(url, mimeType, title, description, icon, loop, inPlaylist)
        } else {
            Observable.empty<Boolean>()
        }
    }

    /**
     * Only Samsung is handled. The channel ID and typeSamsung are passed to the smart-view
     * launchApp; every other type gets an empty Observable.
     */
    override fun openChannel(channelID: String, typeSamsung: Int): Observable<Boolean> {
        return if (_deviceType == DeviceType.SAMSUNG) samsungSmart.launchApp(
            channelID,
            typeSamsung
        ) else Observable.empty<Boolean>()
    }

    /**
     * A null broadcast is ignored. Only Samsung, LG and Chromecast receive it; other types do
     * nothing.
     */
    fun connectBroadcast(broadcast: String?) {
        if (broadcast != null) when (_deviceType) {
            DeviceType.SAMSUNG -> samsungRepo.connectBroadcast(broadcast)
            DeviceType.LG -> lgRepo.connectBroadcast(broadcast)
            DeviceType.CHROMECAST -> chromecastRepo.connectBroadcast(broadcast)
            else -> {}
        }
    }

    /**
     * Roku has its own image call. LG reuses playMedia with empty title, description and icon,
     * loop false and inPlaylist true. Any other type returns null rather than an Observable, so
     * callers must check for null.
     */
    fun displayImage(url: String, mineType: String): Observable<Boolean>? {
        return if (_deviceType == DeviceType.ROKU) rokuRepo.displayImage(
            url,
            mineType
        ) else if (_deviceType == DeviceType.LG) lgRepo.playMedia(
            url,
            mineType,
            "",
            "",
            "",
            false,
            true
        ) else null
    }

    /**
     * Only the first call creates and initialises the repository, and later calls are ignored even
     * if they pass another context. The listener is handed over only if setManagerListener ran
     * before this call.
     */
    fun initAllRepositoryContext(context: Context) {
        if (allRepository == null) {
            allRepository = AllRepository(listDevice)
            allRepository!!.initContext(context)
            if (managerListener != null && allRepository != null) {
                allRepository!!.setManagerListener(managerListener!!)
            }
        }
    }

    /**
     * Gives the context to six repositories and to the Vizio manager. AllRepository gets its
     * context only through initAllRepositoryContext.
     */
    override fun initContext(context: Context) {
        rokuRepo.initContext(context)
        chromecastRepo.initContext(context)
        samsungRepo.initContext(context)
        lgRepo.initContext(context)
        vizioRepo.initContext(context)
        fireTVRepo.initContext(context)
        vizioSmart.initContext(context)
    }

    /**
     * Compares the given type string and does not look at _deviceType. LG asks its repository at
     * call time, Samsung and Chromecast always return true, and any other string returns false.
     */
    fun isSupportBrowser(deviceType: String): Boolean {
        return if (deviceType == DeviceType.LG.type) {
            lgRepo.isSupportBrowser
        } else deviceType == DeviceType.SAMSUNG.type || deviceType == DeviceType.CHROMECAST.type
    }

    /**
     * Only Roku and Chromecast support key hold; for any other type the call does nothing.
     * keyRelease below follows the same rule.
     */
    override fun keyHold(command: Command) {
        if (_deviceType == DeviceType.ROKU) {
            rokuRepo.keyHold(command)
        } else if (_deviceType == DeviceType.CHROMECAST) {
            chromecastRepo.keyHold(command)
        }
    }

    override fun keyRelease(command: Command) {
        if (_deviceType == DeviceType.ROKU) {
            rokuRepo.keyRelease(command)
        } else if (_deviceType == DeviceType.CHROMECAST) {
            chromecastRepo.keyRelease(command)
        }
    }

    /**
     * Only the seven repositories are destroyed here. The socket and manager objects taken from
     * their `instance` are left as they are.
     */
    override fun onDestroy() {
        rokuRepo.onDestroy()
        chromecastRepo.onDestroy()
        samsungRepo.onDestroy()
        lgRepo.onDestroy()
        vizioRepo.onDestroy()
        fireTVRepo.onDestroy()
        sonyRepo.onDestroy()
    }

    /**
     * Casts through the Roku socket. The call is ignored unless the current type is ROKU.
     */
    override fun playMedia(mediaRoku: MediaRoku) {
        if (_deviceType == DeviceType.ROKU) {
            rokuSmart.cast(mediaRoku)
        }
    }

    /**
     * Roku toggles through its socket, while Vizio and Sony post PLAY_PAUSE through their
     * repositories. Any other type does nothing.
     */
    override fun playPauseMedia() {
        when (_deviceType) {
            DeviceType.ROKU -> {
                rokuSmart.sendPlayPause()
            }

            DeviceType.VIZIO -> {
                vizioRepo.postCommand(Command.PLAY_PAUSE)
            }

            DeviceType.SONY -> {
                sonyRepo.postCommand(Command.PLAY_PAUSE)
            }

            else -> {}
        }
    }

    /**
     * Vizio and Sony commands go to their manager objects; every other brand listed uses its
     * repository.
     */
    override fun postCommand(command: Command) {
        when (_deviceType) {
            DeviceType.ROKU -> rokuRepo.postCommand(command)
            DeviceType.CHROMECAST -> chromecastRepo.postCommand(command)
            DeviceType.LG -> lgRepo.postCommand(command)
            DeviceType.VIZIO -> vizioSmart.postCommand(command)
            DeviceType.FIRETV -> fireTVRepo.postCommand(command)
            DeviceType.SAMSUNG -> samsungRepo.postCommand(command)
            DeviceType.SONY -> sonyManager.postCommand(command)
            else -> {}
        }
    }

    /**
     * Only Samsung is handled, and the smart-view object receives the string from
     * command.getCommand().
     */
    override fun postSocketCommand(command: SocketCommand) {
        if (_deviceType == DeviceType.SAMSUNG) {
            samsungSmart.postCommand(command.getCommand())
        }
    }

    /**
     * Roku is not a branch, so seeking on a Roku does nothing.
     */
    override fun seek(position: Long) {
        when (_deviceType) {
            DeviceType.CHROMECAST -> chromecastRepo.seek(position)
            DeviceType.LG -> lgRepo.seek(position)
            DeviceType.VIZIO -> vizioRepo.seek(position)
            DeviceType.SAMSUNG -> samsungRepo.seek(position)
            DeviceType.FIRETV -> fireTVRepo.seek(position)
            DeviceType.SONY -> sonyRepo.seek(position)
            else -> {}
        }
    }

    /**
     * Always goes to the Fire TV repository, whatever _deviceType is.
     */
    override fun sendAdbConnect(device: Device): Observable<Boolean> {
        return fireTVRepo.sendAdbConnect(device)
    }

    override fun sendData(data: String) {
        if (_deviceType == DeviceType.CHROMECAST) {
            chromecastRepo.sendData(data)
        }
    }

    /**
     * Each brand takes the key through a different call: the LG repository's pair key, the Vizio
     * manager's pair code and the Sony manager's pre-shared key.
     */
    override fun sendPairKey(key: String) {
        when (_deviceType) {
            DeviceType.LG -> lgRepo.sendPairKey(key)
            DeviceType.VIZIO -> vizioSmart.sendPairCode(key)
            DeviceType.SONY -> sonyManager.sendPreSharedKey(key)
            else -> {}
        }
    }

    /**
     * The nullable text is passed through unchanged. Sony uses its manager, other brands their
     * repositories, and Samsung does nothing.
     */
    override fun sendText(text: String?) {
        when (_deviceType) {
            DeviceType.ROKU -> rokuRepo.sendText(text)
            DeviceType.CHROMECAST -> chromecastRepo.sendText(text)
            DeviceType.LG -> lgRepo.sendText(text)
            DeviceType.VIZIO -> vizioRepo.sendText(text)
            DeviceType.FIRETV -> fireTVRepo.sendText(text)
            DeviceType.SONY -> sonyManager.sendText(text)
            else -> {}
        }
    }

    /**
     * Six repositories receive the API; the Sony repository is not among them.
     */
    override fun setFlutterApi(flutterApi: Community.Api) {
        chromecastRepo.setFlutterApi(flutterApi)
        rokuRepo.setFlutterApi(flutterApi)
        samsungRepo.setFlutterApi(flutterApi)
        lgRepo.setFlutterApi(flutterApi)
        vizioRepo.setFlutterApi(flutterApi)
        fireTVRepo.setFlutterApi(flutterApi)
    }

    /**
     * Stores the listener for a later AllRepository and forwards it to repositories and shared
     * objects. An AllRepository that already exists is not updated here.
     */
    override fun setManagerListener(managerListener: Community.ManagerListener) {
        this.managerListener = managerListener
        lgRepo.setManagerListener(managerListener)
        rokuSmart.setManagerListener(managerListener)
        fireTVRepo.setManagerListener(managerListener)
        samsungRepo.setManagerListener(managerListener)
        samsungSmart.setManagerListener(managerListener)
        chromecastRepo.setManagerListener(managerListener)
        vizioRepo.setManagerListener(managerListener)
        vizioSmart.setManagerListener(managerListener)
        sonyManager.setManagerListener(managerListener)
        sonyRepo.setManagerListener(managerListener)
    }

    override fun setVolume(volume: Float) {
        when (_deviceType) {
            DeviceType.CHROMECAST -> chromecastRepo.setVolume(volume)
            DeviceType.LG -> lgRepo.setVolume(volume)
            DeviceType.VIZIO -> vizioRepo.setVolume(volume)
            DeviceType.SAMSUNG -> samsungRepo.setVolume(volume)
            DeviceType.SONY -> sonyRepo.setVolume(volume)
            else -> {}
        }
    }

    /**
     * Roku has no broadcast call of its own, so it both closes media through the repository and
     * stops media on the socket.
     */
    fun stopBroadcast() {
        when(_deviceType){
            DeviceType.SAMSUNG -> samsungRepo.stopBroadcast()
            DeviceType.LG -> lgRepo.stopBroadcast()
            DeviceType.CHROMECAST -> chromecastRepo.stopBroadcast()
            DeviceType.ROKU -> {
                rokuRepo.closeMedia()
                rokuSmart.stopMedia()
            }
            else -> {}
        }
    }

    /**
     * Stops discovery on every repository whatever _deviceType is. AllRepository is stopped only
     * if it has been created.
     */
    override fun stopDiscover() {
        chromecastRepo.stopDiscover()
        rokuRepo.stopDiscover()
        samsungRepo.stopDiscover()
        lgRepo.stopDiscover()
        vizioRepo.stopDiscover()
        fireTVRepo.stopDiscover()
        fireTVRepo.stopDiscover()
        allRepository?.stopDiscover()
    }
}
