/*
 * Wraps the YouTube Charts and YouTube Music web endpoints in a singleton that returns the
 * library's Music, MusicArtist, SearchResult and AuthInfo models. Every request goes through one
 * shared OkHttpClient, whose interceptor stamps a browser User-Agent and whose cookie jar keeps
 * cookies between calls. The three chart methods post a fixed analytics request and need no key.
 * getKey scrapes a key, client name and client version from the music home page, and getMusicInfo
 * and the three search methods must be given that AuthInfo. searchMusic and searchPlayListMusic
 * return a continuation token that searchMusicWithContinuation takes to fetch the next page, and
 * every public method catches Throwable, logs it and returns null or an empty result instead of
 * throwing.
 */
package co.garrebex.mlsearchkit.mlyoutubemusic

import android.util.Log
import co.garrebex.mlsearchkit.mlyoutubemusic.models.AuthInfo
import co.garrebex.mlsearchkit.mlyoutubemusic.models.Music
import co.garrebex.mlsearchkit.mlyoutubemusic.models.MusicArtist
import co.garrebex.mlsearchkit.mlyoutubemusic.models.SearchResult
import co.garrebex.mlsearchkit.utils.getSpecificJsonByPath
import java.net.CookieManager
import java.net.CookiePolicy
import kotlin.time.Duration.Companion.seconds
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * A Kotlin object, so the client, cookie store and tag are created once on first use and shared by
 * every caller.
 */
object MLYoutubeMusic {

    /** Each base address is a setting (a system property) that defaults to the service's own. */
    private val urlChart
        get() = System.getProperty("mlsearchkit.youtubecharts.url", "https://charts.youtube.com") + "/youtubei/v1/browse?alt=json"
    /**
     * Like urlChart, this is a getter, so System.getProperty is read again on every use and a
     * property set later applies to the next request. urlChart already carries the browse path and
     * query, while this value is only the origin that getMusicInfo and the search methods append
     * their paths to.
     */
    private val urlMusic get() = System.getProperty("mlsearchkit.youtubemusic.url", "https://music.youtube.com")

