/*
 * Controls a Vizio TV over HTTPS through VizioService. connect records the device and builds the
 * URL, then probes a stored auth token with a key press or, if none is stored, starts PIN pairing.
 * In both cases it loads the app lists from assets. Pairing runs startPairing, then the listener's
 * PIN prompt, then sendPairCode, which stores the auth token. A BLOCKED start goes through
 * cancelPair, which restarts pairing if the cancel succeeds. postCommand either launches an app by
 * availability id or sends one keypress, and a 403 reply clears the token and reconnects. Fields
 * such as DEVICE_ID, url, the pairing token and the app lists are shared by coroutines launched on
 * Dispatchers.IO. Results reach callers through the ManagerListener or the returned Observables.
 */
package co.garrebex.fluttv.service.vizio

import android.content.Context
import co.garrebex.fluttv.community.Channel
import co.garrebex.fluttv.community.Command
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.service.vizio.data.AppAvailability
import co.garrebex.fluttv.service.vizio.data.AppValue
import co.garrebex.fluttv.service.vizio.data.AppVizioRequest
import co.garrebex.fluttv.service.vizio.data.CommandRqt
import co.garrebex.fluttv.service.vizio.data.KeyList
import co.garrebex.fluttv.service.vizio.data.StartRequest
import co.garrebex.fluttv.service.vizio.data.VizioApp
import co.garrebex.fluttv.service.vizio.data.toChannel
import co.garrebex.fluttv.service.vizio.network.VizioService
import co.garrebex.fluttv.storage.MLConnectSDKStorage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import timber.log.Timber

/**
 * Picks length characters independently from letters and digits. A length of zero or less gives an
 * empty string, since the range 1..length is then empty.
 */
internal fun generateRandomString(length: Int) : String {
    val allowedChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    return (1..length)
        .map { allowedChars.random() }
        .joinToString("")
}
/**
 * Sizes the buffer from available(), reads the asset once and decodes it as UTF-8.
 * AssetManager.open throws if the file is missing.
 */
internal fun loadJSONFromAsset(fileName: String, context: Context): String {
    val assetManager = context.assets
    val inputStream = assetManager.open(fileName)
    val size = inputStream.available()
    val buffer = ByteArray(size)
    inputStream.read(buffer)
    inputStream.close()
    return String(buffer, Charsets.UTF_8)
}

class VizioManager {

    /**
     * instance is the shared manager. PORT is the port that the 403 handlers pass back into
     * connect.
     */
    companion object {
        val TAG: String = "VizioManager"
        val instance = VizioManager()
        val PORT: Int = 7345
    }

    /**
     * Set only by initContext. getAppTv reads it, so initContext must run before connect.
     */
    private lateinit var context: Context
    private var DEVICE_NAME: String = "MAL_Device"
    /**
     * Assigned in connect. cancelPair, startPairing and sendPairCode read it, so they depend on
     * connect having run first.
     */
    private lateinit var DEVICE_ID: String
    /**
     * Set by startPairing when the TV returns a request token. sendPairCode does nothing while
     * this is null.
     */
    private var PAIRING_REQ_TOKEN: Int? = null
    private var authToken: String? = null
    /**
     * Built in connect. sendPairCode reuses it when it reconfigures the service with the new auth
     * token.
     */
    private lateinit var url: String
    private var managerListener: Community.ManagerListener? = null
    private var deviceSelected: Device? = null
    /**
     * Makes initContext keep the first context it receives.
     */
    private var wasInitialized = false
    private val gson = Gson()
    /**
     * These three lists stay null until getAppTv's coroutine finishes, so a call made just after
     * connect may still see null.
     */
    private var listVizioApp: List<VizioApp>? = null
    private var listAvailabilityApp: List<AppAvailability>? = null
    private var listTVApp: List<Channel>? = null

    /**
     * Emits the current channel list once and then completes. If the list is still null, the
     * Observable completes without emitting.
     */
    fun listChannel(): Observable<List<Any>> {
        Timber.tag(TAG)
        Timber.d("listChannel : ${listTVApp?.size}")
        return Observable.create<List<Any>> { emitter ->
            listTVApp?.let { emitter.onNext(it) }
            emitter.onComplete()
        }
    }

