// Part of the stand-in web services for the search kit (see SearchKitServer): the yt5s video
// converter. Its home page (yt5s.io) names the convert endpoint in k_url_convert and loads a
// script holding the X-Requested-Key; yt5s.com's /api/ajaxSearch looks a YouTube link up and
// hands out a token; the convert endpoint, called with the key and token, names the conversion
// server, whose /api/json/convert answers the download link of a format and quality it has.
package standin.searchkit

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

internal object Yt5s {
    const val HOST = "yt5s.io"
    const val API_HOST = "yt5s.com"
    const val CONVERT_HOST = "dl.yt5s.io"
    const val KEY = "de0cfuirtgf67a"
    private val qualities = mapOf("mp4" to listOf("144p", "240p", "360p", "480p", "720p", "1080p"), "mp3" to listOf("128kbps"))

    fun serve(call: Call): Reply = when (call.path) {
        "/" -> Reply.html(
            """<!DOCTYPE html><html><head><title>YT5s - YouTube Downloader</title>
            |<script>var k_url_search="${call.server.url(API_HOST)}/api/ajaxSearch"; var k_url_convert="${call.server.url(HOST)}/api/json/convert";</script>
            |<script src="/js/jquery.min.js"></script><script src="/js/app.js"></script>
            |</head><body></body></html>""".trimMargin()
        )
        "/js/jquery.min.js" -> Reply.text(200, "/*! jQuery stand-in */ window.jQuery = window.$ = function () {};", "application/javascript")
        "/js/app.js" -> Reply.text(200, "function convert(data){return $.ajax({url:k_url_convert,type:\"post\",headers:{\"X-Requested-Key\":\"$KEY\"},data:data});}", "application/javascript")
        "/api/json/convert" -> when {
            call.header("X-Requested-Key") != KEY -> Reply.text(403, "Forbidden")
            !valid(call.form) -> Reply.json(buildJsonObject { put("c_status", "FAILED"); put("mess", "Token expired, please search again.") })
            else -> Reply.json(buildJsonObject { put("c_status", "CONVERTING"); put("c_server", call.server.url(CONVERT_HOST)) })
        }
        else -> Reply.text(404, "Not Found")
    }

    fun serveApi(call: Call): Reply {
        if (call.path != "/api/ajaxSearch" || call.method != "POST") return Reply.text(404, "Not Found")
        val link = call.form["q"]?.toHttpUrlOrNull()
        val id = link?.queryParameter("v") ?: link?.takeIf { it.host == "youtu.be" }?.pathSegments?.firstOrNull()
        val track = Catalogue.tracks.firstOrNull { it.id == id }
            ?: return Reply.json(buildJsonObject { put("status", "error"); put("mess", "Please enter a valid YouTube video link.") })
        val expires = System.currentTimeMillis() / 1000 + 3600
        return Reply.json(buildJsonObject {
            put("status", "ok")
            put("mess", "")
            put("page", "detail")
            put("vid", track.id)
            put("title", track.title)
            put("a", track.artist)
            put("t", track.seconds)
            put("fn", "YT5s.io - ${track.title}")
            put("token", Catalogue.token(track.id, expires))
            put("timeExpires", expires.toString())
        })
    }

    fun serveConvert(call: Call): Reply {
        if (call.path != "/api/json/convert") return Reply.text(404, "Not Found")
        val form = call.form
        if (!valid(form)) return Reply.json(buildJsonObject { put("statusCode", 403); put("result", "Token expired, please search again.") })
        val type = form["ftype"].orEmpty()
        val quality = form["fquality"].orEmpty()
        if (quality !in qualities[type].orEmpty()) {
            return Reply.json(buildJsonObject { put("statusCode", 404); put("result", "$type $quality is not available.") })
        }
        return Reply.json(buildJsonObject {
            put("statusCode", 200)
            put("result", "${call.server.url(Media.HOST)}/yt5s/${form["v_id"]}-$quality.$type")
        })
    }

    /** The token must be the one handed out for this video, and not expired. */
    private fun valid(form: Map<String, String>): Boolean {
        val (id, expires) = form["token"]?.let { Catalogue.untoken(it) }?.takeIf { it.size == 2 } ?: return false
        return id == form["v_id"] && expires == form["timeExpire"] && expires.toLong() > System.currentTimeMillis() / 1000
    }
}
