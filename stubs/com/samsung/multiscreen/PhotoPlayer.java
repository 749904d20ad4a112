// Stand-in for Samsung's Smart View SDK (com.samsung.multiscreen, a vendor jar no registry serves):
// the TV's player for photos, and what it reports to its listener.
package com.samsung.multiscreen;

import android.net.Uri;
import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoPlayer extends Player {
    private volatile OnPhotoPlayerListener listener;

    public PhotoPlayer(Service service, Uri uri) {
        super(service, uri);
    }

    public void addOnMessageListener(OnPhotoPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    void onNotice(String subEvent, JSONObject notice) {
        OnPhotoPlayerListener l = listener;
        if (l == null) return;
        switch (subEvent) {
            case "playerinitialized": l.onPlayerInitialized(); break;
            case "currentplaying": l.onCurrentPlaying(notice, notice.optString("playerType")); break;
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

    public interface OnPhotoPlayerListener {
        void onPlayerInitialized();

        void onPlayerChange(String playerId);

        void onPlay();

        void onPause();

        void onStop();

        void onNext();

        void onPrevious();

        void onMute();

        void onUnMute();

        void onVolumeChange(int volume);

        void onControlStatus(int repeat, Boolean shuffle);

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
