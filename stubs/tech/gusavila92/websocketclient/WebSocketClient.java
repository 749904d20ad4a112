// Stand-in for tech.gusavila92's java-android-websocket-client (no registry serves it): a WebSocket
// client whose subclass hears of the connection's events. It hands the work on to Java-WebSocket.
package tech.gusavila92.websocketclient;

import java.net.URI;
import java.nio.ByteBuffer;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

/**
 * Each event of a wrapped Java-WebSocket client goes to the matching abstract method, with binary,
 * ping and pong payloads copied into byte arrays and the close code and reason dropped; connect,
 * send and close are passed straight through.
 */
public abstract class WebSocketClient {
    private final org.java_websocket.client.WebSocketClient client;

    public WebSocketClient(URI uri) {
        client = new org.java_websocket.client.WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                WebSocketClient.this.onOpen();
            }

            @Override
            public void onMessage(String message) {
                onTextReceived(message);
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                byte[] data = new byte[bytes.remaining()];
                bytes.get(data);
                onBinaryReceived(data);
            }

            @Override
            public void onWebsocketPing(org.java_websocket.WebSocket conn, Framedata f) {
                super.onWebsocketPing(conn, f);
                onPingReceived(bytesOf(f));
            }

            @Override
            public void onWebsocketPong(org.java_websocket.WebSocket conn, Framedata f) {
                onPongReceived(bytesOf(f));
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                onCloseReceived();
            }

            @Override
            public void onError(Exception ex) {
                onException(ex);
            }
        };
    }

    private static byte[] bytesOf(Framedata frame) {
        ByteBuffer payload = frame.getPayloadData();
        byte[] data = new byte[payload.remaining()];
        payload.get(data);
        return data;
    }

    public abstract void onOpen();

    public abstract void onTextReceived(String message);

    public abstract void onBinaryReceived(byte[] data);

    public abstract void onPingReceived(byte[] data);

    public abstract void onPongReceived(byte[] data);

    public abstract void onException(Exception e);

    public abstract void onCloseReceived();

    public void connect() {
        client.connect();
    }

    public void send(String message) {
        client.send(message);
    }

    public void close() {
        client.close();
    }
}
