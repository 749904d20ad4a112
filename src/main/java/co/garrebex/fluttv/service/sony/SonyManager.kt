/*
 * Controls one Sony TV over HTTP through SonyService. connect configures the service with the
 * device address and a stored token, then either checks that token or asks the listener to pair.
 * After a token passes the check, the TV's app list is turned into channels, cached in listTVApp
 * and sent to the listener. A 403 from most requests clears the stored token and calls connect
 * again, which leads back to pairing. Requests are launched in new IO coroutines, so listener
 * callbacks and Observable emissions happen on background threads.
 */
package co.garrebex.fluttv.service.sony

import android.content.Context
import co.garrebex.fluttv.community.Channel
import co.garrebex.fluttv.community.Command
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.community.toTVApp
import co.garrebex.fluttv.service.sony.data.SonyApp
import co.garrebex.fluttv.service.sony.data.SonyCommand
import co.garrebex.fluttv.service.sony.data.SonyResponse
import co.garrebex.fluttv.service.sony.data.toChannel
import co.garrebex.fluttv.service.sony.network.SonyService
import co.garrebex.fluttv.storage.MLConnectSDKStorage
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import io.reactivex.rxjava3.core.Observable
import timber.log.Timber

class SonyManager {
    /**
     * The device last passed to connect. The 403 handlers and sendPreSharedKey reconnect to it,
     * and they do nothing while it is null.
     */
    var deviceSelected: Device? = null
    private var listSonyApp: List<SonyApp>? = null
    /**
     * Stays null until getAppTv gets a 200 reply, and connect resets it so a new TV never shows
     * the previous TV's apps.
     */
    private var listTVApp: List<Channel>? = null

    /**
     * Only the first initContext call stores its context. Later calls are ignored, even with a
     * different context.
     */
    private var wasInitialized = false

    private var context: Context? = null

    /**
     * Set only by connect when the address is not blank. Reading it before that throws.
     */
    private lateinit var url: String
    private var DEVICE_NAME: String = "MAL_Device"
    private var DEVICE_ID: String? = null
    private val gson = Gson()
    private var PAIRING_REQ_TOKEN: Int? = null
    private var authToken: String? = null

    private var managerListener: Community.ManagerListener? = null

    fun initContext(context: Context) {
        if (wasInitialized) {
            return
        }

        this.context = context
        wasInitialized = true
    }

    /**
     * Uses setPowerStatus(true) as the token probe. Any status other than 403 counts as accepted,
     * so a 500 reply still loads apps and reports the device as allowed.
     */
    private fun checkTokenExist() {
        CoroutineScope(IO).launch {
            runCatching {
                SonyService.instance.setPowerStatus(true)
            }.onSuccess { res ->
                if (res.code() != 403) {
                    Timber.tag(TAG)
                    Timber.d("Check Token Success ${res.code()}")
                    deviceSelected?.let { device ->
                        getAppTv()
                        managerListener?.notifyAllowConnect(device)
                    }
                } else {
                    // The stored token was rejected: clear it and pair again
                    MLConnectSDKStorage.instance.setSonyToken("")
                    deviceSelected?.let { device ->
                        managerListener?.notifyConnectionFailed(res.message())
                        // The token was just cleared, so this connect finds it blank and calls
                        // notifyPairRequire instead of probing again.
                        connect(device)
                    }
                }
            }.onFailure {
                Timber.tag(TAG)
                Timber.d("Detail fail %s", it.message)
                managerListener?.notifyConnectionFailed(it.message ?: "")
            }
        }
    }

