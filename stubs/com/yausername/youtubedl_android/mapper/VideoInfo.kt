// Stand-in for youtubedl-android's VideoInfo (com.yausername.youtubedl_android.mapper): what yt-dlp
// found out about one video (see YoutubeDL).
package com.yausername.youtubedl_android.mapper

class VideoInfo(
    val title: String?,
    val description: String?,
    val thumbnail: String?,
    /** The stream to play. */
    val url: String?,
    /** Seconds; 0 when the page does not tell. */
    val duration: Int,
    /** "widthxheight", or null. */
    val resolution: String?,
)
