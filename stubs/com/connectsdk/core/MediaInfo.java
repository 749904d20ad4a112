// Stand-in for Connect SDK (com.connectsdk, not served by any registry): a media item to play: its URL, MIME
// type, title, description and images.
package com.connectsdk.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Can be made only through Builder and offers no setters, while Connect SDK's MediaInfo also has
 * public constructors and setters.
 */
public class MediaInfo {
    private final String url;
    private final String mimeType;
    private String title;
    private String description;
    private SubtitleInfo subtitleInfo;
    private final List<ImageInfo> images = new ArrayList<>();

    private MediaInfo(Builder builder) {
        url = builder.url;
        mimeType = builder.mimeType;
        title = builder.title;
        description = builder.description;
        subtitleInfo = builder.subtitleInfo;
        if (builder.icon != null) images.add(new ImageInfo(builder.icon));
    }

    public String getUrl() {
        return url;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public SubtitleInfo getSubtitleInfo() {
        return subtitleInfo;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public static class Builder {
        private final String url;
        private final String mimeType;
        private String title;
        private String description;
        private String icon;
        private SubtitleInfo subtitleInfo;

        public Builder(String url, String mimeType) {
            this.url = url;
            this.mimeType = mimeType;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setIcon(String iconUrl) {
            this.icon = iconUrl;
            return this;
        }

        public Builder setSubtitleInfo(SubtitleInfo subtitleInfo) {
            this.subtitleInfo = subtitleInfo;
            return this;
        }

        public MediaInfo build() {
            return new MediaInfo(this);
        }
    }
}