    /**
     * Sent unchanged as the params field of the searchMusic request body.
     */
    private const val MUSIC_SONGS = "Eg-KAQwIARAAGAAgACgAMABqChAEEAUQAxAKEAk%3D"
    /**
     * Sent unchanged as the params field of the searchPlayListMusic request body.
     */
    private const val PLAYLIST_MUSIC_SONGS = "EgeKAQQoADgBahIQAxAEEA4QChAJEAUQERAQEBU%3D"
    private val tag = MLYoutubeMusic::class.java.simpleName
    /**
     * ACCEPT_ALL stores cookies from any response, and the same store backs every call, so cookies
     * set by one request, such as the home page fetch in getKey, are sent back on later requests
     * to matching hosts.
     */
    private val cookieManager = CookieManager().also {
        it.setCookiePolicy(CookiePolicy.ACCEPT_ALL)
    }
    /**
     * JavaNetCookieJar adapts the java.net CookieManager to the cookie interface OkHttp expects.
     */
    private val cookieJar = JavaNetCookieJar(cookieManager)
    /**
     * A single client serves all methods, so cookies and pooled connections are shared across
     * charts, key scraping, player and search calls.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .cookieJar(cookieJar)
        .addInterceptor { chain ->
            val original = chain.request()
            // Every request that leaves this client, from any method, is rebuilt with this browser
            // User-Agent before it is sent.
            val request = original.newBuilder()
                .addHeader(
                    "User-Agent",
                    "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.15; rv:109.0) Gecko/20100101 Firefox/115.0"
                )
                .build()
            chain.proceed(request)
        }
        .build()

    /**
     * Fetches the weekly track chart for a region and maps each video entry to Music. languageCode
     * fills hl, and locale fills both gl and the end of chart_params_id, so locale "us" asks for
     * weekly:0:0:us. The result is an empty list when the body is missing, when the path below is
     * absent or not an array, or when anything fails outside the per-entry loop.
     */
    fun chartsMusic(
        languageCode: String = "en",
        locale: String = "us"
    ): List<Music> {
        try {
            // Request body: a client context naming the analytics web client, plus a browseId and
            // a query string that select the chart page.
            val data = mapOf<String, JsonElement>(
                "context" to JsonObject(
                    mapOf(
                        "client" to JsonObject(
                            mapOf(
                                "clientName" to JsonPrimitive("WEB_MUSIC_ANALYTICS"),
                                "clientVersion" to JsonPrimitive("0.2"),
                                "hl" to JsonPrimitive(languageCode),
                                "gl" to JsonPrimitive(locale),
                                "theme" to JsonPrimitive("MUSIC")
                            )
                        )
                    )
                ),
                "browseId" to JsonPrimitive("FEmusic_analytics_charts_home"),
                "query" to JsonPrimitive("chart_params_type=WEEK&perspective=CHART&flags=viral_video_chart&selected_chart=TRACKS&chart_params_id=weekly:0:0:$locale")
            )

            // The map is encoded to JSON text with a map serializer and posted as the body;
            // toRequestBody is called without a media type.
            val request = Request.Builder()
                .url(urlChart)
                .post(
                    Json.encodeToString(MapSerializer(String.serializer(), JsonElement.serializer()), data)
                        .toRequestBody()
                )
                .build()
            // execute is synchronous, so the calling thread waits for the whole exchange and the
            // method should be called off the main thread.
            val response = client.newCall(request).execute()
            // The status code is not consulted: any body is parsed, and only a null body returns
            // early with an empty list.
            val body = response.body?.string() ?: return emptyList()
            // getSpecificJsonByPath walks these keys in order from the root; the value it returns
            // is used as the array of chart video entries, and a null stops the method with an
            // empty list.
            val videoViews =
                Json.decodeFromString(JsonElement.serializer(), body).getSpecificJsonByPath(
                    listOf(
                        "contents",
                        "sectionListRenderer",
                        "contents",
                        "musicAnalyticsSectionRenderer",
                        "content",
                        "videos",
                        "videoViews"
                    )
                )
            // If the value found is not a JSON array, jsonArray throws and the outer catch returns
            // an empty list; otherwise the entries are gathered into a mutable list returned as
            // List<Music>.
            return videoViews?.let { it.jsonArray }?.let { items ->
                mutableListOf<Music>().apply {
                    // The cast to an object runs before the inner try, so a non-object entry
                    // escapes to the outer catch and empties the whole result, while a bad field
                    // inside the try only skips that one entry.
                    items.forEach { item ->
                        val contentItem = item.jsonObject
                        try {
                            // id, title and viewCount are required: a missing key fails the !!,
                            // and a viewCount that is not a plain integer fails toLong; either way
                            // the entry is logged and left out.
                            val id =
                                contentItem["id"]!!.jsonPrimitive.content
                            val title =
                                contentItem["title"]!!.jsonPrimitive.content
                            val views =
                                contentItem["viewCount"]!!.jsonPrimitive.content.toLong()
                            // The thumbnail is not read from the response but built from the video
                            // id on the image host's hqdefault path.
                            val image = "https://i.ytimg.com/vi/$id/hqdefault.jpg"
                            // The artist's id and name are optional lookups; if either is missing
                            // the entry is still kept, with an empty string in its place in the
                            // MusicArtist below.
                            val artistID =
                                contentItem.getSpecificJsonByPath(
                                    listOf("artists", "kgMid")
                                )
                                    ?.let { it.jsonPrimitive.content }
                            val artistName =
                                contentItem.getSpecificJsonByPath(
                                    listOf("artists", "name")
                                )
                                    ?.let { it.jsonPrimitive.content }
                            // videoDuration is optional and read as whole seconds; when absent,
                            // Music.videoDuration stays null.
                            val videoDuration =
                                contentItem["videoDuration"]?.let { it.jsonPrimitive.content }?.toLong()
                            add(
                                Music(
                                    id = id,
                                    title = title,
                                    views = views,
                                    image = image,
                                    artist = MusicArtist(
                                        id = artistID ?: "",
                                        name = artistName ?: "",
                                        image = ""
                                    ),
                                    videoDuration = videoDuration?.let { videoDura ->
                                        val duration = videoDura.seconds
                                        // Formatted as HH:MM:SS: 3725 seconds gives 1 whole hour,
                                        // 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds, so
                                        // "01:02:05". Hours are not wrapped, so 360000 seconds
                                        // prints "100:00:00".
                                        val hours = duration.inWholeHours
                                        val minutes = (duration.inWholeMinutes % 60)
                                        val seconds = (duration.inWholeSeconds % 60)
                                        String.format("%02d:%02d:%02d", hours, minutes, seconds)
                                    }
                                )
                            )
                        } catch (e: Throwable) {
                            // Logging here instead of rethrowing lets forEach go on to the next
                            // entry.
                            Log.e(tag, "chartsMusic() ${e.message}", e)
                        }
                    }
                }
            } ?: emptyList()
        } catch (e: Throwable) {
            // Network errors, JSON parse errors and a non-object entry all land here and yield an
            // empty list, so callers cannot tell a failure from an empty chart.
            Log.e(tag, "chartsMusic() ${e.message}", e)
            return emptyList()
        }
    }

