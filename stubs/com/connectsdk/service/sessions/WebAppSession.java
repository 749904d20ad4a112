// Stand-in for Connect SDK (com.connectsdk, not served by any registry): a web app running on the TV, with a
// message channel to it. This stand-in has no receiver on the other end: it keeps and logs the
// messages it is given.
package com.connectsdk.service.sessions;

import android.util.Log;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebAppSession {
    private final LaunchSession launchSession;
    private final DeviceService service;
    private final List<String> sentMessages = new CopyOnWriteArrayList<>();
    private volatile boolean connected;

    public WebAppSession(LaunchSession launchSession, DeviceService service) {
        this.launchSession = launchSession;
        this.service = service;
    }

    public LaunchSession getLaunchSession() {
        return launchSession;
    }

    public void connect(ResponseListener<Object> listener) {
        connected = true;
        if (listener != null) listener.onSuccess(null);
    }

    public void sendMessage(String message, ResponseListener<Object> listener) {
        if (!connected) {
            if (listener != null) listener.onError(new ServiceCommandError("web app session is not connected"));
            return;
        }
        sentMessages.add(message);
        Log.i("WebAppSession", "message to " + launchSession.getAppId() + ": " + message);
        if (listener != null) listener.onSuccess(null);
    }

    public List<String> getSentMessages() {
        return sentMessages;
    }

    public void disconnectFromWebApp() {
        connected = false;
    }

    public void close(ResponseListener<Object> listener) {
        connected = false;
        if (listener != null) listener.onSuccess(null);
    }

    public interface LaunchListener extends ResponseListener<WebAppSession> {
    }
}
