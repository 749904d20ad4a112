// Stand-in for Connect SDK (com.connectsdk, not served by any registry): an LG webOS TV found by SSDP.
// It speaks the TV's second-screen protocol (SSAP: JSON messages over a WebSocket to ws://<tv>:3000/):
// it registers with the TV, which either knows the client key from an earlier pairing or asks for
// pairing (a PIN the TV shows, passed on by sendPairingKey, or a prompt answered on the TV); then
// each capability call is an ssap:// request answered by id. Remote keys go over the pointer input
// socket the TV names. Client keys are kept for as long as the process runs.
package com.connectsdk.service;

import android.util.Log;
import com.connectsdk.core.AppInfo;
import com.connectsdk.core.MediaInfo;
import com.connectsdk.discovery.DiscoveryFilter;
import com.connectsdk.service.capability.KeyControl;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.TextInputControl;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ListenerSubscription;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.command.ServiceSubscription;
import com.connectsdk.service.config.ServiceDescription;
import com.connectsdk.service.sessions.LaunchSession;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens a WebSocket to the TV and sends the register message as soon as it opens. Incoming
 * messages are routed by id: replies to that register message drive pairing, connection success or
 * failure through the listener, while all other replies complete the matching entry in the
 * requests map. Closing the current socket fails every pending request and reports a disconnect if
 * registration had succeeded, or otherwise a connection failure. Key presses go over a second
 * socket. It is opened on demand on its own thread, and then the press is sent again over it.
 */
