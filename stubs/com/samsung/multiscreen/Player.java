// Stand-in for Samsung's Smart View SDK (com.samsung.multiscreen, a vendor jar no registry serves):
// the TV's media player, driven over a channel. playContent opens the channel and sends the event
// playerContentChange with the content; play, pause and stop send playerControl. The TV reports
// back with playerNotice events ({"subEvent": name, ...}), which each kind of player hands to its
// listener.
package com.samsung.multiscreen;

import android.net.Uri;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Player {
    public enum RepeatMode { repeatOff, repeatSingle, repeatAll }

    static final String CONTENT_CHANGE_EVENT = "playerContentChange";
    static final String CONTROL_EVENT = "playerControl";
    static final String NOTICE_EVENT = "playerNotice";
    private static final String[] CONTENT_TYPES = {"", "audio", "video", "photo"};

    private final Channel channel;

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

    /** A playerNotice of the TV, for the listener of this kind of player. */
    abstract void onNotice(String subEvent, JSONObject notice);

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
}