    /**
     * Parses the chipset's appTypePayload as AppValue and posts it as an app launch request.
     */
    fun openChannel(channelID: String): Observable<Boolean> {
        return Observable.create<Boolean> { emitter ->
            CoroutineScope(Dispatchers.IO).launch {
                // A null list, an id with no entry in the list, a missing chipset or a blank
                // payload emits false.
                val data = listAvailabilityApp?.firstOrNull { it.id == channelID }?.chipsets?.x?.firstOrNull()?.appTypePayload
                if (data.isNullOrBlank()) {
                    emitter.onNext(false)
                    emitter.onComplete()
                    return@launch
                }
                // A payload that Gson cannot parse ends the stream with an error instead of false.
                // tryOnError avoids throwing when the subscriber has already disposed.
                val appValue = runCatching { gson.fromJson(data, AppValue::class.java) }
                    .getOrElse {
                        emitter.tryOnError(it)
                        return@launch
                    }
                val request = AppVizioRequest(appValue)
                runCatching { VizioService.getInstance().vizioClient.appLaunch(request) }
                    .onSuccess {
                        Timber.tag(TAG)
                        Timber.d("Open app success")
                    }
                    .onFailure {
                        Timber.tag(TAG)
                        Timber.d("Detail fail %s", it.message)
                    }
                // true means only that a launch was attempted. A failed appLaunch is logged and
                // still reaches this line.
                emitter.onNext(true)
                emitter.onComplete()
            }
        }
    }

    /**
     * Sends a pairing cancel with a fixed PIN and the stored request token. A SUCCESS result
     * starts pairing again, so a BLOCKED start resolves as startPairing, then cancelPair, then
     * startPairing.
     */
    private fun cancelPair() {
        CoroutineScope(Dispatchers.IO).launch {
            val request = StartRequest(
                deviceId = DEVICE_ID,
                type = 1,
                pin = "1111",
                token = MLConnectSDKStorage.instance.pairingReqToken.first()
            )
            runCatching { VizioService.getInstance().vizioClient.pairingCancel(request) }
                .onSuccess { response ->
                    response.body()?.let {
                        // The raw body is parsed by hand, and only STATUS.RESULT is checked.
                        val jsonObj = JSONObject(it.string())
                        val status = jsonObj.getJSONObject("STATUS")
                        if (status.getString("RESULT") == PairingStatus.Success.value) {
                            startPairing()
                        }
                        Timber.tag(TAG)
                        Timber.d("Cancel pair: $it")
                    }
                }
                .onFailure {
                    Timber.tag(TAG)
                    Timber.d("Detail fail %s", it.message)
                }
        }
    }

    // Probes the stored token with a volume-up key press; on success the press is undone.
    private fun checkTokenExist() {
        // Codeset 5, code 1 is the same key that postCommand sends for VOLUME_UP.
        val request = CommandRqt(
            arrayListOf(keyCommand(5, 1))
        )
        CoroutineScope(Dispatchers.IO).launch {
            runCatching { VizioService.getInstance().vizioClient.keyCommand(request) }
                .onSuccess { response ->
                    if (response.code() != 403) {
                        postCommand(Command.VOLUME_DOWN)
                        Timber.tag(TAG)
                        Timber.d("Cancel Command success")
                        deviceSelected?.let { managerListener?.notifyAllowConnect(it) }
                    } else {
                        // Clearing the token makes the repeated connect see a blank value and take
                        // the pairing path.
                        MLConnectSDKStorage.instance.setVizioToken("")
                        deviceSelected?.let { connect(it, PORT) }
                    }
                }
                .onFailure {
                    Timber.tag(TAG)
                    Timber.d("Detail fail %s", it.message)
                    // A transport failure is reported with its message, or with an empty string if
                    // the message is null.
                    managerListener?.notifyConnectionFailed(it.message ?: "")
                }
        }
    }

    /**
     * Fills the three app lists from two bundled JSON assets on the IO dispatcher. listTVApp is
     * the VizioApp list with each entry converted through toChannel.
     */
    private fun getAppTv() {
        CoroutineScope(Dispatchers.IO).launch {
            val jsonApp = loadJSONFromAsset("vizio_apps.json", context)
            val jsonAppAvailability = loadJSONFromAsset("vizio_apps_availability.json", context)
            // TypeTokens carry the List element types, which would otherwise be erased at runtime
            // and leave Gson unable to build VizioApp or AppAvailability objects.
            val typeVizioApp = object : TypeToken<List<VizioApp>>() {}.type
            val typeAvailabilityApp = object : TypeToken<List<AppAvailability>>() {}.type
            listVizioApp = gson.fromJson(jsonApp, typeVizioApp)
            listAvailabilityApp = gson.fromJson(jsonAppAvailability, typeAvailabilityApp)
            listTVApp = listVizioApp?.map { it.toChannel() }?.toMutableList()
        }
    }

    /**
     * The order differs from KeyList's. For example, keyCommand(5, 1) gives CODESET 5 and CODE 1
     * with ACTION KEYPRESS.
     */
    private fun keyCommand(codeSet: Int, code: Int): KeyList {
        return KeyList("KEYPRESS", code, codeSet)
    }

