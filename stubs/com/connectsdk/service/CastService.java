// Stand-in for Connect SDK's CastService (com.connectsdk, not served by any registry), which in the
// real SDK drives a Google Cast receiver through Play services' Cast SDK (not served either). This
// stand-in has no receiver: to "play" a media URL or show an image it fetches the URL itself and
// logs the bytes that arrive, reporting Playing while the body streams in. Media whose bytes tell
// their duration (an MP4's movie header, a WAV's format and data sizes) then play on a clock for
// that long, paused, resumed and sought as told, and report their duration and position; the rest
// is Finished at the end of its body. Volume and mute are kept here; a web app session keeps the
// messages it is given. What it is told and does is logged under the tag CastService.
package com.connectsdk.service;

import android.util.Log;
import com.connectsdk.core.MediaInfo;
import com.connectsdk.discovery.DiscoveryFilter;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.capability.WebAppLauncher;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ListenerSubscription;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.command.ServiceSubscription;
import com.connectsdk.service.config.ServiceDescription;
import com.connectsdk.service.sessions.LaunchSession;
import com.connectsdk.service.sessions.WebAppSession;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CastService extends DeviceService implements MediaPlayer, MediaControl, VolumeControl, WebAppLauncher {
    public static final String ID = "Chromecast";
    private static final String TAG = "CastService";
    private static final int TIMEOUT_MS = 10000;
    /** How much of a media's start is kept to read its duration from. */
    private static final int HEAD_BYTES = 1 << 20;

    /** The Cast default media receiver, used until the app sets its own. */
    private static volatile String applicationID = "CC1AD845";

    private final List<PlayStateListener> playStateListeners = new CopyOnWriteArrayList<>();
    private volatile PlayStateStatus playState = PlayStateStatus.Idle;
    private volatile Thread player;
    private volatile float volume = 0.5f;
    private volatile boolean muted;
    /** The clock of the media playing: its duration (-1 when unknown), and where it stands. */
    private long durationMs = -1;
    private long positionMs;
    private long playingSinceMs = -1;

    public CastService(ServiceDescription serviceDescription) {
        super(serviceDescription);
        addCapabilities(Play_Video, Play_Audio, Display_Image, Close, Play, Pause, Stop, Seek, Duration, Position, PlayState,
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
        ByteArrayOutputStream head = new ByteArrayOutputStream();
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
                    if (total < HEAD_BYTES) head.write(buffer, 0, n);
                    total += n;
                }
            }
            Log.i(TAG, "played " + mediaInfo.getMimeType() + " " + mediaInfo.getUrl() + ": " + total + " bytes arrived");
            long duration = durationOf(head.toByteArray());
            if (duration > 0) playFor(duration, self);
            setPlayState(PlayStateStatus.Finished, self);
        } catch (IOException e) {
            Log.w(TAG, "could not play " + mediaInfo.getUrl() + ": " + e);
            setPlayState(PlayStateStatus.Idle, self);
            if (listener != null && !launched) listener.onError(new ServiceCommandError(0, e.getMessage(), e));
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /** Plays on the clock until the position reaches the duration or other media is loaded. */
    private void playFor(long duration, Thread self) {
        synchronized (this) {
            durationMs = duration;
            positionMs = 0;
            playingSinceMs = System.currentTimeMillis();
        }
        Log.i(TAG, "playing for " + duration + " ms");
        // Told again now that the duration is known, as a receiver's status tells both at once.
        setPlayState(PlayStateStatus.Playing, self);
        while (player == self && position() < duration) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private synchronized long position() {
        long position = positionMs + (playingSinceMs < 0 ? 0 : System.currentTimeMillis() - playingSinceMs);
        return Math.min(position, durationMs);
    }

    /**
     * The duration the media's first bytes tell, in ms, or -1: an MP4's movie header (mvhd inside
     * moov), a WAV's byte rate and data size.
     */
    public static long durationOf(byte[] bytes) {
        ByteBuffer b = ByteBuffer.wrap(bytes);
        if (bytes.length >= 12 && new String(bytes, 0, 4).equals("RIFF") && new String(bytes, 8, 4).equals("WAVE")) {
            b.order(ByteOrder.LITTLE_ENDIAN);
            long byteRate = -1;
            for (int at = 12; at + 8 <= bytes.length; at += 8 + b.getInt(at + 4)) {
                String chunk = new String(bytes, at, 4);
                if (chunk.equals("fmt ") && at + 16 <= bytes.length) byteRate = b.getInt(at + 12);
                if (chunk.equals("data") && byteRate > 0) return (b.getInt(at + 4) & 0xffffffffL) * 1000 / byteRate;
            }
            return -1;
        }
        for (int at = 0; at + 8 <= bytes.length; ) {
            long size = b.getInt(at) & 0xffffffffL;
            String type = new String(bytes, at + 4, 4);
            if (type.equals("moov")) {
                at += 8;
                continue;
            }
            if (type.equals("mvhd") && at + 32 <= bytes.length) {
                boolean wide = bytes[at + 8] == 1;
                long timescale = b.getInt(at + (wide ? 28 : 20)) & 0xffffffffL;
                long duration = wide ? b.getLong(at + 32) : b.getInt(at + 24) & 0xffffffffL;
                return timescale == 0 ? -1 : duration * 1000 / timescale;
            }
            if (size < 8) return -1;
            at += size;
        }
        return -1;
    }

    private void stopPlayer(PlayStateStatus state) {
        Thread running = player;
        player = null;
        synchronized (this) {
            durationMs = -1;
        }
        if (running != null) notifyPlayState(state);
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
        if (player != null) Log.i(TAG, "close");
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
        synchronized (this) {
            positionMs = position();
            playingSinceMs = to == PlayStateStatus.Playing ? System.currentTimeMillis() : -1;
        }
        Log.i(TAG, (to == PlayStateStatus.Playing ? "play" : "pause") + " at " + positionMs + " ms");
        notifyPlayState(to);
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
        synchronized (this) {
            if (durationMs < 0) {
                if (listener != null) listener.onError(ServiceCommandError.notSupported());
                return;
            }
            positionMs = Math.max(0, Math.min(position, durationMs));
            if (playingSinceMs >= 0) playingSinceMs = System.currentTimeMillis();
        }
        Log.i(TAG, "seek to " + position + " ms");
        if (listener != null) listener.onSuccess(null);
    }

    @Override
    public synchronized void getDuration(DurationListener listener) {
        if (durationMs < 0) listener.onError(ServiceCommandError.notSupported());
        else listener.onSuccess(durationMs);
    }

    @Override
    public synchronized void getPosition(PositionListener listener) {
        if (durationMs < 0) listener.onError(ServiceCommandError.notSupported());
        else listener.onSuccess(position());
    }

    @Override
    public void getPlayState(PlayStateListener listener) {
        listener.onSuccess(playState);
    }

    @Override
    public ServiceSubscription<PlayStateListener> subscribePlayState(PlayStateListener listener) {
        return new ListenerSubscription<>(playStateListeners, listener);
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
        Log.i(TAG, "volume " + this.volume);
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
        // Succeeds at once without reaching any receiver, whereas the real service asks the Cast
        // receiver to launch the app first and can report an error.
        listener.onSuccess(new WebAppSession(session, this));
    }
}
