/*
 * Describes one media item by content Uri, MIME type, album and MediaType, with optional title,
 * artist, image and duration details; videoInfo and ipTV default to null and duration to 0.
 */
package co.garrebex.remote.sony.data.model.media

import android.net.Uri
import co.garrebex.remote.sony.data.model.IPTV
import com.yausername.youtubedl_android.mapper.VideoInfo

data class LocalMedia(
    val contentUri: Uri,
    val mimeType: String?,
    val idOfAlbum: Long,
    val nameOfAlbum: String?,
    val duration: Long = 0,
    val urlImage: String? = null,
    val thumbnail: String? = null,
    val title: String? = null,
    val artist: String? = null,
    val mediaType: MediaType,
    val videoInfo: VideoInfo? = null,
    val ipTV: IPTV? = null
)
