/*
 * A websocket client that turns server events into SocketListener calls: any text containing
 * ms.channel.connect signals success, and any exception signals an error. Open, binary, ping, pong
 * and close events are ignored.
 */
package co.garrebex.fluttv.service.samsung

import java.net.URI
import tech.gusavila92.websocketclient.WebSocketClient

internal class SamsungSocketClient(
    private val listener: SamsungRepository.SocketListener,
    serverUri: URI?
) : WebSocketClient(serverUri) {
    override fun onOpen() {}

    override fun onTextReceived(data: String?) {
        data?.let {
            // This is a substring match on the raw text, so a repeated connect message calls
            // onSuccess again.
            if (it.contains("ms.channel.connect")) {
                listener.onSuccess()
            }
        }

    }

    override fun onBinaryReceived(data: ByteArray?) {

    }

    override fun onPingReceived(data: ByteArray?) {

    }

    override fun onPongReceived(data: ByteArray?) {

    }

    override fun onException(e: Exception?) {
        listener.onError(e)
    }

    override fun onCloseReceived() {

    }

}