public class WebOSTVService extends DeviceService
        implements KeyControl, VolumeControl, TextInputControl, Launcher, MediaPlayer, MediaControl {
    public static final String ID = "webOS TV";
    static final int PORT = 3000;
    private static final String TAG = "WebOSTVService";
    private static final String REGISTER_ID = "register_0";
    private static final int TIMEOUT_S = 5;

    /** The client key each TV (by UUID) gave at pairing. */
    private static final Map<String, String> clientKeys = new ConcurrentHashMap<>();

    private final Map<String, ResponseListener<Object>> requests = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private volatile WebSocketClient socket;
    private volatile WebSocketClient pointer;

    public WebOSTVService(ServiceDescription serviceDescription) {
        super(serviceDescription);
        // This stub declares only browser launch, media playback, media control and volume
        // capabilities. Key, text-input and app-launch calls still work, but capability checks
        // report them as absent. The library's webOS service declares those capabilities as well.
        addCapabilities(Launcher.Browser, MediaPlayer.Display_Image, MediaPlayer.Play_Video, MediaPlayer.Play_Audio,
                MediaPlayer.Close, MediaControl.Play, MediaControl.Pause, MediaControl.Stop, MediaControl.Seek,
                VolumeControl.Volume_Get, VolumeControl.Volume_Set, VolumeControl.Volume_Up_Down,
                VolumeControl.Mute_Get, VolumeControl.Mute_Set);
    }

    public static DiscoveryFilter discoveryFilter() {
        return new DiscoveryFilter(ID, "urn:lge-com:service:webos-second-screen:1");
    }

    // Connection and pairing

    @Override
    public synchronized void connect() {
        closeSockets();
        URI uri = URI.create("ws://" + serviceDescription.getIpAddress() + ":" + PORT + "/");
        WebSocketClient client = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                register(this);
            }

            @Override
            public void onMessage(String message) {
                receive(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                lost(this, new ServiceCommandError(code, "connection closed: " + reason, null));
            }

            @Override
            public void onError(Exception ex) {
                Log.w(TAG, "socket: " + ex);
            }
        };
        socket = client;
        client.connect();
    }

    private void register(WebSocketClient client) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("pairingType", pairingType == PairingType.PIN_CODE ? "PIN" : "PROMPT");
            String key = clientKeys.get(serviceDescription.getUUID());
            if (key != null) payload.put("client-key", key);
            payload.put("manifest", new JSONObject().put("appId", "com.connectsdk")
                    .put("permissions", new JSONArray().put("CONTROL_AUDIO").put("CONTROL_INPUT_TEXT")
                            .put("LAUNCH").put("CONTROL_INPUT_MEDIA_PLAYBACK").put("READ_INSTALLED_APPS")));
            client.send(new JSONObject().put("type", "register").put("id", REGISTER_ID).put("payload", payload).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void receive(String message) {
        JSONObject json;
        try {
            json = new JSONObject(message);
        } catch (JSONException e) {
            Log.w(TAG, "not JSON: " + message);
            return;
        }
        String type = json.optString("type");
        String id = json.optString("id");
        JSONObject payload = json.optJSONObject("payload");
        if (REGISTER_ID.equals(id)) {
            if ("registered".equals(type)) {
                if (payload != null && payload.has("client-key")) {
                    clientKeys.put(serviceDescription.getUUID(), payload.optString("client-key"));
                }
                connected = true;
                if (listener != null) listener.onConnectionSuccess(this);
            } else if ("response".equals(type) && payload != null && "PIN".equals(payload.optString("pairingType"))) {
                if (listener != null) listener.onPairingRequired(this, PairingType.PIN_CODE, null);
            } else if ("error".equals(type)) {
                fail(new ServiceCommandError(0, json.optString("error"), null));
            }
            return;
        }
        ResponseListener<Object> request = requests.remove(id);
        if (request == null) return;
        if ("error".equals(type)) {
            request.onError(new ServiceCommandError(0, json.optString("error"), payload));
        } else {
            request.onSuccess(payload != null ? payload : new JSONObject());
        }
    }

    /** The PIN the TV shows; a wrong one ends the connection. */
    @Override
    public void sendPairingKey(String pairingKey) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("pin", pairingKey);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        request("ssap://pairing/setPin", payload, new ResponseListener<Object>() {
            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onError(ServiceCommandError error) {
                fail(error);
            }
        });
    }

    private void fail(ServiceCommandError error) {
        WebSocketClient client = socket;
        socket = null;
        if (client != null) client.close();
        if (listener != null) listener.onConnectionFailure(this, error);
    }

    private void lost(WebSocketClient client, ServiceCommandError error) {
        if (socket != client) return;
        socket = null;
        for (ResponseListener<Object> request : requests.values()) request.onError(error);
        requests.clear();
        if (connected) {
            connected = false;
            if (listener != null) listener.onDisconnect(this, null);
        } else if (listener != null) {
            listener.onConnectionFailure(this, error);
        }
    }

    @Override
    public void disconnect() {
        closeSockets();
        super.disconnect();
    }

    private synchronized void closeSockets() {
        WebSocketClient client = socket;
        socket = null;
        if (client != null) client.close();
        WebSocketClient p = pointer;
        pointer = null;
        if (p != null) p.close();
    }

    @SuppressWarnings("unchecked")
    private <T> void request(String uri, JSONObject payload, ResponseListener<T> listener) {
        WebSocketClient client = socket;
        if (client == null || !client.isOpen()) {
            if (listener != null) listener.onError(new ServiceCommandError("not connected to the TV"));
            return;
        }
        String id = "req_" + nextId.getAndIncrement();
        JSONObject message = new JSONObject();
        try {
            message.put("type", "request").put("id", id).put("uri", uri);
            if (payload != null) message.put("payload", payload);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (listener != null) requests.put(id, (ResponseListener<Object>) listener);
        client.send(message.toString());
    }

    private static JSONObject json(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) json.put((String) keysAndValues[i], keysAndValues[i + 1]);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    /** A call whose answer carries nothing the caller needs. */
    private void command(String uri, JSONObject payload, ResponseListener<Object> listener) {
        request(uri, payload, new ResponseListener<Object>() {
            @Override
            public void onSuccess(Object response) {
                if (listener != null) listener.onSuccess(response);
            }

            @Override
            public void onError(ServiceCommandError error) {
                if (listener != null) listener.onError(error);
            }
        });
    }

    // KeyControl, over the pointer input socket

    private void button(String name, ResponseListener<Object> listener) {
        WebSocketClient open = pointer;
        if (open != null && open.isOpen()) {
            open.send("type:button\nname:" + name + "\n\n");
            if (listener != null) listener.onSuccess(null);
            return;
        }
        request("ssap://com.webos.service.networkinput/getPointerInputSocket", null, new ResponseListener<Object>() {
            @Override
            public void onSuccess(Object response) {
                new Thread(() -> openPointer(((JSONObject) response).optString("socketPath"), name, listener),
                        "webos-pointer").start();
            }

            @Override
            public void onError(ServiceCommandError error) {
                if (listener != null) listener.onError(error);
            }
        });
    }

    private void openPointer(String socketPath, String name, ResponseListener<Object> listener) {
        WebSocketClient client = new WebSocketClient(URI.create(socketPath)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
                Log.w(TAG, "pointer socket: " + ex);
            }
        };
        try {
            if (!client.connectBlocking(TIMEOUT_S, TimeUnit.SECONDS)) throw new IllegalStateException("no answer");
        } catch (Exception e) {
            if (listener != null) listener.onError(new ServiceCommandError(0, "pointer socket: " + e.getMessage(), null));
            return;
        }
        pointer = client;
        button(name, listener);
    }

    @Override
    public void up(ResponseListener<Object> listener) {
        button("UP", listener);
    }

    @Override
    public void down(ResponseListener<Object> listener) {
        button("DOWN", listener);
    }

    @Override
    public void left(ResponseListener<Object> listener) {
        button("LEFT", listener);
    }

    @Override
    public void right(ResponseListener<Object> listener) {
        button("RIGHT", listener);
    }

    @Override
    public void ok(ResponseListener<Object> listener) {
        button("ENTER", listener);
    }

    @Override
    public void back(ResponseListener<Object> listener) {
        button("BACK", listener);
    }

    @Override
    public void home(ResponseListener<Object> listener) {
        button("HOME", listener);
    }

    // VolumeControl: the TV counts volume from 0 to 100

    @Override
    public void volumeUp(ResponseListener<Object> listener) {
        command("ssap://audio/volumeUp", null, listener);
    }

    @Override
    public void volumeDown(ResponseListener<Object> listener) {
        command("ssap://audio/volumeDown", null, listener);
    }

    @Override
    public void setVolume(float volume, ResponseListener<Object> listener) {
        command("ssap://audio/setVolume", json("volume", Math.round(volume * 100)), listener);
    }

    @Override
    public void getVolume(VolumeListener listener) {
        request("ssap://audio/getVolume", null, new ResponseListener<Object>() {
            @Override
            public void onSuccess(Object response) {
                listener.onSuccess(((JSONObject) response).optInt("volume") / 100f);
            }

            @Override
            public void onError(ServiceCommandError error) {
                listener.onError(error);
            }
        });
    }

    @Override
    public void setMute(boolean isMute, ResponseListener<Object> listener) {
        command("ssap://audio/setMute", json("mute", isMute), listener);
    }

    @Override
    public void getMute(MuteListener listener) {
        request("ssap://audio/getVolume", null, new ResponseListener<Object>() {
            @Override
            public void onSuccess(Object response) {
                listener.onSuccess(((JSONObject) response).optBoolean("muted"));
            }

            @Override
            public void onError(ServiceCommandError error) {
                listener.onError(error);
            }
        });
    }

    // TextInputControl

    @Override
    public void sendText(String input) {
        command("ssap://com.webos.service.ime/insertText", json("text", input, "replace", 0), null);
    }

    // Launcher

    @Override
    public void getAppList(AppListListener listener) {
        request("ssap://com.webos.applicationManager/listApps", null, new ResponseListener<Object>() {
            @Override
            public void onSuccess(Object response) {
                JSONArray apps = ((JSONObject) response).optJSONArray("apps");
                List<AppInfo> list = new ArrayList<>();
                for (int i = 0; apps != null && i < apps.length(); i++) {
                    JSONObject app = apps.optJSONObject(i);
                    AppInfo info = new AppInfo(app.optString("id"));
                    info.setName(app.optString("title"));
                    info.setRawData(app);
                    list.add(info);
                }
                listener.onSuccess(list);
            }

            @Override
            public void onError(ServiceCommandError error) {
                listener.onError(error);
            }
        });
    }

    private void launch(String uri, JSONObject payload, LaunchSession.LaunchSessionType type,
                        ResponseListener<LaunchSession> listener) {
        request(uri, payload, new ResponseListener<Object>() {
            @Override
            public void onSuccess(Object response) {
                JSONObject answer = (JSONObject) response;
                LaunchSession session = LaunchSession.launchSessionForAppId(answer.optString("id"));
                session.setSessionId(answer.optString("sessionId"));
                session.setService(WebOSTVService.this);
                session.setSessionType(type);
                listener.onSuccess(session);
            }

            @Override
            public void onError(ServiceCommandError error) {
                listener.onError(error);
            }
        });
    }

    @Override
    public void launchApp(String appId, AppLaunchListener listener) {
        launch("ssap://system.launcher/launch", json("id", appId), LaunchSession.LaunchSessionType.App, listener);
    }

    @Override
    public void launchBrowser(String url, AppLaunchListener listener) {
        launch("ssap://system.launcher/open", json("target", url), LaunchSession.LaunchSessionType.App, listener);
    }

    @Override
    public void launchYouTube(String contentId, float startTime, AppLaunchListener listener) {
        // This stub never sends startTime to the TV, so playback always starts at the beginning.
        // The library's webOS service builds a YouTube target URL that includes the start time.
        launch("ssap://system.launcher/launch", json("id", "youtube.leanback.v4", "contentId", contentId),
                LaunchSession.LaunchSessionType.App, listener);
    }

    @Override
    public void launchNetflix(String contentId, AppLaunchListener listener) {
        launch("ssap://system.launcher/launch", json("id", "netflix", "contentId", contentId),
                LaunchSession.LaunchSessionType.App, listener);
    }

    @Override
    public void launchHulu(String contentId, AppLaunchListener listener) {
        launch("ssap://system.launcher/launch", json("id", "hulu", "contentId", contentId),
                LaunchSession.LaunchSessionType.App, listener);
    }

    // MediaPlayer: the TV's media viewer fetches the URL itself

    private void open(MediaInfo mediaInfo, boolean loop, LaunchListener listener) {
        String icon = mediaInfo.getImages().isEmpty() ? null : mediaInfo.getImages().get(0).getUrl();
        JSONObject payload = json("target", mediaInfo.getUrl(), "title", mediaInfo.getTitle(),
                "description", mediaInfo.getDescription(), "mimeType", mediaInfo.getMimeType(),
                "iconSrc", icon, "loop", loop);
        launch("ssap://media.viewer/open", payload, LaunchSession.LaunchSessionType.Media,
                new ResponseListener<LaunchSession>() {
                    @Override
                    public void onSuccess(LaunchSession session) {
                        listener.onSuccess(new MediaLaunchObject(session, WebOSTVService.this));
                    }

                    @Override
                    public void onError(ServiceCommandError error) {
                        listener.onError(error);
                    }
                });
    }

    @Override
    public void displayImage(MediaInfo mediaInfo, LaunchListener listener) {
        open(mediaInfo, false, listener);
    }

    @Override
    public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener) {
        open(mediaInfo, shouldLoop, listener);
    }

    /** Closes what a launch left running: media, an app or the browser. */
    @Override
    public void closeMedia(LaunchSession launchSession, ResponseListener<Object> listener) {
        command("ssap://system.launcher/close",
                json("id", launchSession.getAppId(), "sessionId", launchSession.getSessionId()), listener);
    }

    // MediaControl

    @Override
    public void play(ResponseListener<Object> listener) {
        command("ssap://media.controls/play", null, listener);
    }

    @Override
    public void pause(ResponseListener<Object> listener) {
        command("ssap://media.controls/pause", null, listener);
    }

    @Override
    public void stop(ResponseListener<Object> listener) {
        command("ssap://media.controls/stop", null, listener);
    }

    @Override
    public void rewind(ResponseListener<Object> listener) {
        command("ssap://media.controls/rewind", null, listener);
    }

    @Override
    public void fastForward(ResponseListener<Object> listener) {
        command("ssap://media.controls/fastForward", null, listener);
    }

    @Override
    public void seek(long position, ResponseListener<Object> listener) {
        command("ssap://media.controls/seek", json("position", position), listener);
    }

    /** The TV does not tell the duration, position or state of what it plays. */
    @Override
    public void getDuration(DurationListener listener) {
        listener.onError(ServiceCommandError.notSupported());
    }

    @Override
    public void getPosition(PositionListener listener) {
        listener.onError(ServiceCommandError.notSupported());
    }

    @Override
    public void getPlayState(PlayStateListener listener) {
        listener.onError(ServiceCommandError.notSupported());
    }

    @Override
    public ServiceSubscription<PlayStateListener> subscribePlayState(PlayStateListener listener) {
        listener.onError(ServiceCommandError.notSupported());
        return new ListenerSubscription<>(new CopyOnWriteArrayList<>(), null);
    }
}
