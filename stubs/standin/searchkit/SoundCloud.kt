// Part of the stand-in web services for the search kit (see SearchKitServer): SoundCloud. Its
// home page links script assets on a-v2.sndcdn.com, the last of which holds the client_id; its
// search page (/search/sounds?q=) carries the hydration data with the tracks found and the
// client id; api-v2.soundcloud.com answers /search and /featured_tracks/top/all-music for a
// valid client_id.
package standin.searchkit

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/**
 * Serves SoundCloud's home and search pages, its two script assets, and the api-v2 search and
 * featured-tracks endpoints, all from Catalogue.tracks. The fixed CLIENT_ID appears in the second
 * asset and in the search page's hydration, and serveApi answers 401 to any other client_id. found
 * and track are shared by the page and the API. The API pages its results by offset and limit,
 * with limit defaulting to PAGE.
 */
internal object SoundCloud {
    const val HOST = "soundcloud.com"
    const val ASSETS_HOST = "a-v2.sndcdn.com"
    const val API_HOST = "api-v2.soundcloud.com"
    const val CLIENT_ID = "sTaNdInClIeNtId0123456789abcdef"
    private const val PAGE = 20

    fun serve(call: Call): Reply = when (call.path) {
        "/" -> Reply.html(
            """<!DOCTYPE html><html><head><title>SoundCloud</title></head><body><div id="app"></div>
            |<script crossorigin src="${call.server.url(ASSETS_HOST)}/assets/0-3b1a9d2e.js"></script>
            |<script crossorigin src="${call.server.url(ASSETS_HOST)}/assets/49-8f06c4a7.js"></script>
            |</body></html>""".trimMargin()
        )
        "/search/sounds" -> {
            val query = call.query["q"].orEmpty()
            val tracks = found(query)
            val data = buildJsonObject {
                put("collection", JsonArray(tracks.take(PAGE).map { track(call, it, page = true) }))
                put("total_results", tracks.size)
                put("next_href", if (tracks.size > PAGE) "${call.server.url(API_HOST)}/search/tracks?q=$query&offset=$PAGE&limit=$PAGE" else null)
                put("query_urn", "soundcloud:search:${Catalogue.token(query)}")
            }
            val hydration = buildJsonArray {
                addJsonObject { put("hydratable", "apiClient"); putJsonObject("data") { put("clientId", CLIENT_ID); put("isExpiring", false) } }
                addJsonObject { put("hydratable", "search"); put("data", data) }
            }
            Reply.html(
                """<!DOCTYPE html><html><head><title>Search for ${GoogleImages.escape(query)} on SoundCloud</title></head><body>
                |<script>window.__sc_hydration = $hydration;</script>
                |</body></html>""".trimMargin()
            )
        }
        else -> Reply.text(404, "Not Found")
    }

    fun serveAssets(call: Call): Reply = when (call.path) {
        "/assets/0-3b1a9d2e.js" -> Reply.text(200, "(self.webpackChunk=self.webpackChunk||[]).push([[0],{1:function(e){e.exports={}}}]);", "application/javascript")
        "/assets/49-8f06c4a7.js" -> Reply.text(
            200,
            "(self.webpackChunk=self.webpackChunk||[]).push([[49],{7:function(e,t,n){\"use strict\";var r={env:\"production\",client_id:\"$CLIENT_ID\",api_host:\"api-v2\"};e.exports=r}}]);",
            "application/javascript",
        )
        else -> Reply.text(404, "Not Found")
    }

    fun serveApi(call: Call): Reply {
        if (call.query["client_id"] != CLIENT_ID) {
            return Reply.json(buildJsonObject { put("code", 401); put("message", "Unauthorized") }, 401)
        }
        val offset = call.query["offset"]?.toIntOrNull() ?: 0
        val limit = call.query["limit"]?.toIntOrNull() ?: PAGE
        val (query, results) = when (call.path) {
            "/search" -> {
                val query = call.query["q"].orEmpty()
                // A search finds tracks and the artists that match.
                val artists = Catalogue.tracks.map { it.artist }.distinct().filter { Catalogue.matches(query, it) }
                query to found(query).map { track(call, it, page = false) } + artists.map { user(call, it) }
            }
            "/featured_tracks/top/all-music" -> "" to Catalogue.tracks.filter { !it.live }.sortedByDescending { it.views }.map { track(call, it, page = false) }
            else -> return Reply.text(404, "Not Found")
        }
        return Reply.json(buildJsonObject {
            put("collection", JsonArray(results.drop(offset).take(limit)))
            put("total_results", results.size)
            put(
                "next_href",
                if (results.size > offset + limit) "${call.server.url(API_HOST)}${call.path}?q=$query&offset=${offset + limit}&limit=$limit" else null,
            )
        })
    }

    private fun found(query: String) = Catalogue.tracks.filter { !it.live && Catalogue.matches(query, it.title, it.artist, it.tags) }

    private fun slug(text: String) = text.lowercase().replace(Regex("[^a-z0-9]+"), "-").trim('-')

    private fun user(call: Call, artist: String) = buildJsonObject {
        put("kind", "user")
        put("id", 500000 + Catalogue.tracks.map { it.artist }.distinct().indexOf(artist))
        put("username", artist)
        put("avatar_url", Media.imageUrl(call, "avatars-${slug(artist)}-large"))
        put("permalink_url", "${call.server.url(HOST)}/${slug(artist)}")
    }

    /**
     * A track. The page's hydration lists artwork_url first and the title last, with the fields
     * the page parser reads between them; tracks by Neon Tapes have no artwork, as many do.
     */
    private fun track(call: Call, track: Catalogue.Track, page: Boolean) = buildJsonObject {
        if (track.artist == "Neon Tapes") put("artwork_url", JsonNull)
        else put("artwork_url", Media.imageUrl(call, "artworks-${track.soundCloudId}-large"))
        put("duration", track.seconds * 1000L)
        put("id", track.soundCloudId)
        put("kind", "track")
        put("permalink_url", "${call.server.url(HOST)}/${slug(track.artist)}/${slug(track.title)}")
        if (page) putJsonObject("publisher_metadata") { put("artist", track.artist) }
        put("title", track.title)
        put("user", user(call, track.artist))
    }
}
