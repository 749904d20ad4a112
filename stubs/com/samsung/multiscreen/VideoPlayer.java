// Stand-in for Samsung's Smart View SDK (com.samsung.multiscreen, a vendor jar no registry serves):
// the TV's player for video, and what it reports to its listener.
package com.samsung.multiscreen;

import android.net.Uri;
import org.json.JSONArray;
import org.json.JSONObject;

public class VideoPlayer extends Player {
    private volatile OnVideoPlayerListener listener;

    public VideoPlayer(Service service, Uri uri) {
        super(service, uri);
    }

    public void addOnMessageListener(OnVideoPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    void onNotice(String subEvent, JSONObject notice) {
        OnVideoPlayerListener l = listener;
        if (l == null) return;
        switch (subEvent) {
            case "playerinitialized": l.onPlayerInitialized(); break;
            case "bufferingstart": l.onBufferingStart(); break;
            case "bufferingprogress": l.onBufferingProgress(notice.optInt("progress")); break;
            case "bufferingcomplete": l.onBufferingComplete(); break;
            case "streamingstarted": l.onStreamingStarted(notice.optInt("duration")); break;
            case "currentplaytime": l.onCurrentPlayTime(notice.optInt("time")); break;
            case "streamcompleted": l.onStreamCompleted(); break;
            case "play": l.onPlay(); break;
            case "pause": l.onPause(); break;
            case "stop": l.onStop(); break;
            case "mute": l.onMute(); break;
            case "unmute": l.onUnMute(); break;
            case "volumechange": l.onVolumeChange(notice.optInt("volume")); break;
            case "error": l.onError(new ErrorCode(notice.optString("error"), notice.optString("message", null))); break;
            default: break;
        }
    }

    public interface OnVideoPlayerListener {
        void onBufferingStart();

        void onBufferingComplete();

        void onBufferingProgress(int progress);

        void onCurrentPlayTime(int millisecond);

        void onStreamingStarted(int duration);

        void onStreamCompleted();

        void onPlayerInitialized();

        void onPlayerChange(String playerId);

        void onPlay();

        void onPause();

        void onStop();

        void onForward();

        void onRewind();

        void onNext();

        void onPrevious();

        void onMute();

        void onUnMute();

        void onVolumeChange(int volume);

        void onRepeat(RepeatMode repeat);

        void onControlStatus(int repeat, Boolean shuffle, RepeatMode display);

        void onCurrentPlaying(JSONObject content, String playerId);

        void onAddToList(JSONObject content);

        void onRemoveFromList(JSONObject content);

        void onClearList();

        void onGetList(JSONArray list);

        void onApplicationResume();

        void onApplicationSuspend();

        void onError(ErrorCode error);
    }
}