    /**
     * Posts the same chart-home request as chartsMusic, with the same browseId and query, but
     * reads the artists section and maps each artist view to a MusicArtist with id, name, view
     * count and thumbnail. Failures give an empty list, just as in chartsMusic.
     */
    fun chartsMusicArtist(
        languageCode: String = "en",
        locale: String = "us"
    ): List<MusicArtist> {
        try {
            val data = mapOf<String, JsonElement>(
                "context" to JsonObject(
                    mapOf(
                        "client" to JsonObject(
                            mapOf(
                                "clientName" to JsonPrimitive("WEB_MUSIC_ANALYTICS"),
                                "clientVersion" to JsonPrimitive("0.2"),
                                "hl" to JsonPrimitive(languageCode),
                                "gl" to JsonPrimitive(locale),
                                "theme" to JsonPrimitive("MUSIC")
                            )
                        )
                    )
                ),
                "browseId" to JsonPrimitive("FEmusic_analytics_charts_home"),
                "query" to JsonPrimitive("chart_params_type=WEEK&perspective=CHART&flags=viral_video_chart&selected_chart=TRACKS&chart_params_id=weekly:0:0:$locale")
            )

            val request = Request.Builder()
                .url(urlChart)
                .post(
                    Json.encodeToString(MapSerializer(String.serializer(), JsonElement.serializer()), data)
                        .toRequestBody()
                )
                .build()
            val response = client.newCall(request).execute()
            // As in chartsMusic, no status check is made; a null body returns an empty list.
            val body = response.body?.string() ?: return emptyList()
            // The path ends at artists.artistViews instead of videos.videoViews; the local name
            // videoViews is reused for the artist array.
            val videoViews =
                Json.decodeFromString(JsonElement.serializer(), body).getSpecificJsonByPath(
                    listOf(
                        "contents",
                        "sectionListRenderer",
                        "contents",
                        "musicAnalyticsSectionRenderer",
                        "content",
                        "artists",
                        "artistViews"
                    )
                )
            return videoViews?.let { it.jsonArray }?.let { items ->
                mutableListOf<MusicArtist>().apply {
                    // Here the object cast is inside the try, so a non-object entry is skipped on
                    // its own instead of emptying the whole list.
                    items.forEach { item ->
                        try {
                            val contentItem = item.jsonObject
                            // id, name and viewCount are required; a missing key or a viewCount
                            // that is not an integer skips only this artist.
                            val id =
                                contentItem["id"]!!.jsonPrimitive.content
                            val title =
                                contentItem["name"]!!.jsonPrimitive.content
                            val views =
                                contentItem["viewCount"]!!.jsonPrimitive.content.toLong()
                            // The image is optional: a missing thumbnail url becomes an empty
                            // string instead of skipping the artist.
                            val image =
                                contentItem.getSpecificJsonByPath(
                                    listOf("thumbnail", "thumbnails", "url")
                                )
                                    ?.let { it.jsonPrimitive.content } ?: ""
                            add(
                                MusicArtist(
                                    id = id,
                                    name = title,
                                    views = views,
                                    image = image,
                                )
                            )
                        } catch (e: Throwable) {
                            Log.e(tag, "chartsMusicArtist() ${e.message}", e)
                        }
                    }
                }
            } ?: emptyList()
        } catch (e: Throwable) {
            Log.e(tag, "chartsMusicArtist() ${e.message}", e)
            return emptyList()
        }
    }

