// Stand-in for the Samsung Smart View SDK (com.samsung.multiscreen, a vendor jar no registry serves): the photo player; a photo has no
// stream, so showing it is reported as play.
package com.samsung.multiscreen;

import android.net.Uri;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoPlayer extends Player {
    private final List<OnPhotoPlayerListener> listeners = new CopyOnWriteArrayList<>();

    public PhotoPlayer(Service service, Uri uri) {
        super(service, uri);
    }

    public void addOnMessageListener(OnPhotoPlayerListener listener) {
        listeners.add(listener);
    }

    @Override protected void onBufferingStart() { }
    @Override protected void onStreamingStarted(int duration) { onPlay(); }
    @Override protected void onStreamCompleted() { }
    @Override protected void onPlay() { for (OnPhotoPlayerListener l : listeners) l.onPlay(); }
    @Override protected void onPause() { for (OnPhotoPlayerListener l : listeners) l.onPause(); }
    @Override protected void onStop() { for (OnPhotoPlayerListener l : listeners) l.onStop(); }
    @Override protected void onError(Error error) { for (OnPhotoPlayerListener l : listeners) l.onError(error); }

    public interface OnPhotoPlayerListener {
        void onAddToList(JSONObject jsonObject);
        void onApplicationResume();
        void onApplicationSuspend();
        void onClearList();
        void onControlStatus(int repeat, Boolean shuffle);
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
        void onStop();
        void onUnMute();
        void onVolumeChange(int volume);
    }
}
