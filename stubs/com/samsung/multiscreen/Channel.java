// Stand-in for Samsung's Smart View SDK (com.samsung.multiscreen, a vendor jar no registry serves):
// a message channel to the TV, a WebSocket to wss://<tv>:8002/api/v2/channels/<channel id>. The TV
// answers the connection with the event ms.channel.connect; events travel as ms.channel.emit, and
// calls carry an id that the TV's answer repeats with a result or an error. A TV's certificate is
// its own making, signed by no public authority, so the channel accepts the certificate it shows.
package com.samsung.multiscreen;

import android.util.Base64;
import android.util.Log;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * connect keeps its callback in connecting until receive sees the TV's connect event or
 * failConnect runs, whichever comes first; each takes the callback out under the lock and clears
 * it, so a pending connect is answered once. send refuses work while the channel is not marked
 * connected, and files each call's Result under a fresh UUID in calls; receive removes that entry
 * when its answer arrives, and onClose fails every entry still waiting, along with a pending
 * connect. Subclasses get every other event through onEvent, which does nothing here.
 */
public class Channel {
    static final int SECURE_PORT = 8002;
    private static final String TAG = "SmartViewChannel";
    private static final String CLIENT_NAME = "Smart View SDK";

    protected final Service service;
    protected final String channelId;
    private final Map<String, Result<Object>> calls = new ConcurrentHashMap<>();
    private WebSocketClient socket;
    private volatile boolean connected;
    private Result<Void> connecting;

    Channel(Service service, String channelId) {
        this.service = service;
        this.channelId = channelId;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Opens the channel; the answer comes once the TV has sent ms.channel.connect. */
    public synchronized void connect(Result<Void> result) {
        if (connected) {
            result.onSuccess(null);
            return;
        }
        if (socket != null) socket.close();
        connecting = result;
        String name = Base64.encodeToString(CLIENT_NAME.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        URI uri;
        try {
            uri = new URI("wss://" + service.getUri().getHost() + ":" + SECURE_PORT + "/api/v2/channels/"
                    + URLEncoder.encode(channelId, "UTF-8") + "?name=" + URLEncoder.encode(name, "UTF-8"));
        } catch (Exception e) {
            failConnect(e.getMessage());
            return;
        }
        socket = new WebSocketClient(uri) {
            @Override
            protected void onSetSSLParameters(SSLParameters sslParameters) {
                // the TV's certificate names no host
            }

            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
                receive(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                connected = false;
                failConnect("channel closed: " + reason);
                for (Result<Object> call : calls.values()) call.onError(Error.create(code, "ChannelClosed", reason));
                calls.clear();
            }

            @Override
            public void onError(Exception ex) {
                Log.w(TAG, "channel " + channelId + ": " + ex);
            }
        };
        socket.setSocketFactory(tvSocketFactory());
        socket.connect();
    }

    private synchronized void failConnect(String message) {
        Result<Void> waiting = connecting;
        connecting = null;
        if (waiting != null) waiting.onError(Error.create(-1, "ConnectionFailed", message));
    }

    private void receive(String message) {
        JSONObject json;
        try {
            json = new JSONObject(message);
        } catch (JSONException e) {
            Log.w(TAG, "not JSON: " + message);
            return;
        }
        String event = json.optString("event", null);
        if ("ms.channel.connect".equals(event)) {
            Result<Void> waiting;
            synchronized (this) {
                connected = true;
                waiting = connecting;
                connecting = null;
            }
            if (waiting != null) waiting.onSuccess(null);
        } else if (event != null) {
            onEvent(event, json.opt("data"));
        } else if (json.has("id")) {
            Result<Object> call = calls.remove(json.optString("id"));
            if (call == null) return;
            JSONObject error = json.optJSONObject("error");
            if (error != null) {
                call.onError(Error.create(error.optLong("code", -1), error.optString("name", "Error"), error.optString("message")));
            } else {
                call.onSuccess(json.opt("result"));
            }
        }
    }

    /** An event the TV sent on this channel. */
    protected void onEvent(String event, Object data) {
    }

    /** Sends an event to the TV's side of the channel. */
    public void publish(String event, Object data) {
        JSONObject params = new JSONObject();
        try {
            params.put("event", event);
            params.put("data", data);
            params.put("to", "host");
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        send("ms.channel.emit", params, null);
    }

    /** Calls a method of the TV over the open channel; its answer reaches result. */
    protected void invoke(String method, JSONObject params, Result<Object> result) {
        send(method, params, result);
    }

    private void send(String method, JSONObject params, Result<Object> result) {
        WebSocketClient open = socket;
        if (!connected || open == null) {
            if (result != null) result.onError(Error.create(-1, "NotConnected", "channel " + channelId + " is not connected"));
            return;
        }
        JSONObject message = new JSONObject();
        try {
            message.put("method", method);
            message.put("params", params);
            if (result != null) {
                String id = UUID.randomUUID().toString();
                message.put("id", id);
                calls.put(id, result);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        open.send(message.toString());
    }

    public synchronized void disconnect() {
        connected = false;
        if (socket != null) socket.close();
        socket = null;
    }

    private static SSLSocketFactory tvSocketFactory() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }}, new SecureRandom());
            return context.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
