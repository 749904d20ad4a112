// Stand-in for Connect SDK's CastService (com.connectsdk, not served by any registry), which in the
// real SDK drives a Google Cast receiver through Play services' Cast SDK (not served either). This
// stand-in has no receiver: to "play" a media URL or show an image it fetches the URL itself and
// logs the bytes that arrive, reporting Playing while the body streams in and Finished at its end.
// Pause, play and seek act on the media loaded (Playing or Paused); they and each close are logged.
// Volume and mute are kept here; a web app session keeps the messages it is given.
package com.connectsdk.service;

import android.util.Log;
import com.connectsdk.core.MediaInfo;
import com.connectsdk.discovery.DiscoveryFilter;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.capability.WebAppLauncher;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.command.ServiceSubscription;
import com.connectsdk.service.config.ServiceDescription;
import com.connectsdk.service.sessions.LaunchSession;
import com.connectsdk.service.sessions.WebAppSession;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CastService extends DeviceService implements MediaPlayer, MediaControl, VolumeControl, WebAppLauncher {
    public static final String ID = "Chromecast";
    private static final String TAG = "CastService";
    private static final int TIMEOUT_MS = 10000;

    /** The Cast default media receiver, used until the app sets its own. */
    private static volatile String applicationID = "CC1AD845";

    private final List<PlayStateListener> playStateListeners = new CopyOnWriteArrayList<>();
    private volatile PlayStateStatus playState = PlayStateStatus.Idle;
    private volatile Thread player;
    private volatile float volume = 0.5f;
    private volatile boolean muted;

    public CastService(ServiceDescription serviceDescription) {
        super(serviceDescription);
        addCapabilities(Play_Video, Play_Audio, Display_Image, Close, Play, Pause, Stop, Seek, PlayState,
                PlayState_Subscribe, Volume_Get, Volume_Set, Volume_Up_Down, Mute_Get, Mute_Set);
    }

    public static DiscoveryFilter discoveryFilter() {
        return new DiscoveryFilter(ID, "Chromecast");
    }

    public static void setApplicationID(String id) {
        applicationID = id;
    }

    public static String getApplicationID() {
        return applicationID;
    }

    @Override
    public void disconnect() {
        stopPlayer(PlayStateStatus.Idle);
        super.disconnect();
    }

    // MediaPlayer

    @Override
    public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener) {
        load(mediaInfo, listener);
    }

    @Override
    public void displayImage(MediaInfo mediaInfo, LaunchListener listener) {
        load(mediaInfo, listener);
    }

    private void load(MediaInfo mediaInfo, LaunchListener listener) {
        stopPlayer(PlayStateStatus.Idle);
        LaunchSession session = LaunchSession.launchSessionForAppId(applicationID);
        session.setService(this);
        session.setSessionType(LaunchSession.LaunchSessionType.Media);
        Thread thread = new Thread(() -> fetch(mediaInfo, session, listener), "cast-player");
        player = thread;
        thread.start();
    }

    private void fetch(MediaInfo mediaInfo, LaunchSession session, LaunchListener listener) {
        Thread self = Thread.currentThread();
        HttpURLConnection connection = null;
        long total = 0;
        boolean launched = false;
        try {
            setPlayState(PlayStateStatus.Buffering, self);
            connection = (HttpURLConnection) new URL(mediaInfo.getUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status + " for " + mediaInfo.getUrl());
            }
            launched = true;
            if (listener != null) listener.onSuccess(new MediaLaunchObject(session, this));
            setPlayState(PlayStateStatus.Playing, self);
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream()) {
                int n;
                while (player == self && (n = in.read(buffer)) != -1) {
                    total += n;
                }
            }
            Log.i(TAG, "played " + mediaInfo.getMimeType() + " " + mediaInfo.getUrl() + ": " + total + " bytes arrived");
            setPlayState(PlayStateStatus.Finished, self);
        } catch (IOException e) {
            Log.w(TAG, "could not play " + mediaInfo.getUrl() + ": " + e);
            setPlayState(PlayStateStatus.Idle, self);
            if (listener != null && !launched) listener.onError(new ServiceCommandError(0, e.getMessage(), e));
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private void stopPlayer(PlayStateStatus state) {
        Thread running = player;
        player = null;
        if (running != null) {
            running.interrupt();
            notifyPlayState(state);
        }
    }

    private void setPlayState(PlayStateStatus state, Thread from) {
        if (player == from) notifyPlayState(state);
    }

    private void notifyPlayState(PlayStateStatus state) {
        playState = state;
        for (PlayStateListener l : playStateListeners) l.onSuccess(state);
    }

    @Override
    public void closeMedia(LaunchSession launchSession, ResponseListener<Object> listener) {
        stopPlayer(PlayStateStatus.Idle);
        Log.i(TAG, "media closed");
        if (listener != null) listener.onSuccess(null);
    }

    // MediaControl

    @Override
    public void play(ResponseListener<Object> listener) {
        changeState(PlayStateStatus.Paused, PlayStateStatus.Playing, listener);
    }

    @Override
    public void pause(ResponseListener<Object> listener) {
        changeState(PlayStateStatus.Playing, PlayStateStatus.Paused, listener);
    }

    private void changeState(PlayStateStatus from, PlayStateStatus to, ResponseListener<Object> listener) {
        if (playState != from) {
            if (listener != null) listener.onError(new ServiceCommandError("media is " + playState));
            return;
        }
        notifyPlayState(to);
        Log.i(TAG, "media " + to);
        if (listener != null) listener.onSuccess(null);
    }

    @Override
    public void stop(ResponseListener<Object> listener) {
        closeMedia(null, listener);
    }

    @Override
    public void rewind(ResponseListener<Object> listener) {
        if (listener != null) listener.onError(ServiceCommandError.notSupported());
    }

    @Override
    public void fastForward(ResponseListener<Object> listener) {
        if (listener != null) listener.onError(ServiceCommandError.notSupported());
    }

    @Override
    public void seek(long position, ResponseListener<Object> listener) {
        if (playState != PlayStateStatus.Playing && playState != PlayStateStatus.Paused) {
            if (listener != null) listener.onError(new ServiceCommandError("media is " + playState));
            return;
        }
        Log.i(TAG, "seek to " + position + " ms");
        if (listener != null) listener.onSuccess(null);
    }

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
        listener.onSuccess(playState);
    }

    @Override
    public ServiceSubscription<PlayStateListener> subscribePlayState(PlayStateListener listener) {
        playStateListeners.add(listener);
        return new ServiceSubscription<PlayStateListener>() {
            private final List<PlayStateListener> mine = new ArrayList<>(List.of(listener));

            @Override
            public void unsubscribe() {
                playStateListeners.removeAll(mine);
                mine.clear();
            }

            @Override
            public PlayStateListener addListener(PlayStateListener l) {
                mine.add(l);
                playStateListeners.add(l);
                return l;
            }

            @Override
            public void removeListener(PlayStateListener l) {
                mine.remove(l);
                playStateListeners.remove(l);
            }

            @Override
            public List<PlayStateListener> getListeners() {
                return mine;
            }
        };
    }

    // VolumeControl

    @Override
    public void volumeUp(ResponseListener<Object> listener) {
        setVolume(volume + 0.1f, listener);
    }

    @Override
    public void volumeDown(ResponseListener<Object> listener) {
        setVolume(volume - 0.1f, listener);
    }

    @Override
    public void setVolume(float volume, ResponseListener<Object> listener) {
        this.volume = Math.max(0f, Math.min(1f, volume));
        if (listener != null) listener.onSuccess(null);
    }

    @Override
    public void getVolume(VolumeListener listener) {
        listener.onSuccess(volume);
    }

    @Override
    public void setMute(boolean isMute, ResponseListener<Object> listener) {
        muted = isMute;
        if (listener != null) listener.onSuccess(null);
    }

    @Override
    public void getMute(MuteListener listener) {
        listener.onSuccess(muted);
    }

    // WebAppLauncher

    @Override
    public void launchWebApp(String webAppId, WebAppSession.LaunchListener listener) {
        LaunchSession session = LaunchSession.launchSessionForAppId(webAppId);
        session.setService(this);
        session.setSessionType(LaunchSession.LaunchSessionType.WebApp);
        listener.onSuccess(new WebAppSession(session, this));
    }
}
