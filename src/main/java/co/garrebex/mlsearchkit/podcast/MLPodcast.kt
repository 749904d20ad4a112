package co.garrebex.mlsearchkit.podcast

import android.net.Uri
import android.util.Log

import co.garrebex.mlsearchkit.mlsearch.MLGoogleSearch
import co.garrebex.mlsearchkit.podcast.models.Episode
import co.garrebex.mlsearchkit.podcast.models.Genres
import co.garrebex.mlsearchkit.podcast.models.Podcast
import co.garrebex.mlsearchkit.podcast.models.SearchItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

import okhttp3.OkHttpClient
import okhttp3.Request

import rss.FeedReader

object MLPodcast {
    private val tag = MLPodcast::class.java.simpleName
    /** The base address is a setting (a system property) that defaults to the service's own. */
    private val feedApiEndpoint get() = System.getProperty("mlsearchkit.itunes.url", "https://itunes.apple.com")
    private val searchApiEndpoint get() = "$feedApiEndpoint/search"

    private val client = OkHttpClient.Builder().apply {
        addInterceptor { chain ->
            chain.request().newBuilder().apply {
                // This header is added to every request made through this client.
                addHeader("User-Agent", "podcast_search/0.4.0 https://podcast-player.example")
            }.build().let {
                chain.proceed(it)
            }
        }
    }.build()

