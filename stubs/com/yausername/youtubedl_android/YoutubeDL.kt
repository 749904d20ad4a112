// Stand-in for youtubedl-android's YoutubeDL (com.yausername.youtubedl_android). The library is
// served, but it runs yt-dlp in an embedded Python that works on Android only, so this package
// replaces it. The stand-in does on any machine what a user needs from it: it reads the page at
// the URL and returns the video that the page names (its Open Graph tags, else its <video>):
// title, description, thumbnail, stream URL, duration and size; with `-j --flat-playlist` it
// prints one JSON line for each video the page links to (a link with a `v` parameter).
package com.yausername.youtubedl_android

import android.content.Context
import com.yausername.youtubedl_android.mapper.VideoInfo
import java.io.IOException
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

object YoutubeDL {
    private val client = OkHttpClient()

    enum class UpdateChannel { _STABLE }

    @JvmStatic
    fun getInstance(): YoutubeDL = this

    /** The library unpacks Python and yt-dlp here; the stand-in runs in process and needs neither. */
    fun init(context: Context) = Unit

    /** The library downloads the newest yt-dlp here; the stand-in has no copy to update. */
    fun updateYoutubeDL(context: Context, updateChannel: UpdateChannel) = Unit

    fun getInfo(url: String): VideoInfo = getInfo(YoutubeDLRequest(url))

    /** Throws IOException when the page cannot be read or names no video. */
    fun getInfo(request: YoutubeDLRequest): VideoInfo {
        client.newCall(Request.Builder().url(request.url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP Error ${response.code}: ${request.url}")
            val type = response.body?.contentType()
            // A link straight to a media file is its own stream.
            if (type?.type == "video" || type?.type == "audio") {
                val name = request.url.toHttpUrlOrNull()?.pathSegments?.lastOrNull()
                return VideoInfo(name, null, null, request.url, 0, null)
            }
            return videoOf(Jsoup.parse(response.body!!.string(), request.url))
                ?: throw IOException("Unsupported URL: ${request.url}")
        }
    }

    /** Prints JSON (-j): the video of the page, or with --flat-playlist the videos it links to. */
    fun execute(request: YoutubeDLRequest): YoutubeDLResponse {
        if (!request.hasOption("-j")) throw UnsupportedOperationException("only -j is supported")
        if (request.getOption("-j") != "--flat-playlist" && !request.hasOption("--flat-playlist")) {
            val info = getInfo(request)
            val line = buildJsonObject {
                put("title", info.title)
                put("description", info.description)
                put("url", info.url)
                put("duration", info.duration)
                put("webpage_url", request.url)
                putJsonArray("thumbnails") { info.thumbnail?.let { addJsonObject { put("url", it) } } }
            }
            return YoutubeDLResponse("$line\n")
        }
        val page = client.newCall(Request.Builder().url(request.url).build()).execute().use {
            if (!it.isSuccessful) throw IOException("HTTP Error ${it.code}: ${request.url}")
            Jsoup.parse(it.body!!.string(), request.url)
        }
        val entries = page.select("a[href]")
            .mapNotNull { link ->
                val url = link.absUrl("href")
                url.toHttpUrlOrNull()?.queryParameter("v")?.let { id ->
                    Triple(id, url, link.attr("title").ifEmpty { link.text() })
                }
            }
            .distinctBy { it.first }
        val listId = request.url.toHttpUrlOrNull()?.queryParameter("list")
        val listTitle = meta(page, "og:title") ?: page.title()
        val out = entries.mapIndexed { index, (id, url, title) ->
            buildJsonObject {
                put("_type", "url")
                put("id", id)
                put("url", url)
                put("title", title)
                put("playlist_id", listId)
                put("playlist_title", listTitle)
                put("playlist_index", index + 1)
                put("n_entries", entries.size)
                put("original_url", request.url)
            }
        }
        return YoutubeDLResponse(out.joinToString("") { "$it\n" })
    }

    private fun videoOf(page: Document): VideoInfo? {
        val video = page.selectFirst("video")
        val stream = page.selectFirst("meta[property=\"og:video:url\"], meta[property=\"og:video\"]")
            ?.absUrl("content")?.ifEmpty { null }
            ?: video?.absUrl("src")?.ifEmpty { null }
            ?: video?.selectFirst("source[src]")?.absUrl("src")
            ?: return null
        val width = meta(page, "og:video:width") ?: video?.attr("width")?.ifEmpty { null }
        val height = meta(page, "og:video:height") ?: video?.attr("height")?.ifEmpty { null }
        return VideoInfo(
            title = meta(page, "og:title") ?: page.title().ifEmpty { null },
            description = meta(page, "og:description") ?: meta(page, "description"),
            thumbnail = meta(page, "og:image") ?: video?.absUrl("poster")?.ifEmpty { null },
            url = stream,
            duration = (meta(page, "video:duration") ?: meta(page, "og:video:duration"))?.toDoubleOrNull()?.toInt() ?: 0,
            resolution = if (width != null && height != null) "${width}x$height" else null,
        )
    }

    private fun meta(page: Document, name: String): String? =
        page.selectFirst("meta[property=\"$name\"], meta[name=\"$name\"]")?.attr("content")?.ifEmpty { null }
}
