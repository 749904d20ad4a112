package co.garrebex.fluttv.service.samsung

import android.util.Base64
import android.util.Log
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.error.ChannelOpenException
import co.garrebex.fluttv.service.TvCertificateTrust
import co.garrebex.fluttv.service.samsung.client.ClientSamSung
import co.garrebex.fluttv.service.samsung.data.TVSamsung
import co.garrebex.fluttv.storage.MLConnectSDKStorage
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Observable
import java.net.URI
import java.net.URLEncoder
import javax.net.ssl.SSLParameters
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import org.json.JSONObject

/**
 * The Samsung TV's remote-control channel, a WebSocket to
 * wss://<tv>:8002/api/v2/channels/samsung.remote.control. The TV asks its user to allow a new
 * remote; once allowed it sends ms.channel.connect with a token, which is stored and sent with
 * every later connection so the TV does not ask again. Keys go as ms.remote.control, app launches
 * and the list of installed apps as ms.channel.emit events.
 */
class SamsungSmartViewService private constructor() {

    companion object {
        val instance = SamsungSmartViewService()

        const val PORT = 8002
        private const val TAG = "SamsungSmartViewService"

        /** The app_type of an installed app that opens by deep link; others launch natively. */
        private const val APP_TYPE_DEEP_LINK = 2
    }

    private val gson = Gson()
    private var managerListener: Community.ManagerListener? = null
    private var socket: WebSocketClient? = null
    private var device: Device? = null

    fun setManagerListener(managerListener: Community.ManagerListener) {
        this.managerListener = managerListener
    }

    /**
     * Opens the channel under the given remote name, with the stored token when there is one. The
     * TV's answer arrives later, on the socket's thread.
     */
    suspend fun connect(device: Device, name: String) {
        disconnect()
        this.device = device
        val token = MLConnectSDKStorage.instance.samsungToken.first()
        val encodedName = Base64.encodeToString(name.toByteArray(), Base64.NO_WRAP)
        val uri = URI(
            "wss://${device.address}:$PORT/api/v2/channels/samsung.remote.control?name=" +
                URLEncoder.encode(encodedName, "UTF-8") +
                (if (token.isNotBlank()) "&token=" + URLEncoder.encode(token, "UTF-8") else "")
        )
        val client = object : WebSocketClient(uri) {
            override fun onSetSSLParameters(sslParameters: SSLParameters?) {
                // The TV's certificate names no host.
            }

            override fun onOpen(handshakedata: ServerHandshake?) {
                Log.d(TAG, "onOpen: $uri")
            }

            override fun onMessage(message: String) {
                receive(device, message)
            }

            override fun onClose(code: Int, reason: String?, remote: Boolean) {
                Log.d(TAG, "onClose: $code $reason")
            }

            override fun onError(ex: Exception) {
                Log.e(TAG, "onError: $ex")
                managerListener?.notifyConnectionFailed(ex.message)
            }
        }
        client.setSocketFactory(TvCertificateTrust.socketFactory)
        socket = client
        client.connect()
    }

    private fun receive(device: Device, message: String) {
        val json = JSONObject(message)
        when (json.optString("event")) {
            "ms.channel.connect" -> {
                val connect = gson.fromJson(message, ClientSamSung::class.java)
                // The TV names this remote by the id it gave it; its token lets it in next time.
                val token = connect.data.clients.firstOrNull { it.id == connect.data.id }?.attributes?.token
                if (!token.isNullOrBlank()) {
                    CoroutineScope(Dispatchers.IO).launch {
                        MLConnectSDKStorage.instance.setSamsungToken(token)
                    }
                }
                managerListener?.notifyAllowConnect(device)
                emit("ed.installedApp.get", null)
            }

            "ed.installedApp.get" -> {
                val apps = json.getJSONObject("data").getJSONArray("data")
                for (i in 0 until apps.length()) {
                    val item = apps.getJSONObject(i)
                    val app = TVSamsung(
                        item.getString("appId"),
                        item.optInt("app_type"),
                        item.optString("icon"),
                        item.optInt("is_lock"),
                        item.optString("name")
                    )
                    managerListener?.notifyChannelFound(
                        Community.TVApp(app.appId, app.name, app.icon, app.appType)
                    )
                }
            }

            "ms.channel.unauthorized" -> {
                managerListener?.notifyConnectionFailed("The TV did not allow this remote")
            }

            else -> Log.d(TAG, "message: $message")
        }
    }

    fun disconnect() {
        socket?.close()
        socket = null
        device = null
    }

    /**
     * Sends one press of a remote key, such as KEY_HOME.
     */
    fun postCommand(command: String) {
        val params = JSONObject()
            .put("Cmd", "Click")
            .put("DataOfCmd", command)
            .put("Option", "false")
            .put("TypeOfRemote", "SendRemoteKey")
        send(JSONObject().put("method", "ms.remote.control").put("params", params))
    }

    /**
     * Launches an installed app; type is the app_type the TV listed it with. Emits true once the
     * launch is sent, or fails with ChannelOpenException while the channel is not open.
     */
    fun launchApp(id: String, type: Int): Observable<Boolean> {
        return Observable.create<Boolean> { emitter ->
            val data = JSONObject()
                .put("appId", id)
                .put("action_type", if (type == APP_TYPE_DEEP_LINK) "DEEP_LINK" else "NATIVE_LAUNCH")
            if (emit("ed.apps.launch", data)) {
                emitter.onNext(true)
                emitter.onComplete()
            } else {
                emitter.onError(ChannelOpenException())
            }
        }
    }

    private fun emit(event: String, data: JSONObject?): Boolean {
        val params = JSONObject().put("event", event).put("to", "host")
        if (data != null) params.put("data", data)
        return send(JSONObject().put("method", "ms.channel.emit").put("params", params))
    }

    private fun send(message: JSONObject): Boolean {
        val client = socket
        if (client == null || !client.isOpen) {
            Log.w(TAG, "not connected, dropped: $message")
            return false
        }
        client.send(message.toString())
        return true
    }
}
