/*
 * Reacts to the Samsung socket handshake: once the connection is confirmed it sends one
 * ms.channel.emit message asking the TV to launch its browser app with the url, then closes the
 * socket; on failure it logs and closes.
 */
package co.garrebex.fluttv.service.samsung

import android.util.Log
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import tech.gusavila92.websocketclient.WebSocketClient

internal class ConnectBroadcastSocketListener(
    private val socket: Ref.ObjectRef<WebSocketClient?>,
    private val url: String
) :
    SamsungRepository.SocketListener {
    /**
     * The socket is read through the shared reference at call time, so it must be assigned before
     * the handshake arrives; while it is null, send and close do nothing.
     */
    override fun onSuccess() {
        // JSONObject.quote escapes the url and adds its surrounding quotes, so a double quote
        // inside the url cannot break the JSON message.
        socket.element?.send("{\"method\":\"ms.channel.emit\",\"params\":{\"event\": \"ed.apps.launch\", \"to\":\"host\", \"data\":{\"appId\":\"org.tizen.browser\",\"action_type\":\"NATIVE_LAUNCH\",\"metaTag\":${JSONObject.quote(url)}}}}")

        socket.element?.close()
    }

    override fun onError(error: Exception?) {
        Log.e("SamsungRepository", "connectBroadcast : ${error?.message}", error)
        socket.element?.close()
    }
}