    private fun getAppTv() {
        CoroutineScope(IO).launch {
            runCatching {
                SonyService.instance.getSonyApp()
            }.onSuccess { res ->
                if (res.code() != 403) {
                    if (res.code() == 200) {
                        // Only the first element of result is read, as a list of maps. A missing
                        // key gives the text "null": with no "icon" entry, get returns null and
                        // null.toString() is "null".
                        listSonyApp = res.body()?.result?.firstOrNull()?.map {
                            SonyApp(
                                it?.get("title").toString(),
                                it?.get("uri").toString(),
                                it?.get("icon").toString()
                            )
                        }

                        listTVApp = listSonyApp?.map { tvApp ->
                            tvApp.toChannel()
                        }
                        // Each channel is announced separately. Status codes other than 200 and
                        // 403 leave both lists unchanged and notify nothing.
                        listTVApp?.forEach { item ->
                            managerListener?.notifyChannelFound(item.toTVApp())
                        }
                        Timber.tag(TAG)
                        Timber.i("Tv App ${listTVApp.toString()}")
                    }
                } else {
                    MLConnectSDKStorage.instance.setSonyToken("")
                    deviceSelected?.let { device ->
                        connect(device)
                    }
                }
            }.onFailure {
                Timber.tag(TAG)
                Timber.d("Detail fail %s", it.message)
            }
        }
    }

    /**
     * Success here only means launchApp did not throw. The HTTP status is never checked, so a
     * refused launch still calls onSuccess.
     */
    private fun openChannel(channelID: String, onSuccess: () -> Unit, onFailure: () -> Unit) {
        CoroutineScope(IO).launch {
            runCatching {
                SonyService.instance.launchApp(channelID)
            }.onSuccess {
                Timber.tag(TAG)
                Timber.d("Open app success")
                onSuccess()
            }.onFailure {
                Timber.tag(TAG)
                Timber.d("Detail fail %s", it.message)
                onFailure()
            }
        }
    }

    /**
     * A blank address returns after deviceSelected and listTVApp have been reset but before url is
     * set, so no service configuration happens.
     */
    suspend fun connect(device: Device) {
        DEVICE_ID = "Maple_123456"
        deviceSelected = device
        // The apps read from the TV connected before are not this one's.
        listTVApp = null
        if (device.address.isBlank()) {
            return
        }
        url = "http://" + device.address
        Timber.tag(TAG)
        Timber.d("Url connect: $url")

        // first() suspends until the token flow emits, then uses that single value.
        val token = MLConnectSDKStorage.instance.sonyToken.first()
        if (!token.isBlank()) {
            authToken = token
            SonyService.instance.configService(url, authToken)
            checkTokenExist()
        } else {
            SonyService.instance.configService(url, null)
            // Integer.MAX_VALUE is the value passed for every pairing request. The code the user
            // then enters arrives through sendPreSharedKey.
            managerListener?.notifyPairRequire(Integer.MAX_VALUE)
        }
    }

    /**
     * Until getAppTv has stored a list, the emitter only completes.
     */
    fun listChannel(): Observable<List<Any>> {
        Timber.tag(TAG)
        Timber.d("listChannel : ${listTVApp?.size}")
        // The lambda runs at subscription, so each subscriber sees listTVApp as it is then, not as
        // it was when listChannel was called.
        return Observable.create<List<Any>> { emitter ->
            listTVApp?.let { channelList ->
                emitter.onNext(channelList)
            }
            emitter.onComplete()
        }
    }

    fun openChannel(channelID: String): Observable<Boolean> {
        // Each subscription launches the app again. It emits one Boolean and then completes, from
        // the IO coroutine's thread.
        return Observable.create<Boolean> { emitter ->
            openChannel(
                channelID,
                {
                    emitter.onNext(true)
                    emitter.onComplete()
                },
                {
                    emitter.onNext(false)
                    emitter.onComplete()
                }
            )
        }
    }

