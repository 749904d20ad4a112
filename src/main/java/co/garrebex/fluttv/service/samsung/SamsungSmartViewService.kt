package co.garrebex.fluttv.service.samsung

import android.util.Base64
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.storage.MLConnectSDKStorage
import io.reactivex.rxjava3.core.Observable
import java.net.URI
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import org.json.JSONObject
import timber.log.Timber

/**
 * The Samsung TV's remote-control channel (wss://ip:8002/api/v2/channels/samsung.remote.control):
 * remote keys and app launches go over it. The TV grants a token when the user accepts this phone
 * on the first connection; the token is stored and sent on the next ones.
 */
class SamsungSmartViewService {
    private var socket: WebSocketClient? = null
    private var managerListener: Community.ManagerListener? = null

    suspend fun connect(device: Device, name: String) {
        disconnect()
        val token = MLConnectSDKStorage.instance.samsungToken.first()
        val encodedName = Base64.encodeToString(name.toByteArray(), Base64.NO_WRAP)
        val query = "name=$encodedName" + if (token.isNotBlank()) "&token=$token" else ""
        val client = object : WebSocketClient(
            URI("wss://${device.address}:$PORT/api/v2/channels/samsung.remote.control?$query")
        ) {
            override fun onOpen(handshakedata: ServerHandshake?) {
                Timber.tag(TAG)
                Timber.d("connected to ${device.address}")
            }

            override fun onMessage(message: String?) {
                val json = runCatching { JSONObject(message ?: "") }.getOrNull() ?: return
                when (json.optString("event")) {
                    "ms.channel.connect" -> {
                        val granted = json.optJSONObject("data")?.optString("token").orEmpty()
                        if (granted.isNotBlank()) {
                            CoroutineScope(Dispatchers.IO).launch {
                                MLConnectSDKStorage.instance.setSamsungToken(granted)
                            }
                        }
                    }

                    "ms.channel.unauthorized" ->
                        managerListener?.notifyConnectionFailed("ms.channel.unauthorized")
                }
            }

            override fun onClose(code: Int, reason: String?, remote: Boolean) {
                Timber.tag(TAG)
                Timber.d("closed: $code $reason")
            }

            override fun onError(ex: Exception?) {
                Timber.tag(TAG)
                Timber.e(ex)
            }
        }
        client.setSocketFactory(trustAllContext().socketFactory)
        socket = client
        client.connect()
    }

    fun disconnect() {
        socket?.close()
        socket = null
    }

    /**
     * Presses the key with the given Smart View code, e.g. KEY_VOLUP.
     */
    fun postCommand(command: String) {
        send(
            JSONObject()
                .put("method", "ms.remote.control")
                .put(
                    "params", JSONObject()
                        .put("Cmd", "Click")
                        .put("DataOfCmd", command)
                        .put("Option", "false")
                        .put("TypeOfRemote", "SendRemoteKey")
                )
        )
    }

    /**
     * Asks the TV to launch the app: type 2 is a deep link, any other a native launch. Emits
     * whether the request could be sent.
     */
    fun launchApp(appId: String, type: Int): Observable<Boolean> = Observable.create { emitter ->
        val sent = send(
            JSONObject()
                .put("method", "ms.channel.emit")
                .put(
                    "params", JSONObject()
                        .put("event", "ed.apps.launch")
                        .put("to", "host")
                        .put(
                            "data", JSONObject()
                                .put("appId", appId)
                                .put("action_type", if (type == 2) "DEEP_LINK" else "NATIVE_LAUNCH")
                        )
                )
        )
        emitter.onNext(sent)
        emitter.onComplete()
    }

    fun setManagerListener(managerListener: Community.ManagerListener) {
        this.managerListener = managerListener
    }

    private fun send(message: JSONObject): Boolean {
        val client = socket ?: return false
        if (!client.isOpen) return false
        client.send(message.toString())
        return true
    }

    /**
     * The TV's certificate is self-signed.
     */
    private fun trustAllContext(): SSLContext {
        val trustAll = object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
            override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
            override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
        }
        return SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustAll), SecureRandom()) }
    }

    companion object {
        private const val TAG = "SamsungSmartViewService"
        private const val PORT = 8002

        val instance = SamsungSmartViewService()
    }
}
