/*
 * Fetches SoundCloud tracks: clientId() scrapes a client id from the site's home page and its
 * script assets, and chartMusics() and searchMusics() send that id to the API for top-chart or
 * search results. Callers therefore get an id first and pass it to the list calls. Both list calls
 * share one OkHttpClient and Json instance, decode the reply into a JsonElement tree, walk its
 * "collection" array and map each entry to SoundCloudMusic, with getSpecificJsonByPath reading
 * nested user fields. Failures are logged and swallowed: clientId() yields null, and the list
 * calls return whatever entries they parsed.
 */
package co.garrebex.mlsearchkit.soundcloud

import android.util.Log

import co.garrebex.mlsearchkit.soundcloud.models.SoundCloudMusic

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

import okhttp3.OkHttpClient
import okhttp3.Request

import org.jsoup.Jsoup

import java.net.URLEncoder

object MLSoundCloud {
    private val tag = "MLSoundCloud"
    /**
     * One client serves every request in this object; its execute() calls block the calling thread
     * until the reply arrives.
     */
    private val client = OkHttpClient()
    /** Each base address is a setting (a system property) that defaults to the service's own. */
    private val siteUrl get() = System.getProperty("mlsearchkit.soundcloud.url", "https://soundcloud.com")
    private val apiUrl get() = System.getProperty("mlsearchkit.soundcloud.api.url", "https://api-v2.soundcloud.com")
    /**
     * Built from apiUrl on each access, so a changed property applies to the next request.
     */
    private val searchMusicUrl get() = "$apiUrl/search"
    private val topMusicUrl get() = "$apiUrl/featured_tracks/top/all-music"
    private val json = Json {
        ignoreUnknownKeys = true
    }

    // Reads the client id from the first non-empty script asset linked on the home page.
    fun clientId(): String? {
        try {
            val request = Request.Builder().url(siteUrl).build()

            // A null body skips the scrape, and the method returns null.
            val htmlBody = client.newCall(request).execute().body?.string()

            if (htmlBody != null) {
                val doc = Jsoup.parse(htmlBody)

                val elements =
                    doc.select("script[src*=\"sndcdn.com/assets/\"][src\$=\".js\"]")

                // Reverses the matched scripts in place, so the one linked last on the page is
                // fetched first.
                elements.reverse()

                val rangeHeader = mapOf("Range" to listOf("bytes=0-50000"))

                for (url in elements) {
                    val src = url.attr("src")

                    // Only the first script with a non-empty src is fetched: the return below
                    // either yields its id or throws, and the catch turns a throw into null.
                    if (src.isNotEmpty()) {
                        val scriptRequest =
                            Request.Builder().url(src).apply {
                                rangeHeader.forEach { (key, value) ->
                                    addHeader(key, value.toString())
                                }
                            }.build()

                        val scriptBody =
                            client.newCall(scriptRequest).execute().body?.string()!!

                        // Captures the shortest quoted text after ,client_id:, searching from
                        // index 1; no match makes !! throw.
                        return Regex(",client_id:\"(.*?)\"").find(scriptBody, 1)!!.groupValues[1]
                    }
                }
            }
        } catch (e: Throwable) {
            Log.e(tag, "clientId()", e)
        }

        return null
    }

    // Follows the keys in paths; inside an array it descends into the first object holding the key.
    private fun getSpecificJsonByPath(element: JsonElement, paths: List<String>) : JsonElement? {
        // Worked example: paths [user, username] on a track reads el["user"], recurses with
        // [username], reads the name, then recurses with an empty list and returns that primitive.
        if (paths.isEmpty()) return element

        if (element is JsonObject) {
            val nextElement = element[paths.first()]
            // A missing key ends the walk with null rather than throwing.
            return if (nextElement != null) getSpecificJsonByPath(nextElement, paths.subList(1, paths.size)) else null
        } else if (element is JsonArray) {
            // Only the first member holding the key is followed; later members are not tried even
            // if the rest of the path fails in this one.
            val kindElement = element.firstOrNull { it.jsonObject.containsKey(paths.first()) }
            val nextElement = kindElement?.jsonObject?.get(paths.first())
            return if (nextElement != null) getSpecificJsonByPath(nextElement, paths.subList(1, paths.size)) else null
        }

        // A primitive or JsonNull with keys still left ends the walk with null.
        return null
    }

