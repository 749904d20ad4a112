/*
 * Declares the callback-based contract for requesting video info by URL.
 */
package co.garrebex.remote.sony.util.youtubedll

import com.yausername.youtubedl_android.mapper.VideoInfo

interface YoutubeDLInterface {
    fun requestInfo(url: String, onComplete: (VideoInfo?) -> Unit)
}
