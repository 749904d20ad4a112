// Stand-in for Samsung's Smart View SDK (com.samsung.multiscreen, a vendor jar no registry serves):
// the TV's media player, driven over a channel. playContent opens the channel and sends the event
// playerContentChange with the content; play, pause and stop send playerControl. The TV reports
// back with playerNotice events ({"subEvent": name, ...}), handed to the listener of the player:
// what every kind reports, and for audio and video what their streams report besides.
package com.samsung.multiscreen;

import android.net.Uri;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Player {
    public enum RepeatMode { repeatOff, repeatSingle, repeatAll }

    static final String CONTENT_CHANGE_EVENT = "playerContentChange";
    static final String CONTROL_EVENT = "playerControl";
    static final String NOTICE_EVENT = "playerNotice";
    private static final String[] CONTENT_TYPES = {"", "audio", "video", "photo"};

    private final Channel channel;
    private volatile OnPlayerListener listener;

    Player(Service service, Uri uri) {
        channel = new Channel(service, uri.toString()) {
            @Override
            protected void onEvent(String event, Object data) {
                if (NOTICE_EVENT.equals(event) && data instanceof JSONObject) {
                    JSONObject notice = (JSONObject) data;
                    onNotice(notice.optString("subEvent"), notice);
                }
            }
        };
    }

    void setListener(OnPlayerListener listener) {
        this.listener = listener;
    }

    /** Hands a playerNotice of the TV to the listener. */
    private void onNotice(String subEvent, JSONObject notice) {
        OnPlayerListener l = listener;
        if (l == null) return;
        switch (subEvent) {
            case "playerinitialized": l.onPlayerInitialized(); return;
            case "currentplaying": l.onCurrentPlaying(notice, notice.optString("playerType")); return;
            case "play": l.onPlay(); return;
            case "pause": l.onPause(); return;
            case "stop": l.onStop(); return;
            case "mute": l.onMute(); return;
            case "unmute": l.onUnMute(); return;
            case "volumechange": l.onVolumeChange(notice.optInt("volume")); return;
            case "error": l.onError(new ErrorCode(notice.optString("error"), notice.optString("message", null))); return;
            default: break;
        }
        if (!(l instanceof OnStreamListener)) return;
        OnStreamListener stream = (OnStreamListener) l;
        switch (subEvent) {
            case "bufferingstart": stream.onBufferingStart(); break;
            case "bufferingprogress": stream.onBufferingProgress(notice.optInt("progress")); break;
            case "bufferingcomplete": stream.onBufferingComplete(); break;
            case "streamingstarted": stream.onStreamingStarted(notice.optInt("duration")); break;
            case "currentplaytime": stream.onCurrentPlayTime(notice.optInt("time")); break;
            case "streamcompleted": stream.onStreamCompleted(); break;
            default: break;
        }
    }

    /**
     * Shows contentInfo ({"uri", and for audio "title", "albumName", "albumArt"}) on the TV;
     * contentType is 1 for audio, 2 for video, 3 for a photo. The answer is true once the TV has
     * been sent the content.
     */
    public void playContent(JSONObject contentInfo, int contentType, Result<Boolean> result) {
        if (contentType < 1 || contentType >= CONTENT_TYPES.length) {
            throw new IllegalArgumentException("content type " + contentType);
        }
        channel.connect(new Result<Void>() {
            @Override
            public void onSuccess(Void ignored) {
                try {
                    contentInfo.put("subEvent", "CHANGEPLAYINGCONTENT");
                    contentInfo.put("playerType", CONTENT_TYPES[contentType]);
                } catch (JSONException e) {
                    result.onError(Error.create(-1, "InvalidContent", e.getMessage()));
                    return;
                }
                channel.publish(CONTENT_CHANGE_EVENT, contentInfo);
                result.onSuccess(true);
            }

            @Override
            public void onError(Error error) {
                result.onError(error);
            }
        });
    }

    public void play() {
        channel.publish(CONTROL_EVENT, "play");
    }

    public void pause() {
        channel.publish(CONTROL_EVENT, "pause");
    }

    public void stop() {
        channel.publish(CONTROL_EVENT, "stop");
    }

    public void disconnect() {
        channel.disconnect();
    }

    /** What every kind of player reports. */
    public interface OnPlayerListener {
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

        void onCurrentPlaying(JSONObject content, String playerId);

        void onAddToList(JSONObject content);

        void onRemoveFromList(JSONObject content);

        void onClearList();

        void onGetList(JSONArray list);

        void onApplicationResume();

        void onApplicationSuspend();

        void onError(ErrorCode error);
    }

    /** What audio and video players report besides: their stream. */
    public interface OnStreamListener extends OnPlayerListener {
        void onBufferingStart();

        void onBufferingComplete();

        void onBufferingProgress(int progress);

        void onCurrentPlayTime(int millisecond);

        void onStreamingStarted(int duration);

        void onStreamCompleted();

        void onRepeat(RepeatMode repeat);
    }
}
