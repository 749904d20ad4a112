// Stand-in for Samsung's Smart View SDK (com.samsung.multiscreen, a vendor jar no registry serves):
// the TV's player for photos, and what it reports to its listener.
package com.samsung.multiscreen;

import android.net.Uri;

public class PhotoPlayer extends Player {
    public PhotoPlayer(Service service, Uri uri) {
        super(service, uri);
    }

    public void addOnMessageListener(OnPhotoPlayerListener listener) {
        setListener(listener);
    }

    public interface OnPhotoPlayerListener extends OnPlayerListener {
        void onControlStatus(int repeat, Boolean shuffle);
    }
}
