// Part of the stand-in web services for the search kit (see SearchKitServer): YouTube Music and
// its charts. The home page carries the API key and the client name and version; the
// /youtubei/v1/search API answers songs or playlists (by the filter in "params") with
// continuation pages, /youtubei/v1/player a song's details, /playlist?list= is a playlist's page
// linking its songs, and charts.youtube.com's /youtubei/v1/browse the weekly charts of a country
// and an artist's tracks.
package standin.searchkit

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/**
 * Serves YouTube Music's home page, its search and player APIs, playlist pages and watch pages,
 * and the charts browse API, from Catalogue tracks and playlists. The home page publishes API_KEY,
 * CLIENT_NAME and CLIENT_VERSION, and checked turns away any search or player call that does not
 * send all three back. search chooses songs or playlists from params on the first call. Later
 * pages carry kind, query and offset in a Catalogue.token passed as the continuation query
 * parameter, and these come back wrapped in continuationContents instead of the tabbed layout.
 * serveCharts picks the country chart or an artist's tracks by browseId.
 */
internal object YouTubeMusic {
    const val HOST = "music.youtube.com"
    const val CHARTS_HOST = "charts.youtube.com"
    const val API_KEY = "AIzaSyStandInYouTubeMusic000000000000000"
    private const val CLIENT_NAME = "WEB_REMIX"
    private const val CLIENT_VERSION = "1.20241211.01.00"
    /** The search filter that asks for playlists; any other asks for songs. */
    private const val PLAYLISTS_FILTER = "EgeKAQQoADgBahIQAxAEEA4QChAJEAUQERAQEBU%3D"
    /**
     * Four items per shelf page, well below what YouTube Music returns, so continuations show up
     * with small catalogues.
     */
    private const val PAGE = 4

    fun serve(call: Call): Reply = when (call.path) {
        "/" -> Reply.html(
            """<!DOCTYPE html><html><head><title>YouTube Music</title>
            |<script nonce="sk">ytcfg.set({"INNERTUBE_API_KEY":"$API_KEY","WEB_PLAYER_CONTEXT_CONFIGS":{"WEB_PLAYER_CONTEXT_CONFIG_ID_MUSIC_WATCH":{"innertubeApiVersion":"v1","innertubeApiKey":"$API_KEY","interfaceName":"$CLIENT_NAME","interfaceVersion":"$CLIENT_VERSION"}}});</script>
            |</head><body></body></html>""".trimMargin()
        )
        "/youtubei/v1/search" -> checked(call) { search(call) }
        "/youtubei/v1/player" -> checked(call) { player(call) }
        "/playlist" -> playlist(call)
        "/watch" -> YouTube.watch(call, call.query["v"].orEmpty())
        else -> Reply.text(404, "Not Found")
    }

    /** The API takes only its key, with the client name and version the page gave. */
    private fun checked(call: Call, answer: () -> Reply): Reply {
        if (call.query["key"] != API_KEY) return YouTube.keyError()
        val client = call.json["context"]?.jsonObject?.get("client")?.jsonObject
        if (client?.get("clientName")?.jsonPrimitive?.content != CLIENT_NAME ||
            client["clientVersion"]?.jsonPrimitive?.content != CLIENT_VERSION
        ) return Reply.json(buildJsonObject { putJsonObject("error") { put("code", 400); put("message", "Precondition check failed.") } }, 400)
        return answer()
    }