    fun postCommand(command: Command) {
        // Commands without a branch here map to null, and KEY_HDMI always selects the first HDMI
        // input.
        val keyCode = when (command) {
            Command.POWER -> SonyCommand.Power
            Command.BACK -> SonyCommand.Back
            Command.HOME -> SonyCommand.Home
            Command.VOLUME_UP -> SonyCommand.VolumeUp
            Command.VOLUME_DOWN -> SonyCommand.VolumeDown
            Command.CH_UP -> SonyCommand.ChannelUp
            Command.CH_DOWN -> SonyCommand.ChannelDown
            Command.MUTE -> SonyCommand.Mute
            Command.SEEK_BACKWARD -> SonyCommand.Prev
            Command.PLAY -> SonyCommand.Play
            Command.PAUSE -> SonyCommand.Pause
            Command.SEEK_FORWARD -> SonyCommand.Next
            Command.KEY_NUMBER_0 -> SonyCommand.Num0
            Command.KEY_NUMBER_1 -> SonyCommand.Num1
            Command.KEY_NUMBER_2 -> SonyCommand.Num2
            Command.KEY_NUMBER_3 -> SonyCommand.Num3
            Command.KEY_NUMBER_4 -> SonyCommand.Num4
            Command.KEY_NUMBER_5 -> SonyCommand.Num5
            Command.KEY_NUMBER_6 -> SonyCommand.Num6
            Command.KEY_NUMBER_7 -> SonyCommand.Num7
            Command.KEY_NUMBER_8 -> SonyCommand.Num8
            Command.KEY_NUMBER_9 -> SonyCommand.Num9
            Command.DOT -> SonyCommand.Dot
            Command.KEY_RED -> SonyCommand.Red
            Command.KEY_GREEN -> SonyCommand.Green
            Command.KEY_YELLOW -> SonyCommand.Yellow
            Command.KEY_BLUE -> SonyCommand.Blue
            Command.KEY_INPUT -> SonyCommand.Input
            Command.KEY_HDMI -> SonyCommand.Hdmi1
            Command.KEY_GUIDE -> SonyCommand.Help
            Command.UP -> SonyCommand.Up
            Command.DOWN -> SonyCommand.Down
            Command.LEFT -> SonyCommand.Left
            Command.RIGHT -> SonyCommand.Right
            Command.OK -> SonyCommand.Confirm
            Command.KEY_TV -> SonyCommand.TV
            Command.KEY_VOICE -> SonyCommand.Rec
            Command.APP -> SonyCommand.ApplicationLauncher
            Command.SETTING -> SonyCommand.ActionMenu
            Command.JUMP -> SonyCommand.Jump
            Command.KEYBOARD -> SonyCommand.OneTouchView
            else -> null
        }
        CoroutineScope(IO).launch {
            runCatching {
                // With a null keyCode no request is sent and res is null. Since null != 403, the
                // log reads "KeyCommand null-null".
                keyCode?.let {
                    SonyService.instance.keyCommand(keyCode)
                }
            }.onSuccess { res ->
                if (res?.code() != 403) {
                    Timber.tag(TAG)
                    Timber.d("KeyCommand ${res?.code()}-${keyCode?.name}")
                } else {
                    MLConnectSDKStorage.instance.setSonyToken("")
                    deviceSelected?.let { device ->
                        connect(device)
                    }
                }
            }.onFailure {
                Timber.tag(TAG)
                Timber.d("Detail fail %s", it.message)
            }
        }
    }

    fun setManagerListener(managerListener: Community.ManagerListener) {
        this.managerListener = managerListener
    }

    /**
     * The entered code is stored as the token, so connect then probes with it. A wrong code gets a
     * 403, which clears it and asks for pairing again.
     */
    fun sendPreSharedKey(code: String) {
        CoroutineScope(IO).launch {
            MLConnectSDKStorage.instance.setSonyToken(code)
            deviceSelected?.let { device ->
                connect(device)
            }
        }
    }

    fun sendText(text: String?) {
        CoroutineScope(IO).launch {
            runCatching {
                // A null text is sent as an empty string. Only a 200 reply is logged, and other
                // non-403 replies are ignored.
                SonyService.instance.sendText(text ?: "")
            }.onSuccess { res ->
                if (res.code() != 403) {
                    if (res.code() == 200) {
                        Timber.tag(TAG)
                        Timber.i("Send text \"$text\" success")
                    }
                } else {
                    MLConnectSDKStorage.instance.setSonyToken("")
                    deviceSelected?.let { device ->
                        connect(device)
                    }
                }
            }.onFailure {
                Timber.tag(TAG)
                Timber.d("Detail fail %s", it.message)
            }
        }
    }

    companion object {
        val PORT: Int = 37944
        val TAG: String = "SonyManager"

        /**
         * A single shared instance. Its state is written from IO coroutines and read from callers'
         * threads without synchronization.
         */
        val instance = SonyManager()
    }
}