    fun chartMusics(clientId : String,
                    offset: Int = 0,
                    limit: Int = 20
    ) : List<SoundCloudMusic> {
        // Filled entry by entry, so callers always get a list, never null.
        val ret = mutableListOf<SoundCloudMusic>()
        try {
            val request = Request.Builder().url("$topMusicUrl?client_id=$clientId&limit=$limit&offset=$offset").build()

            val body = client.newCall(request).execute().body?.string()

            if (body != null) {

                val responseJsonObj = json.decodeFromString(JsonElement.serializer(), body)

                // A reply without "collection" throws here, and the outer catch returns the empty
                // list.
                for (el in responseJsonObj.jsonObject["collection"]!!.jsonArray) {
                    // Per-entry try: an entry with a missing field or a non-integer duration is
                    // logged and skipped, and the others are kept.
                    try {
                        val title = el.jsonObject["title"]!!.jsonPrimitive.content

                        val duration = el.jsonObject["duration"]!!.jsonPrimitive.content.toInt()

                        val link = el.jsonObject["permalink_url"]!!.jsonPrimitive.content

                        val channel =
                            getSpecificJsonByPath(el, listOf("user", "username"))!!.jsonPrimitive.content

                        // artwork_url must be present, but a JSON null there falls back to the
                        // user's avatar_url, then to an empty string.
                        val image = el.jsonObject["artwork_url"]!!.jsonPrimitive.contentOrNull
                            ?: getSpecificJsonByPath(el, listOf("user", "avatar_url"))?.jsonPrimitive?.contentOrNull
                            ?: ""

                        ret.add(SoundCloudMusic(title, duration, link, channel, image))
                    } catch (e: Throwable) {
                        Log.e(tag, "parse()", e)
                    }
                }
            }
        } catch (e: Throwable) {
            // Network or decoding failures return ret as filled so far.
            Log.e(tag, "chartMusics()", e)
        }

        return ret
    }

    fun searchMusics (query: String,
                      clientId : String,
                      offset: Int = 0,
                      limit: Int = 20
    ) : List<SoundCloudMusic> {
        val ret = mutableListOf<SoundCloudMusic>()
        try {
            // The query is URL-encoded as UTF-8 form data, so a space becomes +; the other
            // parameters go in as given.
            val request = Request.Builder().url("$searchMusicUrl?q=${URLEncoder.encode(query, "UTF-8")}&client_id=$clientId&limit=$limit&offset=$offset").build()

            val body = client.newCall(request).execute().body?.string()

            if (body != null) {
                val responseJsonObj = json.decodeFromString(JsonElement.serializer(), body)

                for (el in responseJsonObj.jsonObject["collection"]!!.jsonArray) {
                    try {
                        // Entries of any other kind, or with no kind, are dropped without a log.
                        if (el.jsonObject["kind"]?.jsonPrimitive?.content == "track") {
                            // Tracks without artwork fall back to the uploader's avatar
                            val isAvatar = el.jsonObject["artwork_url"]?.jsonPrimitive?.content == "null"
                            // A missing artwork_url gives null here and an empty image below; a
                            // JSON null with no avatar_url makes !! throw, so the track is
                            // skipped.
                            val image =
                                if (!isAvatar) el.jsonObject["artwork_url"]?.jsonPrimitive?.content
                                else getSpecificJsonByPath(el, listOf("user", "avatar_url"))!!.jsonPrimitive.content

                            val title = el.jsonObject["title"]!!.jsonPrimitive.content

                            val duration = el.jsonObject["duration"]!!.jsonPrimitive.content.toInt()

                            val link = el.jsonObject["permalink_url"]!!.jsonPrimitive.content

                            val channel =
                                getSpecificJsonByPath(el, listOf("user", "username"))!!.jsonPrimitive.content

                            ret.add(SoundCloudMusic(title, duration, link, channel, image ?: ""))
                        }
                    } catch (e: Throwable) {
                        Log.e(tag, "parse()", e)
                    }
                }
            }
        } catch (e: Throwable) {
            Log.e(tag, "searchMusics()", e)
        }

        return ret
    }
}
