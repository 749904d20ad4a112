// Stand-in for Connect SDK (com.connectsdk, not served by any registry): what a launch on the TV left
// running (an app or a media item), so that it can be closed later.
package com.connectsdk.service.sessions;

import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

public class LaunchSession {
    public enum LaunchSessionType { Unknown, App, ExternalInputPicker, Media, WebApp }

    private String appId;
    private String sessionId;
    private DeviceService service;
    private LaunchSessionType sessionType = LaunchSessionType.Unknown;

    public static LaunchSession launchSessionForAppId(String appId) {
        LaunchSession session = new LaunchSession();
        session.appId = appId;
        return session;
    }

    public String getAppId() {
        return appId;
    }

    /** The TV's id of this launch, where the TV gives one. */
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public DeviceService getService() {
        return service;
    }

    public void setService(DeviceService service) {
        this.service = service;
    }

    public LaunchSessionType getSessionType() {
        return sessionType;
    }

    public void setSessionType(LaunchSessionType sessionType) {
        this.sessionType = sessionType;
    }

    /** Closes media through the service that launched it. */
    public void close(ResponseListener<Object> listener) {
        if (service instanceof MediaPlayer) {
            ((MediaPlayer) service).closeMedia(this, listener);
        } else if (listener != null) {
            listener.onError(ServiceCommandError.notSupported());
        }
    }

    @Override
    public String toString() {
        return "LaunchSession{appId=" + appId + ", type=" + sessionType + "}";
    }
}
