// Stand-in for the Samsung Smart View SDK (com.samsung.multiscreen, a vendor jar no registry serves): the video player.
package com.samsung.multiscreen;

import android.net.Uri;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

public class VideoPlayer extends Player {
    private final List<OnVideoPlayerListener> listeners = new CopyOnWriteArrayList<>();

    public VideoPlayer(Service service, Uri uri) {
        super(service, uri);
    }

    public void addOnMessageListener(OnVideoPlayerListener listener) {
        listeners.add(listener);
    }

    @Override protected void onBufferingStart() { for (OnVideoPlayerListener l : listeners) l.onBufferingStart(); }
    @Override protected void onStreamingStarted(int duration) { for (OnVideoPlayerListener l : listeners) l.onStreamingStarted(duration); }
    @Override protected void onStreamCompleted() { for (OnVideoPlayerListener l : listeners) l.onStreamCompleted(); }
    @Override protected void onPlay() { for (OnVideoPlayerListener l : listeners) l.onPlay(); }
    @Override protected void onPause() { for (OnVideoPlayerListener l : listeners) l.onPause(); }
    @Override protected void onStop() { for (OnVideoPlayerListener l : listeners) l.onStop(); }
    @Override protected void onError(Error error) { for (OnVideoPlayerListener l : listeners) l.onError(error); }

    public interface OnVideoPlayerListener {
        void onAddToList(JSONObject jsonObject);
        void onApplicationResume();
        void onApplicationSuspend();
        void onBufferingComplete();
        void onBufferingProgress(int progress);
        void onBufferingStart();
        void onClearList();
        void onControlStatus(int repeat, Boolean shuffle, RepeatMode display);
        void onCurrentPlayTime(int millisecond);
        void onCurrentPlaying(JSONObject jsonObject, String playerId);
        void onError(Error error);
        void onForward();
        void onGetList(JSONArray jsonArray);
        void onMute();
        void onNext();
        void onPause();
        void onPlay();
        void onPlayerChange(String playerId);
        void onPlayerInitialized();
        void onPrevious();
        void onRemoveFromList(JSONObject jsonObject);
        void onRepeat(RepeatMode repeat);
        void onRewind();
        void onStop();
        void onStreamCompleted();
        void onStreamingStarted(int duration);
        void onUnMute();
        void onVolumeChange(int volume);
    }
}
