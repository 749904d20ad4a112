// Stand-in for Connect SDK (com.connectsdk, not served by any registry): an image (icon, poster) of a media
// item.
package com.connectsdk.core;

public class ImageInfo {
    private final String url;

    public ImageInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