    /**
     * Does the same lookup and launch as openChannel, but only logs results. A missing or blank
     * payload does nothing.
     */
    private fun openAppKeyboard(channelID: String) {
        CoroutineScope(Dispatchers.IO).launch {
            val data = listAvailabilityApp?.firstOrNull { it.id == channelID }?.chipsets?.x?.firstOrNull()?.appTypePayload
            if (!data.isNullOrBlank()) {
                val appValue = runCatching { gson.fromJson(data, AppValue::class.java) }
                    .getOrElse {
                        Timber.tag(TAG)
                        Timber.d("Detail fail %s", it.message)
                        return@launch
                    }
                val request = AppVizioRequest(appValue)
                runCatching { VizioService.getInstance().vizioClient.appLaunch(request) }
                    .onSuccess {
                        Timber.tag(TAG)
                        Timber.d("Open app success")
                    }
                    .onFailure {
                        Timber.tag(TAG)
                        Timber.d("Detail fail %s", it.message)
                    }
            }
        }
    }

    /**
     * Only the first call takes effect, and later contexts are ignored.
     */
    fun initContext(context: Context) {
        if (wasInitialized) {
            return
        }
        this.context = context
        wasInitialized = true
    }

    /**
     * App keys are mapped to availability ids and launched as apps. For example, KEY_NETFLIX
     * becomes "34" and goes to openAppKeyboard, skipping the keypress path.
     */
    fun postCommand(command: Command) {
        val id  = when (command) {
            Command.KEY_PRIME_VIDEO -> "33"
            Command.KEY_NETFLIX -> "34"
            Command.KEY_VUDU -> "6"
            Command.KEY_HULU -> "19"
            Command.KEY_XUMO -> "27"
            Command.KEY_IHEART_RADIO -> "11"
            else -> null
        }
        if (id != null) {
            openAppKeyboard(id)
            return
        }
        // Commands with no mapping fall to codeset 0, code 0. HOME and EXIT send the same key.
        val code = when (command) {
            Command.HOME -> {keyCommand(4, 3)}
            Command.BACK -> {keyCommand(4, 0)}
            Command.OK -> {keyCommand(3, 2)}
            Command.UP -> {keyCommand(3, 8)}
            Command.DOWN -> {keyCommand(3, 0)}
            Command.LEFT -> {keyCommand(3, 1)}
            Command.RIGHT -> {keyCommand(3, 7)}
            Command.EXIT -> {keyCommand(4, 3)}
            Command.MUTE -> {keyCommand(5, 4)}
            Command.POWER -> {keyCommand(11, 2)}
            Command.VOLUME_UP -> {keyCommand(5, 1)}
            Command.VOLUME_DOWN -> {keyCommand(5, 0)}
            Command.CH_UP -> {keyCommand(8, 1)}
            Command.CH_DOWN -> {keyCommand(8, 0)}
            Command.KEY_CC -> keyCommand(13, 1)
            Command.KEY_PIC -> keyCommand(6, 0)
            Command.KEY_MINUS -> keyCommand(0, 45)
            Command.KEY_INPUT -> keyCommand(7, 1)
            Command.KEY_RELOAD -> keyCommand(8, 2)
            Command.KEY_WIDE -> keyCommand(6, 2)
            Command.KEY_NUMBER_0 -> keyCommand(0, 48)
            Command.KEY_NUMBER_1 -> keyCommand(0, 49)
            Command.KEY_NUMBER_2 -> keyCommand(0, 50)
            Command.KEY_NUMBER_3 -> keyCommand(0, 51)
            Command.KEY_NUMBER_4 -> keyCommand(0, 52)
            Command.KEY_NUMBER_5 -> keyCommand(0, 53)
            Command.KEY_NUMBER_6 -> keyCommand(0, 54)
            Command.KEY_NUMBER_7 -> keyCommand(0, 55)
            Command.KEY_NUMBER_8 -> keyCommand(0, 56)
            Command.KEY_NUMBER_9 -> keyCommand(0, 57)
            Command.KEY_MENU -> keyCommand(4, 8)
            else -> keyCommand(0, 0)
        }
        // Each call sends a KEYLIST holding exactly one key.
        val request = CommandRqt(arrayListOf(code))
        CoroutineScope(Dispatchers.IO).launch {
            runCatching { VizioService.getInstance().vizioClient.keyCommand(request) }
                .onSuccess { response ->
                    if (response.code() != 403) {
                        Timber.tag(TAG)
                        Timber.d("Cancel Command success")
                    } else {
                        MLConnectSDKStorage.instance.setVizioToken("")
                        deviceSelected?.let { connect(it, PORT) }
                        managerListener?.reconnect()
                    }
                }
                .onFailure {
                    Timber.tag(TAG)
                    Timber.d("Detail fail %s", it.message)
                }
        }
    }

