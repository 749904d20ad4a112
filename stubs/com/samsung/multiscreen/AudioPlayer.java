// Stand-in for the Samsung Smart View SDK (com.samsung.multiscreen, a vendor jar no registry serves): the audio player.
package com.samsung.multiscreen;

import android.net.Uri;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

public class AudioPlayer extends Player {
    private final List<OnAudioPlayerListener> listeners = new CopyOnWriteArrayList<>();

    public AudioPlayer(Service service, Uri uri) {
        super(service, uri);
    }

    public void addOnMessageListener(OnAudioPlayerListener listener) {
        listeners.add(listener);
    }

    @Override protected void onBufferingStart() { for (OnAudioPlayerListener l : listeners) l.onBufferingStart(); }
    @Override protected void onStreamingStarted(int duration) { for (OnAudioPlayerListener l : listeners) l.onStreamingStarted(duration); }
    @Override protected void onStreamCompleted() { for (OnAudioPlayerListener l : listeners) l.onStreamCompleted(); }
    @Override protected void onPlay() { for (OnAudioPlayerListener l : listeners) l.onPlay(); }
    @Override protected void onPause() { for (OnAudioPlayerListener l : listeners) l.onPause(); }
    @Override protected void onStop() { for (OnAudioPlayerListener l : listeners) l.onStop(); }
    @Override protected void onError(Error error) { for (OnAudioPlayerListener l : listeners) l.onError(error); }

    public interface OnAudioPlayerListener {
        void onAddToList(JSONObject jsonObject);
        void onApplicationResume();
        void onApplicationSuspend();
        void onBufferingComplete();
        void onBufferingProgress(int progress);
        void onBufferingStart();
        void onClearList();
        void onControlStatus(int repeat, Boolean shuffle, Boolean muted, RepeatMode display);
        void onCurrentPlayTime(int millisecond);
        void onCurrentPlaying(JSONObject jsonObject, String playerId);
        void onError(Error error);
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
        void onShuffle(Boolean shuffle);
        void onStop();
        void onStreamCompleted();
        void onStreamingStarted(int duration);
        void onUnMute();
        void onVolumeChange(int volume);
    }
}