    /**
     * Fetches the track list of one artist from the artist insights page and maps each track to
     * Music. id is inserted as is into entity_params_id in the query string, and languageCode and
     * locale fill hl and gl as in chartsMusic.
     */
    fun chartsMusicByArtist(
        id: String,
        languageCode: String = "en",
        locale: String = "us"
    ): List<Music> {
        try {
            val data = mapOf<String, JsonElement>(
                "context" to JsonObject(
                    mapOf(
                        "client" to JsonObject(
                            mapOf(
                                "clientName" to JsonPrimitive("WEB_MUSIC_ANALYTICS"),
                                "clientVersion" to JsonPrimitive("0.2"),
                                "hl" to JsonPrimitive(languageCode),
                                "gl" to JsonPrimitive(locale),
                                "theme" to JsonPrimitive("MUSIC")
                            )
                        )
                    )
                ),
                "browseId" to JsonPrimitive("FEmusic_analytics_insights_artist"),
                "query" to JsonPrimitive("perspective=ARTIST&entity_params_entity=ARTIST&entity_params_id=$id")
            )

            val request = Request.Builder()
                .url(urlChart)
                .post(
                    Json.encodeToString(MapSerializer(String.serializer(), JsonElement.serializer()), data)
                        .toRequestBody()
                )
                .build()
            // The response is handled as in the other chart methods: no status check, and a null
            // body or a missing path gives an empty list.
            val response = client.newCall(request).execute()
            val body = response.body?.string() ?: return emptyList()
            // Reads trackTypes.trackViews, the artist's track entries.
            val videoViews =
                Json.decodeFromString(JsonElement.serializer(), body).getSpecificJsonByPath(
                    listOf(
                        "contents",
                        "sectionListRenderer",
                        "contents",
                        "musicAnalyticsSectionRenderer",
                        "content",
                        "trackTypes",
                        "trackViews"
                    )
                )
            return videoViews?.let { it.jsonArray }?.let { items ->
                mutableListOf<Music>().apply {
                    // As in chartsMusic, the object cast sits outside the inner try, so a
                    // non-object entry makes the whole call return an empty list.
                    items.forEach { item ->
                        val contentItem = item.jsonObject
                        try {
                            // encryptedVideoId serves as the video id; it is read again below to
                            // build the thumbnail path, so both share its presence check.
                            val videoId =
                                contentItem["encryptedVideoId"]!!.jsonPrimitive.content
                            val title =
                                contentItem["name"]!!.jsonPrimitive.content
                            val views =
                                contentItem["viewCount"]!!.jsonPrimitive.content.toLong()
                            val image =
                                "https://i.ytimg.com/vi/${contentItem["encryptedVideoId"]!!.jsonPrimitive.content}/hqdefault.jpg"
                            // Missing artist fields default to empty strings here, before
                            // MusicArtist is built, so the track is still kept. videoDuration is
                            // not passed to Music below, so it takes the model's default.
                            val artistID =
                                contentItem.getSpecificJsonByPath(
                                    listOf("artists", "kgMid")
                                )
                                    ?.let { it.jsonPrimitive.content } ?: ""
                            val artistName =
                                contentItem.getSpecificJsonByPath(
                                    listOf("artists", "name")
                                )
                                    ?.let { it.jsonPrimitive.content } ?: ""
                            add(
                                Music(
                                    id = videoId,
                                    title = title,
                                    views = views,
                                    image = image,
                                    artist = MusicArtist(
                                        id = artistID,
                                        name = artistName,
                                        image = ""
                                    )
                                )
                            )
                        } catch (e: Throwable) {
                            Log.e(tag, "chartsMusicByArtist() ${e.message}", e)
                        }
                    }
                }
            } ?: emptyList()
        } catch (e: Throwable) {
            Log.e(tag, "chartsMusicByArtist() ${e.message}", e)
            return emptyList()
        }
    }

    /**
     * Downloads the music home page and scrapes three values from its inline config into the
     * AuthInfo that getMusicInfo and the search methods need, so this call must come first. It
     * returns null if the body is missing, if any of the three values is not found, or if the
     * request fails; the status code is not checked. Cookies set by the page stay in the shared
     * jar for later calls.
     */
    fun getKey(): AuthInfo? {
        try {
            // A plain GET of the music origin that carries its own User-Agent header in addition
            // to the interceptor.
            val request = Request.Builder()
                .url(urlMusic)
                .addHeader(
                    "User-Agent",
                    "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.15; rv:109.0) Gecko/20100101 Firefox/115.0,gzip(gfe)"
                )
                .build()

            val response = client.newCall(request).execute()
            val responseString = response.body?.string() ?: return null

            // The API key and client info are read from the page's inline config.
            val pattern = """,\"innertubeApiKey\":\"(.*?)\"""".toPattern()
            // Each pattern needs a comma before the key and captures lazily up to the next quote,
            // so only the first occurrence counts; for ,"innertubeApiKey":"abc" the captured group
            // is abc.
            val matcher = pattern.matcher(responseString)
            val clientKey = if (matcher.find()) matcher.group(1) else null
            val pattern1 = """,\"interfaceName\":\"(.*?)\"""".toPattern()
            val matcher1 = pattern1.matcher(responseString)
            val clientName = if (matcher1.find()) matcher1.group(1) else null
            val pattern2 = """,\"interfaceVersion\":\"(.*?)\"""".toPattern()
            val matcher2 = pattern2.matcher(responseString)
            val clientVersion = if (matcher2.find()) matcher2.group(1) else null
            // A value that was not found is null, its !! throws, and the catch returns null, so an
            // AuthInfo is produced only when all three values were found.
            return AuthInfo(
                key = clientKey!!,
                clientName = clientName!!,
                clientVersion = clientVersion!!
            )
        } catch (e: Throwable) {
            // Any failure, including a missing match, is logged here and turned into a null
            // result.
            Log.e(tag, "getKey()", e)
            return null
        }
    }

