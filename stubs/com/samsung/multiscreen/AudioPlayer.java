// Stand-in for Samsung's Smart View SDK (com.samsung.multiscreen, a vendor jar no registry serves):
// the TV's player for audio, and what it reports to its listener.
package com.samsung.multiscreen;

import android.net.Uri;

public class AudioPlayer extends Player {
    public AudioPlayer(Service service, Uri uri) {
        super(service, uri);
    }

    public void addOnMessageListener(OnAudioPlayerListener listener) {
        setListener(listener);
    }

    public interface OnAudioPlayerListener extends OnStreamListener {
        void onShuffle(Boolean shuffle);

        void onControlStatus(int repeat, Boolean shuffle, Boolean muted, RepeatMode display);
    }
}
