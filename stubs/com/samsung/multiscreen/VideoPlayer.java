// Stand-in for Samsung's Smart View SDK (com.samsung.multiscreen, a vendor jar no registry serves):
// the TV's player for video, and what it reports to its listener.
package com.samsung.multiscreen;

import android.net.Uri;

public class VideoPlayer extends Player {
    public VideoPlayer(Service service, Uri uri) {
        super(service, uri);
    }

    public void addOnMessageListener(OnVideoPlayerListener listener) {
        setListener(listener);
    }

    public interface OnVideoPlayerListener extends OnStreamListener {
        void onForward();

        void onRewind();

        void onControlStatus(int repeat, Boolean shuffle, RepeatMode display);
    }
}
