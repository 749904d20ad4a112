// Stand-in for the Samsung Smart View SDK (com.samsung.multiscreen, a vendor jar no registry serves): the TV's media player. This
// stand-in has no receiver on the TV: to play content it fetches the content's "uri" itself,
// reporting to its listeners as a player would (buffering, streaming, completed); play, pause and
// stop are answered the same way.
package com.samsung.multiscreen;

import android.net.Uri;
import android.util.Log;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import org.json.JSONObject;

public abstract class Player {
    public enum RepeatMode { repeatOff, repeatSingle, repeatAll }

    private static final String TAG = "SmartViewPlayer";
    private static final int TIMEOUT_MS = 10000;

    protected final Service service;
    protected final Uri uri;

    protected Player(Service service, Uri uri) {
        this.service = service;
        this.uri = uri;
    }

    protected abstract void onBufferingStart();

    protected abstract void onStreamingStarted(int duration);

    protected abstract void onStreamCompleted();

    protected abstract void onPlay();

    protected abstract void onPause();

    protected abstract void onStop();

    protected abstract void onError(Error error);

    public void play() {
        onPlay();
    }

    public void pause() {
        onPause();
    }

    public void stop() {
        onStop();
    }

    /** contentType: 1 audio, 2 video, 3 photo. */
    public void playContent(JSONObject contentInfo, int contentType, Result<Boolean> result) {
        String content = contentInfo.optString("uri");
        new Thread(() -> {
            long total = 0;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(content).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                try (InputStream in = connection.getInputStream()) {
                    if (result != null) result.onSuccess(true);
                    onBufferingStart();
                    onStreamingStarted(0);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) total += n;
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                Error error = Error.create(e.toString());
                if (total == 0 && result != null) result.onError(error);
                onError(error);
                return;
            }
            Log.i(TAG, "played " + content + " (type " + contentType + "): " + total + " bytes arrived");
            onStreamCompleted();
        }, "smartview-player").start();
    }
}