    /**
     * A BLOCKED status hands off to cancelPair. Otherwise a returned request token is saved both
     * to storage and to PAIRING_REQ_TOKEN, and the listener is asked for a PIN. A reply without an
     * ITEM triggers no prompt.
     */
    private fun startPairing() {
        CoroutineScope(Dispatchers.IO).launch {
            val request = StartRequest(DEVICE_NAME, DEVICE_ID)
            runCatching { VizioService.getInstance().vizioClient.pairingStart(request) }
                .onSuccess { response ->
                    val pairingToken = response.body()?.sTATUS?.result
                    if (pairingToken == PairingStatus.Blocked.value) {
                        cancelPair()
                    } else {
                        val pairing = response.body()?.iTEM?.pAIRINGREQTOKEN
                        if (pairing != null) {
                            MLConnectSDKStorage.instance.setPairingReqToken(pairing)
                            PAIRING_REQ_TOKEN = pairing
                            managerListener?.notifyPairRequire(4)
                        }
                        Timber.tag(TAG)
                        Timber.d("Token  %s", response.body()?.iTEM?.pAIRINGREQTOKEN)
                    }
                }
                .onFailure {
                    Timber.tag(TAG)
                    Timber.d("Detail fail %s", it.message)
                }
        }
    }

    /**
     * deviceSelected is set before the blank-address check. A blank address therefore leaves the
     * device recorded but no URL, no token check and no app lists.
     */
    suspend fun connect(device: Device, port: Int) {
        DEVICE_ID = "Remote_123456"
        deviceSelected = device
        val ip = device.address
        if (ip.isBlank()) return
        // The device address and port are joined into the HTTPS base URL that every VizioService
        // call uses.
        url = "https://$ip:$port"
        Timber.tag(TAG)
        Timber.d("Url connect: $url")
        // Only the current stored token is read. A non-blank token is probed with checkTokenExist,
        // and a blank one starts pairing.
        MLConnectSDKStorage.instance.vizioToken.first().let {
            if (it.isNotBlank()) {
                authToken = it
                VizioService.getInstance().configService(url, authToken)
                checkTokenExist()
            } else {
                VizioService.getInstance().configService(url, null)
                startPairing()
            }
        }
        // Runs on both token paths, but it launches its own coroutine, so connect returns before
        // the lists are filled.
        getAppTv()
    }

    /**
     * Sends the user's PIN together with the request token from startPairing. It is a no-op until
     * that token exists.
     */
    fun sendPairCode(code: String) {
        if (PAIRING_REQ_TOKEN != null) {
            CoroutineScope(Dispatchers.IO).launch {
                val request = StartRequest(
                    deviceId = DEVICE_ID,
                    type = 1,
                    pin = code,
                    token = PAIRING_REQ_TOKEN
                )
                runCatching { VizioService.getInstance().vizioClient.pairingPair(request) }
                    .onSuccess { response ->
                        response.body()?.let {
                            val jsonObj = JSONObject(it.string())
                            val status = jsonObj.getJSONObject("STATUS")
                            if (status.getString("RESULT") == PairingStatus.Success.value) {
                                // AUTH_TOKEN is read only after a SUCCESS result. It is then
                                // stored, used to reconfigure the service and reported to the
                                // listener as an allowed connection.
                                authToken =
                                    jsonObj.getJSONObject("ITEM")
                                        .getString("AUTH_TOKEN")
                                if (!authToken.isNullOrBlank()) {
                                    Timber.tag(TAG)
                                    Timber.d("authToken received")
                                    MLConnectSDKStorage.instance.setVizioToken(authToken!!)
                                    VizioService.getInstance().configService(url, authToken)
                                    deviceSelected?.let { device -> managerListener?.notifyAllowConnect(device) }
                                }
                            } else {
                                // Only BLOCKED and DENIED reach the listener, with the TV's DETAIL
                                // text. Any other result, such as TOO_MANY_PAIRED_DEVICES, is
                                // dropped silently.
                                when (status.getString("RESULT")) {
                                    PairingStatus.Blocked.value -> managerListener?.notifyError(status.getString("DETAIL"))
                                    PairingStatus.Denied.value -> managerListener?.notifyError(status.getString("DETAIL"))
                                }
                            }
                        }
                    }
                    .onFailure {
                        Timber.tag(TAG)
                        Timber.d("Detail fail %s", it.message)
                    }
            }
        }
    }

    /**
     * Replaces any previous listener, so every later notification goes only to the latest one.
     */
    fun setManagerListener(managerListener: Community.ManagerListener) {
        this.managerListener = managerListener
    }
}