    /**
     * Asks the player endpoint for one video's details, using the scraped client identity and key,
     * and maps videoDetails to a Music. It returns null on a non-success status, a missing
     * required field or any other failure.
     */
    fun getMusicInfo(videoId: String, authInfo: AuthInfo): Music? {
        try {
            // Only clientName and clientVersion from AuthInfo go in the context; the key travels
            // in the URL query.
            val data = mapOf<String, JsonElement>(
                "context" to JsonObject(
                    mapOf(
                        "client" to JsonObject(
                            mapOf(
                                "clientName" to JsonPrimitive(authInfo.clientName),
                                "clientVersion" to JsonPrimitive(authInfo.clientVersion)
                            )
                        )
                    )
                ),
                "videoId" to JsonPrimitive(videoId)
            )
            val request = Request.Builder()
                .url("$urlMusic/youtubei/v1/player?key=${authInfo.key}&prettyPrint=false")
                .post(Json.encodeToString(MapSerializer(String.serializer(), JsonElement.serializer()), data)
                    .toRequestBody())
                .build()

            val response = client.newCall(request).execute()
            // On a non-2xx status the body is never read, so the response is closed here before
            // null is returned.
            if (!response.isSuccessful) {
                Log.e(tag, "getMusicInfo() ${response.message}")
                response.close()
                return null
            }
            // A null body fails the !! and is caught below; string() reads the whole body.
            val rawData = response.body!!.string()
            // videoDetails, title, viewCount, channelId and author are all required, and any
            // missing key makes the method return null.
            val videoDetails =
                Json.decodeFromString(JsonElement.serializer(), rawData).jsonObject["videoDetails"]!!
            val title =
                videoDetails.jsonObject["title"]!!.jsonPrimitive.content
            val views =
                videoDetails.jsonObject["viewCount"]!!.jsonPrimitive.content.toLong()
            // As in the chart methods, the thumbnail comes from the video id rather than from the
            // response.
            val thumbnailUrl = "https://i.ytimg.com/vi/$videoId/hqdefault.jpg"
            val channelId = videoDetails.jsonObject["channelId"]!!.jsonPrimitive.content
            val author = videoDetails.jsonObject["author"]!!.jsonPrimitive.content
            // The artist is built from the uploading channel: channelId as id, author as name, and
            // the video's own viewCount as views.
            val artist = MusicArtist(
                id = channelId,
                name = author,
                views = videoDetails.jsonObject["viewCount"]!!.jsonPrimitive.content.toLong(),
                image = ""
            )
            // lengthSeconds is optional and is formatted as HH:MM:SS like the chart durations: 245
            // gives 0 hours, 245 / 60 % 60 = 4 minutes and 245 % 60 = 5 seconds, so "00:04:05".
            val videoDuration = videoDetails.jsonObject["lengthSeconds"]?.let { duration ->
                val lengthInSeconds = duration.jsonPrimitive.content.toLong()
                val seconds = lengthInSeconds.seconds
                val hours = seconds.inWholeHours
                val minutes = (seconds.inWholeMinutes % 60)
                val secs = (seconds.inWholeSeconds % 60)
                String.format("%02d:%02d:%02d", hours, minutes, secs)
            }
            return Music(
                id = videoId,
                title = title,
                views = views,
                image = thumbnailUrl,
                artist = artist,
                videoDuration = videoDuration
            )
        } catch (e: Throwable) {
            Log.e(tag, "getMusicInfo() ${e.message}", e)
            return null
        }
    }

