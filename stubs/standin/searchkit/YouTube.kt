// Part of the stand-in web services for the search kit (see SearchKitServer): YouTube's mobile
// site. /results?search_query= and /feed/trending are pages carrying ytcfg (API key and
// INNERTUBE_CONTEXT) and ytInitialData, \x-escaped as on m.youtube.com, with
// videoWithContextRenderer blocks and a continuation token; /youtubei/v1/search and /browse
// answer a continuation with the next page as JSON; /watch?v= is a video's page with Open Graph
// tags naming its stream.
package standin.searchkit

import java.util.Locale
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/**
 * Builds YouTube mobile search, trending and watch pages, and the youtubei search and browse API's
 * continuation pages, from Catalogue.tracks. A page puts the first PAGE videos in ytInitialData,
 * with a token from Catalogue.token holding kind, query and offset. api reads that token back
 * through Catalogue.untoken and returns the next PAGE videos, plus a further token while more
 * remain. api needs the API_KEY that page publishes in ytcfg.
 */
internal object YouTube {
    const val HOST = "m.youtube.com"
    const val API_KEY = "AIzaSyStandInMobileYouTube000000000000"
    /**
     * Two videos per page is far fewer than the mobile site lists, so any search matching three or
     * more tracks already needs a continuation.
     */
    private const val PAGE = 2

    fun serve(call: Call): Reply = when (call.path) {
        "/results" -> page(call, "search", call.query["search_query"].orEmpty())
        "/feed/trending" -> page(call, "trending", "")
        "/youtubei/v1/search", "/youtubei/v1/browse" -> api(call)
        "/watch" -> watch(call, call.query["v"].orEmpty())
        else -> Reply.text(404, "Not Found")
    }

    private fun found(kind: String, query: String) =
        if (kind == "trending") Catalogue.tracks.sortedByDescending { it.views }
        else Catalogue.tracks.filter { Catalogue.matches(query, it.title, it.artist, it.tags) }

    private fun page(call: Call, kind: String, query: String): Reply {
        val all = found(kind, query)
        val videos = all.take(PAGE).map { renderer(call, it) }
        val more = all.size > PAGE
        // Trending lists each video in a section of its own; a search lists them in one.
        val sections = if (kind == "trending") videos.map { section(listOf(it)) } else listOf(section(videos))
        val list = buildJsonObject {
            put("contents", JsonArray(sections + listOfNotNull(if (more) next(kind, query, PAGE) else null)))
        }
        val data = buildJsonObject {
            putJsonObject("contents") {
                if (kind == "trending") putJsonObject("singleColumnBrowseResultsRenderer") {
                    putJsonArray("tabs") { addJsonObject { putJsonObject("tabRenderer") { putJsonObject("content") { put("sectionListRenderer", list) } } } }
                } else put("sectionListRenderer", list)
            }
        }
        val config = buildJsonObject {
            put("INNERTUBE_API_KEY", API_KEY)
            putJsonObject("INNERTUBE_CONTEXT") {
                putJsonObject("client") {
                    put("hl", "en")
                    put("gl", "US")
                    put("clientName", "MWEB")
                    put("clientVersion", "2.20241211.01.00")
                    put("originalUrl", call.server.url(HOST) + call.path)
                }
                putJsonObject("clickTracking") { put("clickTrackingParams", "CAAQhGciEwi0sk") }
            }
        }
        return Reply.html(
            """<!DOCTYPE html><html><head><title>YouTube</title>
            |<script nonce="sk">ytcfg.set($config);</script></head><body>
            |<script nonce="sk">var ytInitialData = '${hexEscape(data.toString())}';</script>
            |</body></html>""".trimMargin()
        )
    }

    private fun api(call: Call): Reply {
        if (call.query["key"] != API_KEY) return keyError()
        val token = call.json["continuation"]?.jsonPrimitive?.content
        val (kind, query, offset) = token?.let { Catalogue.untoken(it) }?.takeIf { it.size == 3 }
            ?: return Reply.json(buildJsonObject { putJsonObject("error") { put("code", 400); put("message", "Request contains an invalid argument.") } }, 400)
        val all = found(kind, query)
        val start = offset.toInt()
        val items = listOf(section(all.drop(start).take(PAGE).map { renderer(call, it) })) +
            listOfNotNull(if (all.size > start + PAGE) next(kind, query, start + PAGE) else null)
        return Reply.json(buildJsonObject {
            putJsonObject("responseContext") { put("visitorData", "Cgtza") }
            putJsonArray("onResponseReceivedCommands") {
                addJsonObject { putJsonObject("appendContinuationItemsAction") { put("continuationItems", JsonArray(items)) } }
            }
        })
    }