    /**
     * ignoreUnknownKeys lets the many unused fields in API responses pass without errors.
     */
    val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        encodeDefaults = true
    }

    /**
     * Load the top podcasts chart.
     *
     * @param locale country code e.g. us
     * @param limit maximum number of podcasts to return
     * @param genre genre to return - or Genres.None for all
     * @param explicit true to include explicit podcasts
     */
    suspend fun charts(locale: String = "us", limit: Int = 50, genre: Genres = Genres.None, explicit: Boolean = false): List<SearchItem> {
        var url = "$feedApiEndpoint/$locale/rss/toppodcasts/limit=$limit"

        if (genre != Genres.None) {
            url = "$url/genre=${genre.code}"
        }

        url = "$url/explicit=$explicit/json"

        try {
            val request = Request.Builder().url(url).build()
            val result = withContext(Dispatchers.IO) { client.newCall(request).execute().body?.string() }

            result?.let {
                val data = json.decodeFromString<JsonObject>(it)
                return withContext(Dispatchers.IO) { parseChartResults(data) }
            }
        } catch (e: Throwable) {
            Log.e(tag, "charts()", e)
        }

        // A null body or any failure gives an empty list, which cannot be told apart from an empty
        // chart.
        return emptyList()
    }


    /**
     * Load an RSS feed and build a Podcast from the contents of the feed.
     *
     * @param url the RSS feed URL to load
     * @return Podcast containing the feed data or null if the data could not be parsed or loaded
     */
    suspend fun loadFeed(url: String): Podcast? {
        try {
            val request = Request.Builder().url(url).build()
            val body = withContext(Dispatchers.IO) { client.newCall(request).execute().body?.string() }

            body?.let { feedXml ->
                val rssReader = FeedReader(OkHttpClient())

                // The parsing moves to Dispatchers.Default. The request above runs on
                // Dispatchers.IO.
                val feed = withContext(Dispatchers.Default) {
                    rssReader.parseReader(feedXml)
                }

                val episodes = mutableListOf<Episode>()
                // Text fields fall back to empty strings, while the enclosure URL may stay null.
                feed.items.forEach { item ->
                    episodes.add(
                        Episode(
                            guid = item.guid.orEmpty(),
                            title = item.title.orEmpty(),
                            description = item.description.orEmpty(),
                            contentUrl = item.enclosure?.url
                        )
                    )
                }

                return Podcast(
                    feed.title.orEmpty(),
                    feed.image?.url.orEmpty(),
                    feed.author?.name.orEmpty(),
                    episodes,
                    url
                )
            }
        } catch (e: Throwable) {
            Log.e(tag, "loadFeed()", e)
        }
        // A null body or any exception ends here, and the error is only logged.
        return null
    }

    /**
     * Search for podcasts with the specified search terms. If specified the results
     * will be limited to the country as defined by the 2 letter ISO 3166 country code.
     *
     * @param query the search terms.
     * @param locale optional 2 letter ISO country code.
     * @return Collection of podcasts found from the search.
     */
    suspend fun search(query: String, locale: String = "", limit: Int = 10, explicit: Boolean = false): List<SearchItem> {
        // Only the query is percent-encoded. The locale is appended as given.
        var url = "$searchApiEndpoint?term=${Uri.encode(query)}"

        if (locale.isNotEmpty()) {
            url = "$url&country=$locale"
        }

        // When limit is zero or negative, the parameter is left out and the server's default count
        // applies.
        if (limit > 0) {
            url = "$url&limit=$limit"
        }

        // The explicit flag is always sent, as Yes or No.
        url = if (explicit) "$url&explicit=Yes" else "$url&explicit=No"

        val podcasts = ArrayList<SearchItem>()

        url = "$url&media=podcast&entity=podcast"

        try {
            val requestBuilder = Request.Builder().url(url)
            val body = withContext(Dispatchers.IO) { client.newCall(requestBuilder.build()).execute().body?.string() }
            body?.let {
                val searchResults = json.decodeFromString<JsonObject>(it)
                searchResults["results"]?.let {  jsonElement ->
                    val j = MLGoogleSearch.json.encodeToString(JsonElement.serializer(), jsonElement)
                    val results = MLGoogleSearch.json.decodeFromString<Array<JsonObject>>(j)

                    // If a field is not a primitive, jsonPrimitive throws mid-loop, and the items
                    // added so far are still returned.
                    results.forEach { r ->
                        podcasts.add(
                            SearchItem(
                                r["artistName"]?.jsonPrimitive?.contentOrNull ?: "",
                                r["trackViewUrl"]?.jsonPrimitive?.contentOrNull ?: "",
                                r["feedUrl"]?.jsonPrimitive?.contentOrNull ?: "",
                                r["artworkUrl100"]?.jsonPrimitive?.contentOrNull ?: "",
                                r["collectionName"]?.jsonPrimitive?.contentOrNull ?: "",
                            )
                        )
                    }
                }
            }
        } catch (e: Throwable) {
            Log.e(tag, "search()", e)
        }
        return podcasts
    }

    private fun parseChartResults(data: JsonObject): List<SearchItem> {
        val podcasts = mutableListOf<SearchItem>()

        data["feed"]?.let { feed ->
            val j = MLGoogleSearch.json.encodeToString(feed.jsonObject["entry"])
            val entries = MLGoogleSearch.json.decodeFromString<Array<JsonObject>>(j)

            // Each chart entry costs one more lookup request, so limit=50 means up to 51 calls,
            // made one after another.
            entries.forEach { entry ->
                try {
                    // A missing id becomes the text "null" in the lookup URL, and a non-numeric id
                    // throws in toLong(). Either way only this entry is lost, because the try is
                    // per entry.
                    val id = entry["id"]?.jsonObject?.get("attributes")?.jsonObject?.get("im:id")?.jsonPrimitive?.contentOrNull?.toLong()
                    val request = Request.Builder().url("$feedApiEndpoint/lookup?id=$id").build()
                    val result = client.newCall(request).execute().body?.string()
                    result?.let {
                        val r = json.decodeFromString<JsonObject>(it)
                        val lookupResults = json.encodeToString(r["results"])
                        val results = json.decodeFromString<Array<JsonObject>>(lookupResults)

                        // One lookup can return several results, and all of them are added.
                        if (results.isNotEmpty()) {
                            results.forEach { r ->
                                podcasts.add(
                                    SearchItem(
                                        r["artistName"]?.jsonPrimitive?.contentOrNull ?: "",
                                        r["trackViewUrl"]?.jsonPrimitive?.contentOrNull ?: "",
                                        r["feedUrl"]?.jsonPrimitive?.contentOrNull ?: "",
                                        r["artworkUrl100"]?.jsonPrimitive?.contentOrNull ?: "",
                                        r["collectionName"]?.jsonPrimitive?.contentOrNull ?: "",
                                    )
                                )
                            }
                        }
                    }
                } catch (e: Throwable) {
                    Log.e(tag, "parseChartResults()", e)
                }
            }
        }
        return podcasts
    }
}