    /**
     * Runs one song search for query and returns the first page of results together with a
     * continuation token for the next page. Each result row is read only for its video id, title
     * and artist name, so views are always 0, artist id is empty and duration is null. A
     * non-success status or any failure gives a SearchResult with an empty list.
     */
    fun searchMusic(query: String, authInfo: AuthInfo): SearchResult {
        try {
            // The body is built directly as a JsonObject and encoded with JsonObject's serializer;
            // params carries MUSIC_SONGS unchanged.
            val data = JsonObject(
                mapOf(
                    "context" to JsonObject(
                        mapOf(
                            "client" to JsonObject(
                                mapOf(
                                    "clientName" to JsonPrimitive(authInfo.clientName),
                                    "clientVersion" to JsonPrimitive(authInfo.clientVersion)
                                )
                            )
                        )
                    ),
                    "query" to JsonPrimitive(query),
                    "params" to JsonPrimitive(MUSIC_SONGS)
                )
            )
            // The key from AuthInfo goes in the query string, and the client identity goes in the
            // body.
            val request = Request.Builder()
                .url("$urlMusic/youtubei/v1/search?key=${authInfo.key}&prettyPrint=false")
                .post(
                    Json.encodeToString(JsonObject.serializer(), data)
                        .toRequestBody()
                )
                .build()
            val response = client.newCall(request).execute()
            // A non-2xx response is closed unread and turned into an empty result.
            if (!response.isSuccessful) {
                Log.e(tag, "searchMusic() ${response.message}")
                response.close()
                return SearchResult(emptyList())
            }
            val res = response.body!!.string()

            // The path runs through the tabs and the section's contents down to the shelf rows; a
            // null here gives no items, but the continuation token is still looked for in the raw
            // body.
            val contents =
                Json.decodeFromString(JsonElement.serializer(), res).getSpecificJsonByPath(
                    listOf(
                        "contents",
                        "tabbedSearchResultsRenderer",
                        "tabs",
                        "tabRenderer",
                        "content",
                        "sectionListRenderer",
                        "contents",
                        "musicShelfRenderer",
                        "contents"
                    )
                )

            val musics = contents?.let { it.jsonArray }?.let { items ->
                mutableListOf<Music>().apply {
                    items.forEach { item ->
                        try {
                            // The row is turned back into JSON text so the first videoId anywhere
                            // inside it, at any nesting, can be found by regex; with no match
                            // videoId stays null and the row is dropped by the check below.
                            val jsonAsString =
                                Json.encodeToString(JsonElement.serializer(), item)
                            val pattern = """"videoId":"(.*?)"""".toPattern()
                            val matcher = pattern.matcher(jsonAsString)
                            val videoId = if (matcher.find()) matcher.group(1) else null

                            // flexColumns is looked up twice, once for its first column (title)
                            // and once for its last (artist); in a row with a single column both
                            // read the same runs. An empty column array makes first() or last()
                            // throw, which skips the row.
                            val flexColumns =
                                item.getSpecificJsonByPath(
                                    listOf(
                                        "musicResponsiveListItemRenderer",
                                        "flexColumns"
                                    )
                                )

                            // Runs of the first flex column hold the title.
                            val textArray =
                                flexColumns?.let { it.jsonArray }?.first()?.let {
                                    it.getSpecificJsonByPath(
                                        listOf(
                                            "musicResponsiveListItemFlexColumnRenderer",
                                            "text",
                                            "runs"
                                        )
                                    )
                                }?.let { it.jsonArray }

                            val flexColumns2 =
                                item.getSpecificJsonByPath(
                                    listOf(
                                        "musicResponsiveListItemRenderer",
                                        "flexColumns"
                                    )
                                )

                            // Runs of the last flex column hold the artist.
                            val textArray2 =
                                flexColumns2?.let { it.jsonArray }?.last()?.let {
                                    it.getSpecificJsonByPath(
                                        listOf(
                                            "musicResponsiveListItemFlexColumnRenderer",
                                            "text",
                                            "runs"
                                        )
                                    )
                                }?.let { it.jsonArray }

                            // Only the artist runs and videoId are checked; if the title runs are
                            // missing, textArray!! throws and the catch skips the row.
                            if (textArray2 != null && videoId != null) {
                                val title =
                                    textArray!!.first().jsonObject["text"]!!.jsonPrimitive.content

                                // The artist name is the text of the first run only; any further
                                // runs in the last column are ignored.
                                val artistName =
                                    textArray2[0].jsonObject["text"]!!.jsonPrimitive.content

                                // The thumbnail is built from videoId, and views, artist id and
                                // duration get fixed values because nothing in the row is read for
                                // them.
                                add(
                                    Music(
                                        id = videoId,
                                        title = title,
                                        views = 0,
                                        image = "https://i.ytimg.com/vi/${videoId}/hqdefault.jpg",
                                        artist = MusicArtist(
                                            id = "",
                                            name = artistName,
                                            views = 0,
                                            image = ""
                                        ),
                                        videoDuration = null
                                    )
                                )
                            }
                        } catch (e: Throwable) {
                            // A malformed row is logged and skipped; the other rows are still
                            // returned.
                            Log.e(tag, "searchMusic() ${e.message}", e)
                        }
                    }
                }
            } ?: emptyList()

            // The token is the first "continuation" value anywhere in the raw body, found by regex
            // rather than by a JSON path, and it is null when the body has none.
            val continuationMatcher = """"continuation":"(.*?)"""".toPattern().matcher(res)
            val newContinuation = if (continuationMatcher.find()) continuationMatcher.group(1) else null
            return SearchResult(musics, newContinuation)
        } catch (e: Throwable) {
            // Any failure before the result is built gives an empty list, and the token found so
            // far is dropped.
            Log.e(tag, "searchMusic() ${e.message}", e)
            return SearchResult(emptyList())
        }
    }