    fun keyError() = Reply.json(buildJsonObject {
        putJsonObject("error") {
            put("code", 400)
            put("message", "API key not valid. Please pass a valid API key.")
            put("status", "INVALID_ARGUMENT")
        }
    }, 400)

    /** A video's page; the YouTube Music site serves the same. */
    fun watch(call: Call, id: String): Reply {
        val track = Catalogue.tracks.firstOrNull { it.id == id } ?: return Reply.text(404, "Video unavailable")
        val media = call.server.url(Media.HOST)
        val title = GoogleImages.escape(track.title)
        return Reply.html(
            """<!DOCTYPE html><html><head><title>$title - YouTube</title>
            |<meta property="og:title" content="$title">
            |<meta property="og:description" content="${GoogleImages.escape(track.artist)} - ${track.tags}">
            |<meta property="og:image" content="$media/img/${track.id}.jpg">
            |<meta property="og:video:url" content="$media/video/${track.id}.mp4">
            |<meta property="og:video:type" content="video/mp4">
            |<meta property="og:video:width" content="1280">
            |<meta property="og:video:height" content="720">
            |<meta property="video:duration" content="${track.seconds}">
            |</head><body><h1>$title</h1></body></html>""".trimMargin()
        )
    }

    private fun section(videos: List<JsonObject>) = buildJsonObject {
        putJsonObject("itemSectionRenderer") { put("contents", JsonArray(videos)) }
    }

    private fun next(kind: String, query: String, offset: Int) = buildJsonObject {
        putJsonObject("continuationItemRenderer") {
            putJsonObject("continuationEndpoint") {
                putJsonObject("continuationCommand") {
                    put("token", Catalogue.token(kind, query, offset))
                    put("request", if (kind == "trending") "CONTINUATION_REQUEST_TYPE_BROWSE" else "CONTINUATION_REQUEST_TYPE_SEARCH")
                }
            }
        }
    }

    private fun runs(text: String) = buildJsonObject { putJsonArray("runs") { addJsonObject { put("text", text) } } }

    /** A video as the mobile site lists it; publishedTimeText closes it, as there. */
    private fun renderer(call: Call, track: Catalogue.Track) = buildJsonObject {
        putJsonObject("videoWithContextRenderer") {
            put("videoId", track.id)
            putJsonObject("thumbnail") {
                putJsonArray("thumbnails") {
                    addJsonObject { put("url", Media.imageUrl(call, track.id)); put("width", 480); put("height", 360) }
                }
            }
            put("headline", runs(track.title))
            putJsonObject("shortBylineText") {
                putJsonArray("runs") {
                    addJsonObject {
                        put("text", track.artist)
                        putJsonObject("navigationEndpoint") { putJsonObject("browseEndpoint") { put("browseId", track.artistId) } }
                    }
                }
            }
            if (!track.live) put("lengthText", runs(track.length))
            put("shortViewCountText", runs(String.format(Locale.US, "%,d %s", track.views, if (track.live) "watching" else "views")))
            putJsonArray("thumbnailOverlays") {
                addJsonObject {
                    putJsonObject("thumbnailOverlayTimeStatusRenderer") {
                        putJsonObject("text") {
                            putJsonObject("accessibility") {
                                putJsonObject("accessibilityData") { put("label", if (track.live) "LIVE" else track.length) }
                            }
                        }
                        put("style", if (track.live) "LIVE" else "DEFAULT")
                    }
                }
            }
            // The age is made up from the view count as views % 11 + 1 days, with no upload date
            // behind it. For example, 1,234 views gives 1234 % 11 = 2, so the text is "3 days
            // ago".
            put("publishedTimeText", runs(if (track.live) "Started streaming 2 hours ago" else "${track.views % 11 + 1} days ago"))
        }
    }

    /** m.youtube.com writes ytInitialData as a JS string with its punctuation \x-escaped. */
    private fun hexEscape(text: String) = buildString {
        text.forEach { c -> if (c in "{}[]\"'=&<>") append("\\x%02x".format(c.code)) else append(c) }
    }
}
