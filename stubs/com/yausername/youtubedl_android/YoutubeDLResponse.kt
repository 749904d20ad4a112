// Stand-in for youtubedl-android's YoutubeDLResponse (com.yausername.youtubedl_android): what a
// yt-dlp run printed (see YoutubeDL).
package com.yausername.youtubedl_android

class YoutubeDLResponse(val out: String)