    /**
     * Fetches the next page of a search using a token from searchMusic, searchPlayListMusic or an
     * earlier call of this method, and returns its rows with the following token. The body carries
     * only the client context; the token goes in the URL as both ctoken and continuation. Rows
     * here are read from fixed run positions in the last flex column, unlike searchMusic, and the
     * duration text is kept.
     */
    fun searchMusicWithContinuation(
        continuation: String,
        authInfo: AuthInfo
    ): SearchResult {
        try {
            // A map of JsonObject values, which is why a map serializer with JsonObject values
            // encodes it below.
            val data = mapOf(
                "context" to JsonObject(
                    mapOf(
                        "client" to JsonObject(
                            mapOf(
                                "clientName" to JsonPrimitive(authInfo.clientName),
                                "clientVersion" to JsonPrimitive(authInfo.clientVersion)
                            )
                        )
                    )
                )
            )
            val request = Request.Builder()
                .url("$urlMusic/youtubei/v1/search?ctoken=$continuation&continuation=$continuation&type=next&key=${authInfo.key}&prettyPrint=false")
                .post(
                    Json.encodeToString(MapSerializer(String.serializer(), JsonObject.serializer()), data)
                        .toRequestBody()
                )
                .build()
            val response = client.newCall(request).execute()
            // As in searchMusic, a non-2xx response is closed unread and gives an empty result.
            if (!response.isSuccessful) {
                Log.e(tag, "searchMusicWithContinuation() ${response.message}")
                response.close()
                return SearchResult(emptyList())
            }
            val res = response.body!!.string()
            // The next token is read from the raw text before the JSON is parsed, as the first
            // match anywhere in the body, so it is returned even when the rows path below is
            // absent.
            val pattern = """"continuation":"(.*?)"""".toPattern()
            val matcher = pattern.matcher(res)
            val newContinuation = if (matcher.find()) matcher.group(1) else null
            // Continuation pages put their rows under
            // continuationContents.musicShelfContinuation.contents instead of the tabbed layout
            // the first page uses.
            val contents =
                Json.decodeFromString(JsonElement.serializer(), res).getSpecificJsonByPath(
                    listOf(
                        "continuationContents",
                        "musicShelfContinuation",
                        "contents"
                    )
                )

            return SearchResult(
                contents?.let { it.jsonArray }?.let { items ->
                    mutableListOf<Music>().apply {
                        items.forEach { item ->
                            try {
                                // As in searchMusic, the first videoId anywhere in the re-encoded
                                // row becomes the id, and a row without one is dropped.
                                val jsonAsString =
                                    Json.encodeToString(JsonElement.serializer(), item)
                                val videoIdPattern = """"videoId":"(.*?)"""".toPattern()
                                val videoIdMatcher = videoIdPattern.matcher(jsonAsString)
                                val videoId = if (videoIdMatcher.find()) videoIdMatcher.group(1) else null

                                val flexColumns =
                                    item.getSpecificJsonByPath(
                                        listOf(
                                            "musicResponsiveListItemRenderer",
                                            "flexColumns"
                                        )
                                    )

                                // Runs of the last flex column: artist, title and duration.
                                val textArray =
                                    flexColumns?.let { it.jsonArray }?.last()?.let {
                                        it.getSpecificJsonByPath(
                                            listOf(
                                                "musicResponsiveListItemFlexColumnRenderer",
                                                "text",
                                                "runs"
                                            )
                                        )
                                    }?.let { it.jsonArray }
                                // Runs are read at indices 0, 2 and 4 of the last column; a row
                                // with fewer than five runs throws on index 4 and is skipped, so a
                                // page made only of shorter rows yields no items.
                                if (textArray != null && videoId != null) {
                                    val title =
                                        textArray[2].jsonObject["text"]!!.jsonPrimitive.content

                                    val artistName =
                                        textArray[0].jsonObject["text"]!!.jsonPrimitive.content

                                    // A run without a text key gives a null duration; the text is
                                    // kept as the page shows it, not reformatted to HH:MM:SS like
                                    // the chart durations.
                                    val duration =
                                        textArray[4].jsonObject["text"]?.let { it.jsonPrimitive.content }

                                    add(
                                        Music(
                                            id = videoId,
                                            title = title,
                                            views = 0,
                                            image = "https://i.ytimg.com/vi/${videoId}/hqdefault.jpg",
                                            artist = MusicArtist(
                                                id = "",
                                                name = artistName,
                                                views = 0,
                                                image = ""
                                            ),
                                            videoDuration = duration
                                        )
                                    )
                                }
                            } catch (e: Throwable) {
                                Log.e(tag, "searchMusic() ${e.message}", e)
                            }
                        }
                    }
                } ?: emptyList(),
                newContinuation
            )
        } catch (e: Throwable) {
            // Parse or network failures give an empty list, and the token read earlier is not
            // returned.
            Log.e(tag, "searchMusicWithContinuation() ${e.message}", e)
            return SearchResult(emptyList())
        }
    }

