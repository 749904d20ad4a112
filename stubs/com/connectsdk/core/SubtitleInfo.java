// Stand-in for Connect SDK (com.connectsdk, not served by any registry): a subtitle track of a media item.
package com.connectsdk.core;

public class SubtitleInfo {
    private final String url;

    public SubtitleInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