    private fun search(call: Call): Reply {
        val token = call.query["continuation"]
        val (kind, query, offset) = if (token != null) {
            Catalogue.untoken(token)?.takeIf { it.size == 3 } ?: return Reply.text(400, "Bad continuation")
        } else {
            val playlists = call.json["params"]?.jsonPrimitive?.content == PLAYLISTS_FILTER
            listOf(if (playlists) "playlists" else "songs", call.json["query"]?.jsonPrimitive?.content.orEmpty(), "0")
        }
        val start = offset.toInt()
        val items = if (kind == "playlists") {
            Catalogue.playlists.filter { Catalogue.matches(query, it.title, it.owner) }.map { playlistItem(call, it) }
        } else {
            Catalogue.tracks.filter { Catalogue.matches(query, it.title, it.artist, it.tags) }.map { songItem(call, it) }
        }
        val shelf = buildJsonObject {
            put("contents", JsonArray(items.drop(start).take(PAGE)))
            if (items.size > start + PAGE) putJsonArray("continuations") {
                addJsonObject {
                    putJsonObject("nextContinuationData") {
                        put("continuation", Catalogue.token(kind, query, start + PAGE))
                        put("clickTrackingParams", "CAAQybcCIhMI")
                    }
                }
            }
        }
        if (token != null) {
            return Reply.json(buildJsonObject { putJsonObject("continuationContents") { put("musicShelfContinuation", shelf) } })
        }
        val section = if (items.isEmpty()) buildJsonObject {
            putJsonObject("itemSectionRenderer") {
                putJsonArray("contents") { addJsonObject { putJsonObject("messageRenderer") { put("text", runs("No results")) } } }
            }
        } else buildJsonObject { put("musicShelfRenderer", shelf) }
        return Reply.json(buildJsonObject {
            putJsonObject("contents") {
                putJsonObject("tabbedSearchResultsRenderer") {
                    putJsonArray("tabs") {
                        addJsonObject {
                            putJsonObject("tabRenderer") {
                                put("selected", true)
                                putJsonObject("content") { putJsonObject("sectionListRenderer") { putJsonArray("contents") { add(section) } } }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Only playabilityStatus and videoDetails are returned. The real player response also carries
     * streamingData with the stream formats, which this one never has.
     */
    private fun player(call: Call): Reply {
        val id = call.json["videoId"]?.jsonPrimitive?.content
        val track = Catalogue.tracks.firstOrNull { it.id == id }
            ?: return Reply.json(buildJsonObject {
                putJsonObject("playabilityStatus") { put("status", "ERROR"); put("reason", "Video unavailable") }
            })
        return Reply.json(buildJsonObject {
            putJsonObject("playabilityStatus") { put("status", "OK") }
            putJsonObject("videoDetails") {
                put("videoId", track.id)
                put("title", track.title)
                put("lengthSeconds", track.seconds.toString())
                put("channelId", track.artistId)
                put("author", track.artist)
                put("viewCount", track.views.toString())
                put("isLiveContent", track.live)
            }
        })
    }

    private fun playlist(call: Call): Reply {
        val list = Catalogue.playlists.firstOrNull { it.id == call.query["list"] } ?: return Reply.text(404, "Not Found")
        val links = list.tracks.joinToString("\n") {
            val title = GoogleImages.escape(it.title)
            """<li><a href="${call.server.url(HOST)}/watch?v=${it.id}&amp;list=${list.id}" title="$title">$title</a></li>"""
        }
        return Reply.html(
            """<!DOCTYPE html><html><head><title>${GoogleImages.escape(list.title)} - YouTube Music</title>
            |<meta property="og:title" content="${GoogleImages.escape(list.title)}"></head>
            |<body><ol>
            |$links
            |</ol></body></html>""".trimMargin()
        )
    }

    private fun runs(vararg texts: String) = buildJsonObject {
        putJsonArray("runs") { texts.forEach { addJsonObject { put("text", it) } } }
    }

    private fun column(text: JsonObject) = buildJsonObject {
        putJsonObject("musicResponsiveListItemFlexColumnRenderer") { put("text", text) }
    }

    private fun thumbnails(call: Call, name: String) = buildJsonObject {
        putJsonObject("musicThumbnailRenderer") {
            putJsonObject("thumbnail") {
                putJsonArray("thumbnails") {
                    listOf(60, 120).forEach { size ->
                        addJsonObject { put("url", Media.imageUrl(call, "$name-$size")); put("width", size); put("height", size) }
                    }
                }
            }
        }
    }

    /** A song: its title, then artist • title • length, as the kit reads the columns. */
    private fun songItem(call: Call, track: Catalogue.Track) = buildJsonObject {
        putJsonObject("musicResponsiveListItemRenderer") {
            put("thumbnail", thumbnails(call, track.id))
            putJsonArray("flexColumns") {
                add(column(buildJsonObject {
                    putJsonArray("runs") {
                        addJsonObject {
                            put("text", track.title)
                            putJsonObject("navigationEndpoint") { putJsonObject("watchEndpoint") { put("videoId", track.id) } }
                        }
                    }
                }))
                add(column(runs(track.artist, " • ", track.title, " • ", track.length)))
            }
            putJsonObject("playlistItemData") { put("videoId", track.id) }
        }
    }

    private fun playlistItem(call: Call, list: Catalogue.Playlist) = buildJsonObject {
        putJsonObject("musicResponsiveListItemRenderer") {
            put("thumbnail", thumbnails(call, list.id))
            putJsonArray("flexColumns") {
                add(column(runs(list.title)))
                add(column(runs(list.owner, " • ", "${list.trackIds.size} songs")))
            }
            putJsonObject("overlay") {
                putJsonObject("musicItemThumbnailOverlayRenderer") {
                    putJsonObject("content") {
                        putJsonObject("musicPlayButtonRenderer") {
                            putJsonObject("playNavigationEndpoint") { putJsonObject("watchPlaylistEndpoint") { put("playlistId", list.id) } }
                        }
                    }
                }
            }
            putJsonObject("navigationEndpoint") { putJsonObject("browseEndpoint") { put("browseId", "VL${list.id}") } }
        }
    }

    /** charts.youtube.com: the weekly charts of the country in context.client.gl, or an artist's tracks. */
    fun serveCharts(call: Call): Reply {
        if (call.path != "/youtubei/v1/browse") return Reply.text(404, "Not Found")
        val country = call.json["context"]?.jsonObject?.get("client")?.jsonObject?.get("gl")?.jsonPrimitive?.content?.lowercase()
        val query = call.json["query"]?.jsonPrimitive?.content.orEmpty()
        val content = when (call.json["browseId"]?.jsonPrimitive?.content) {
            "FEmusic_analytics_charts_home" -> {
                // The chart ranks tracks by the catalogue's total views, with no week involved,
                // though the real chart is weekly.
                val charted = Catalogue.tracks.filter { !it.live && country in it.countries }.sortedByDescending { it.views }
                val artists = charted.groupBy { it.artist }.entries.sortedByDescending { (_, tracks) -> tracks.sumOf { it.views } }
                buildJsonObject {
                    putJsonArray("videos") { addJsonObject { put("videoViews", JsonArray(charted.mapIndexed { i, t -> videoView(t, i) })) } }
                    putJsonArray("artists") {
                        addJsonObject {
                            putJsonArray("artistViews") {
                                artists.forEach { (name, tracks) ->
                                    addJsonObject {
                                        put("id", tracks.first().artistId)
                                        put("name", name)
                                        put("viewCount", tracks.sumOf { it.views }.toString())
                                        putJsonObject("thumbnail") {
                                            putJsonArray("thumbnails") { addJsonObject { put("url", Media.imageUrl(call, "artist-${tracks.first().artistId.substringAfterLast('/')}")) } }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            "FEmusic_analytics_insights_artist" -> {
                val id = query.split("&").firstOrNull { it.startsWith("entity_params_id=") }?.substringAfter("=")
                val tracks = Catalogue.tracks.filter { !it.live && it.artistId == id }.sortedByDescending { it.views }
                buildJsonObject {
                    if (tracks.isNotEmpty()) putJsonArray("trackTypes") {
                        addJsonObject {
                            putJsonArray("trackViews") {
                                tracks.forEach { track ->
                                    addJsonObject {
                                        put("encryptedVideoId", track.id)
                                        put("name", track.title)
                                        put("viewCount", track.views.toString())
                                        put("artists", artists(track))
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else -> return Reply.text(400, "Unknown browseId")
        }
        return Reply.json(buildJsonObject {
            putJsonObject("contents") {
                putJsonObject("sectionListRenderer") {
                    putJsonArray("contents") { addJsonObject { putJsonObject("musicAnalyticsSectionRenderer") { put("content", content) } } }
                }
            }
        })
    }

    private fun artists(track: Catalogue.Track) = JsonArray(listOf(buildJsonObject {
        put("name", track.artist)
        put("kgMid", track.artistId)
    }))

    private fun videoView(track: Catalogue.Track, index: Int) = buildJsonObject {
        put("id", track.id)
        put("title", track.title)
        put("viewCount", track.views.toString())
        put("videoDuration", track.seconds.toString())
        put("artists", artists(track))
        putJsonObject("chartEntryMetadata") { put("currentPosition", index + 1) }
    }
}