    /**
     * Sends the same search request as searchMusic, but with PLAYLIST_MUSIC_SONGS as params, and
     * parses the first page the same way. Music.id holds the first playlistId found in each row
     * rather than a videoId, and the image comes from the row's own thumbnail list. It returns the
     * rows with a continuation token, or an empty list on failure.
     */
    fun searchPlayListMusic(query: String, authInfo: AuthInfo): SearchResult {
        try {
            val data = JsonObject(
                mapOf(
                    "context" to JsonObject(
                        mapOf(
                            "client" to JsonObject(
                                mapOf(
                                    "clientName" to JsonPrimitive(authInfo.clientName),
                                    "clientVersion" to JsonPrimitive(authInfo.clientVersion)
                                )
                            )
                        )
                    ),
                    "query" to JsonPrimitive(query),
                    "params" to JsonPrimitive(PLAYLIST_MUSIC_SONGS)
                )
            )
            val request = Request.Builder()
                .url("$urlMusic/youtubei/v1/search?key=${authInfo.key}&prettyPrint=false")
                .post(
                    Json.encodeToString(JsonObject.serializer(), data)
                        .toRequestBody()
                )
                .build()
            val response = client.newCall(request).execute()
            if (!response.isSuccessful) {
                Log.e(tag, "searchMusic() ${response.message}")
                response.close()
                return SearchResult(emptyList())
            }
            // A null body fails the !! and ends in the outer catch with an empty result.
            val res = response.body!!.string()

            val contents =
                Json.decodeFromString(JsonElement.serializer(), res).getSpecificJsonByPath(
                    listOf(
                        "contents",
                        "tabbedSearchResultsRenderer",
                        "tabs",
                        "tabRenderer",
                        "content",
                        "sectionListRenderer",
                        "contents",
                        "musicShelfRenderer",
                        "contents"
                    )
                )

            val musics = contents?.let { it.jsonArray }?.let { items ->
                mutableListOf<Music>().apply {
                    items.forEach { item ->
                        try {
                            val jsonAsString =
                                Json.encodeToString(JsonElement.serializer(), item)
                            // The local named videoId holds the playlistId match here, so Music.id
                            // carries a playlist id; a row without one is dropped below.
                            val pattern = """"playlistId":"(.*?)"""".toPattern()
                            val matcher = pattern.matcher(jsonAsString)
                            val videoId = if (matcher.find()) matcher.group(1) else null

                            val flexColumns =
                                item.getSpecificJsonByPath(
                                    listOf(
                                        "musicResponsiveListItemRenderer",
                                        "flexColumns"
                                    )
                                )

                            // Runs of the first flex column hold the title.
                            val textArray =
                                flexColumns?.let { it.jsonArray }?.first()?.let {
                                    it.getSpecificJsonByPath(
                                        listOf(
                                            "musicResponsiveListItemFlexColumnRenderer",
                                            "text",
                                            "runs"
                                        )
                                    )
                                }?.let { it.jsonArray }

                            val flexColumns2 =
                                item.getSpecificJsonByPath(
                                    listOf(
                                        "musicResponsiveListItemRenderer",
                                        "flexColumns"
                                    )
                                )

                            // Runs of the last flex column hold the artist.
                            val textArray2 =
                                flexColumns2?.let { it.jsonArray }?.last()?.let {
                                    it.getSpecificJsonByPath(
                                        listOf(
                                            "musicResponsiveListItemFlexColumnRenderer",
                                            "text",
                                            "runs"
                                        )
                                    )
                                }?.let { it.jsonArray }

                            // The last entry of the thumbnails array supplies the url. A missing
                            // path or url leaves thumbnail null and the images empty, while an
                            // empty array makes last() throw and skips the whole row.
                            val thumbnail =
                                item.getSpecificJsonByPath(
                                    listOf(
                                        "musicResponsiveListItemRenderer",
                                        "thumbnail",
                                        "musicThumbnailRenderer",
                                        "thumbnail",
                                        "thumbnails"
                                    )
                                )?.let { it.jsonArray }?.last()?.let {
                                    it.jsonObject["url"]
                                }?.let { it.jsonPrimitive.content }
                            // As in searchMusic, only the artist runs and the id are checked;
                            // missing title runs throw at textArray!! and skip the row.
                            if (textArray2 != null && videoId != null) {
                                val title =
                                    textArray!!.first().jsonObject["text"]!!.jsonPrimitive.content

                                val artistName =
                                    textArray2[0].jsonObject["text"]!!.jsonPrimitive.content

                                // The same thumbnail fills both the Music image and the artist
                                // image; views, artist id and duration get fixed values.
                                add(
                                    Music(
                                        id = videoId,
                                        title = title,
                                        views = 0,
                                        image = thumbnail ?: "",
                                        artist = MusicArtist(
                                            id = "",
                                            name = artistName,
                                            views = 0,
                                            image = thumbnail ?: ""
                                        ),
                                        videoDuration = null
                                    )
                                )
                            }
                        } catch (e: Throwable) {
                            Log.e(tag, "searchMusic() ${e.message}", e)
                        }
                    }
                }
            } ?: emptyList()

            // As in searchMusic, the token is the first "continuation" match in the raw body, or
            // null if there is none.
            val continuationMatcher = """"continuation":"(.*?)"""".toPattern().matcher(res)
            val newContinuation = if (continuationMatcher.find()) continuationMatcher.group(1) else null
            return SearchResult(musics, newContinuation)
        } catch (e: Throwable) {
            Log.e(tag, "searchMusic() ${e.message}", e)
            return SearchResult(emptyList())
        }
    }
}
