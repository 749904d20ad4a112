/*
 * Wraps the youtubedl-android library: init must run first to set up and update it, then
 * getPlaylist lists a playlist's entries and requestInfo fetches one URL's details. Failures are
 * logged or printed and turned into an empty list or null rather than thrown.
 */
package co.garrebex.mlsearchkit.youtubedl

import android.content.Context
import android.util.Log
import co.garrebex.mlsearchkit.youtubedl.models.VideoInfoSerial
import com.yausername.youtubedl_android.YoutubeDL
import com.yausername.youtubedl_android.YoutubeDLRequest
import com.yausername.youtubedl_android.mapper.VideoInfo
import java.util.regex.Pattern
import kotlinx.serialization.json.Json

object YoutubeDLManager {
    private val tag = "YoutubeDLManager"

    val json = Json {
        isLenient = true
        ignoreUnknownKeys = false
        encodeDefaults = true
    }

    suspend fun getPlaylist(playlistId: String): List<VideoInfoSerial> {
        val request = YoutubeDLRequest(
            System.getProperty("mlsearchkit.youtubemusic.url", "https://music.youtube.com") + "/playlist?list=${playlistId}"
        )
        request.addOption("-j", "--flat-playlist")
        return try {
            val out = YoutubeDL.execute(request).out
            val strings = out.split("\n")
            // -j prints one JSON object per line, and blank lines are skipped; a decode failure on
            // any line sends control to the catch, which returns an empty list.
            return strings.filter { it.isNotEmpty() }
                .map { json.decodeFromString(VideoInfoSerial.serializer(), it) }
        } catch (e: Exception) {
            e.printStackTrace()
            listOf<VideoInfoSerial>()
        }
    }

    fun requestInfo(url: String): VideoInfo? {
        var p =
            Pattern.compile("http(?:s?):\\/\\/(?:www\\.)?(m\\.)?youtu(?:be\\.com|\\.be\\/)+");
        var streamInfo: VideoInfo? = null
        try {
            var m = p.matcher(url);
            // getInfo runs only when the pattern does not match the whole URL; matches() needs a
            // full match, so a URL with a path after the host is still fetched.
            if (!m.matches()) {
                streamInfo = YoutubeDL.getInfo(url)
            }
        } catch (e: Throwable) {
            Log.e(tag, "requestInfo()", e)
        }

        return streamInfo
    }

    fun init(context: Context) {
        try {
            YoutubeDL.init(context)
            YoutubeDL.updateYoutubeDL(context, YoutubeDL.UpdateChannel._STABLE)
        } catch (e: Throwable) {
            Log.e(tag, "init()", e)
        }
    }
}
