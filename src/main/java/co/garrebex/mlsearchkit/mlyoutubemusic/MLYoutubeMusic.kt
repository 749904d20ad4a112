package co.garrebex.mlsearchkit.mlyoutubemusic

import android.util.Log
import co.garrebex.mlsearchkit.mlyoutubemusic.models.AuthInfo
import co.garrebex.mlsearchkit.mlyoutubemusic.models.JavaNetCookieJar
import co.garrebex.mlsearchkit.mlyoutubemusic.models.Music
import co.garrebex.mlsearchkit.mlyoutubemusic.models.MusicArtist
import co.garrebex.mlsearchkit.mlyoutubemusic.models.SearchResult
import co.garrebex.mlsearchkit.utils.getSpecificJsonByPath
import java.net.CookieManager
import java.net.CookiePolicy
import kotlin.time.Duration.Companion.seconds
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import yo.c2_2
import yo.w0_2
import zo.a_2
import zo.h
import zo.i_2
import zo.o_2
import zo.y_2
import zo.z_2

/**
 * One shared cookie store and HTTP client serve every call. All calls block on execute(), so they
 * must run off the Android main thread, which would otherwise throw NetworkOnMainThreadException.
 */
object MLYoutubeMusic {

    private const val urlChart = "https://charts.youtube.com/youtubei/v1/browse?alt=json"

    /**
     * Opaque filter tokens sent verbatim as the search "params" field. MUSIC_SONGS is used by
     * searchMusic and PLAYLIST_MUSIC_SONGS by searchPlayListMusic.
     */
    private const val MUSIC_SONGS = "Eg-KAQwIARAAGAAgACgAMABqChAEEAUQAxAKEAk%3D"
    private const val PLAYLIST_MUSIC_SONGS = "EgeKAQQoADgBahIQAxAEEA4QChAJEAUQERAQEBU%3D"
    private val tag = MLYoutubeMusic::class.java.simpleName
    /**
     * ACCEPT_ALL keeps every cookie the server sets. Cookies picked up by getKey's page fetch are
     * then sent again on later API calls through the same client.
     */
    private val cookieManager = CookieManager().also {
        it.setCookiePolicy(CookiePolicy.ACCEPT_ALL)
    }
    private val cookieJar = JavaNetCookieJar(cookieManager)
    private val client: OkHttpClient = OkHttpClient.Builder()
        .cookieJar(cookieJar)
        .addInterceptor { chain ->
            val original = chain.request()
            // Runs for every request on this client, so each call gets a desktop browser
            // User-Agent without setting it itself.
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
     * Returns the weekly chart tracks for locale, or an empty list on any failure. The locale is
     * used twice: as "gl" and at the end of chart_params_id, e.g. "us" gives "weekly:0:0:us".
     */
    fun chartsMusic(
        languageCode: String = "en",
        locale: String = "us"
    ): List<Music> {
        try {
            val data = mapOf<String, h>(
                "context" to y_2(
                    mapOf(
                        "client" to y_2(
                            mapOf(
                                "clientName" to i_2.a("WEB_MUSIC_ANALYTICS"),
                                "clientVersion" to i_2.a("0.2"),
                                "hl" to i_2.a(languageCode),
                                "gl" to i_2.a(locale),
                                "theme" to i_2.a("MUSIC")
                            )
                        )
                    )
                ),
                "browseId" to i_2.a("FEmusic_analytics_charts_home"),
                "query" to i_2.a("chart_params_type=WEEK&perspective=CHART&flags=viral_video_chart&selected_chart=TRACKS&chart_params_id=weekly:0:0:$locale")
            )

            val request = Request.Builder()
                .url(urlChart)
                .post(
                    a_2.d.d(w0_2(c2_2.a, o_2.a_5), data)
                        .toRequestBody()
                )
                .build()
            // The HTTP status isn't checked here. An error body either fails to parse, which
            // reaches the outer catch, or lacks the path below. Both outcomes end in an empty
            // list.
            val response = client.newCall(request).execute()
            val response1 = response.body?.string() ?: return emptyList()
            // Null when any key on this path is missing, and the method then returns an empty
            // list.
            val videoViews =
                getSpecificJsonByPath(
                    a_2.d.c(h.Companion.serializer(), response1),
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
            return videoViews?.let { i_2.d(it) }?.let { items ->
                mutableListOf<Music>().apply {
                    // contentItem is taken before the per-item try. A failure there reaches the
                    // outer catch and empties the whole result, while a failure inside the try
                    // only drops that one item.
                    items.forEach { item ->
                        val contentItem = i_2.e(item)
                        try {
                            // id, title and viewCount are required. A missing key fails the !!
                            // check, and a non-numeric viewCount fails toLong(). Either way the
                            // item is logged and skipped.
                            val id =
                                i_2.f(contentItem["id"]!!).f()
                            val title =
                                i_2.f(contentItem["title"]!!).f()
                            val views =
                                i_2.f(contentItem["viewCount"]!!).f().toLong()
                            // The thumbnail URL is built from the video id, not read from the
                            // response.
                            val image = "https://i.ytimg.com/vi/$id/hqdefault.jpg"
                            // Artist fields are optional here. They fall back to empty strings in
                            // the MusicArtist below.
                            val artistID =
                                getSpecificJsonByPath(
                                    contentItem,
                                    listOf("artists", "kgMid")
                                )
                                    ?.let { i_2.f(it).f() }
                            val artistName =
                                getSpecificJsonByPath(
                                    contentItem,
                                    listOf("artists", "name")
                                )
                                    ?.let { i_2.f(it).f() }
                            // videoDuration is optional. When it is absent the Music gets a null
                            // duration instead of being skipped.
                            val videoDuration =
                                contentItem["videoDuration"]?.let { i_2.f(it).f() }?.toLong()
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
                                        // Hours are not wrapped, only minutes and seconds. For
                                        // example, 3725 s gives "01:02:05" and 90000 s gives
                                        // "25:00:00".
                                        val hours = duration.inWholeHours
                                        val minutes = (duration.inWholeMinutes % 60)
                                        val seconds = (duration.inWholeSeconds % 60)
                                        String.format("%02d:%02d:%02d", hours, minutes, seconds)
                                    }
                                )
                            )
                        } catch (e: Throwable) {
                            // Only this item is lost; the loop continues with the next one.
                            Log.e(tag, "chartsMusic() ${e.message}", e)
                        }
                    }
                }
            } ?: emptyList()
        } catch (e: Throwable) {
            Log.e(tag, "chartsMusic() ${e.message}", e)
            return emptyList()
        }
    }

    /**
     * Reads artists out of the same charts request that chartsMusic sends, under
     * content.artists.artistViews. Returns an empty list on any failure.
     */
    fun chartsMusicArtist(
        languageCode: String = "en",
        locale: String = "us"
    ): List<MusicArtist> {
        try {
            val data = mapOf<String, h>(
                "context" to y_2(
                    mapOf(
                        "client" to y_2(
                            mapOf(
                                "clientName" to i_2.a("WEB_MUSIC_ANALYTICS"),
                                "clientVersion" to i_2.a("0.2"),
                                "hl" to i_2.a(languageCode),
                                "gl" to i_2.a(locale),
                                "theme" to i_2.a("MUSIC")
                            )
                        )
                    )
                ),
                "browseId" to i_2.a("FEmusic_analytics_charts_home"),
                "query" to i_2.a("chart_params_type=WEEK&perspective=CHART&flags=viral_video_chart&selected_chart=TRACKS&chart_params_id=weekly:0:0:$locale")
            )

            val request = Request.Builder()
                .url(urlChart)
                .post(
                    a_2.d.d(w0_2(c2_2.a, o_2.a_5), data)
                        .toRequestBody()
                )
                .build()
            val response = client.newCall(request).execute()
            val response1 = response.body?.string() ?: return emptyList()
            val videoViews =
                getSpecificJsonByPath(
                    a_2.d.c(h.Companion.serializer(), response1),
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
            // Null or missing data at any step collapses to an empty list, not null.
            return videoViews?.let { i_2.d(it) }?.let { items ->
                mutableListOf<MusicArtist>().apply {
                    items.forEach { item ->
                        try {
                            // Unlike chartsMusic, contentItem is taken inside the per-item try, so
                            // a bad entry drops only itself.
                            val contentItem = i_2.e(item)
                            val id =
                                i_2.f(contentItem["id"]!!).f()
                            val title =
                                i_2.f(contentItem["name"]!!).f()
                            val views =
                                i_2.f(contentItem["viewCount"]!!).f().toLong()
                            // Optional. A missing thumbnail gives an empty image string, not a
                            // skipped artist.
                            val image =
                                getSpecificJsonByPath(
                                    contentItem,
                                    listOf("thumbnail", "thumbnails", "url")
                                )
                                    ?.let { i_2.f(it).f() } ?: ""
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
     * Lists an artist's tracks. The id is joined unescaped into the query string, so it must not
     * contain '&' or '='.
     */
    fun chartsMusicByArtist(
        id: String,
        languageCode: String = "en",
        locale: String = "us"
    ): List<Music> {
        try {
            val data = mapOf<String, h>(
                "context" to y_2(
                    mapOf(
                        "client" to y_2(
                            mapOf(
                                "clientName" to i_2.a("WEB_MUSIC_ANALYTICS"),
                                "clientVersion" to i_2.a("0.2"),
                                "hl" to i_2.a(languageCode),
                                "gl" to i_2.a(locale),
                                "theme" to i_2.a("MUSIC")
                            )
                        )
                    )
                ),
                "browseId" to i_2.a("FEmusic_analytics_insights_artist"),
                "query" to i_2.a("perspective=ARTIST&entity_params_entity=ARTIST&entity_params_id=$id")
            )

            val request = Request.Builder()
                .url(urlChart)
                .post(
                    a_2.d.d(w0_2(c2_2.a, o_2.a_5), data)
                        .toRequestBody()
                )
                .build()
            val response = client.newCall(request).execute()
            val response1 = response.body?.string() ?: return emptyList()
            val videoViews =
                getSpecificJsonByPath(
                    a_2.d.c(h.Companion.serializer(), response1),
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
            // Empty or absent trackViews yields an empty list.
            return videoViews?.let { i_2.d(it) }?.let { items ->
                mutableListOf<Music>().apply {
                    // contentItem is outside the per-item try here too. If it fails, the whole
                    // call returns empty.
                    items.forEach { item ->
                        val contentItem = i_2.e(item)
                        try {
                            val videoId =
                                i_2.f(contentItem["encryptedVideoId"]!!).f()
                            val title =
                                i_2.f(contentItem["name"]!!).f()
                            val views =
                                i_2.f(contentItem["viewCount"]!!).f().toLong()
                            // encryptedVideoId serves as both the Music id and the thumbnail path
                            // segment.
                            val image =
                                "https://i.ytimg.com/vi/${i_2.f(contentItem["encryptedVideoId"]!!).f()}/hqdefault.jpg"
                            // Missing artist data defaults to empty strings; the track is still
                            // added.
                            val artistID =
                                getSpecificJsonByPath(
                                    contentItem,
                                    listOf("artists", "kgMid")
                                )
                                    ?.let { i_2.f(it).f() } ?: ""
                            val artistName =
                                getSpecificJsonByPath(
                                    contentItem,
                                    listOf("artists", "name")
                                )
                                    ?.let { i_2.f(it).f() } ?: ""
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
     * Fetches the web page and pulls the key, client name and client version out of it. Returns
     * null unless all three are found.
     */
    fun getKey(): AuthInfo? {
        try {
            val request = Request.Builder()
                .url("https://music.youtube.com")
                .addHeader(
                    "User-Agent",
                    "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.15; rv:109.0) Gecko/20100101 Firefox/115.0,gzip(gfe)"
                )
                .build()

            // This fetch also fills the shared cookie store, which later calls send back.
            val response = client.newCall(request).execute()
            // addHeader appends rather than replaces, so this request carries both this User-Agent
            // value and the interceptor's.
            val responseString = response.body?.string() ?: return null

            // The API key and client info are read from the page's inline config.
            val pattern = """,\"innertubeApiKey\":\"(.*?)\"""".toPattern()
            val matcher = pattern.matcher(responseString)
            // Non-greedy capture stops at the next double quote, and find() takes the first match
            // in the page.
            val clientKey = if (matcher.find()) matcher.group(1) else null
            val pattern1 = """,\"interfaceName\":\"(.*?)\"""".toPattern()
            val matcher1 = pattern1.matcher(responseString)
            val clientName = if (matcher1.find()) matcher1.group(1) else null
            val pattern2 = """,\"interfaceVersion\":\"(.*?)\"""".toPattern()
            val matcher2 = pattern2.matcher(responseString)
            val clientVersion = if (matcher2.find()) matcher2.group(1) else null
            // Any missing value fails its !! check. The catch below turns that into null, so a
            // partial AuthInfo is never returned.
            return AuthInfo(
                key = clientKey!!,
                clientName = clientName!!,
                clientVersion = clientVersion!!
            )
        } catch (e: Throwable) {
            Log.e(tag, "getKey()", e)
            return null
        }
    }

    /**
     * Needs an AuthInfo from getKey. Returns null on a non-2xx status, a missing required field or
     * any other failure.
     */
    fun getMusicInfo(videoId: String, authInfo: AuthInfo): Music? {
        try {
            // The client name and version must match the key they were scraped with, so all three
            // come from the same AuthInfo.
            val data = mapOf<String, h>(
                "context" to y_2(
                    mapOf(
                        "client" to y_2(
                            mapOf(
                                "clientName" to i_2.a(authInfo.clientName),
                                "clientVersion" to i_2.a(authInfo.clientVersion)
                            )
                        )
                    )
                ),
                "videoId" to i_2.a(videoId)
            )
            val request = Request.Builder()
                .url("https://music.youtube.com/youtubei/v1/player?key=${authInfo.key}&prettyPrint=false")
                .post(a_2.d.d(w0_2(c2_2.a, o_2.a_5), data)
                    .toRequestBody())
                .build()

            val response = client.newCall(request).execute()
            if (!response.isSuccessful) {
                Log.e(tag, "getMusicInfo() ${response.message}")
                return null
            }
            val rawData = response.body!!.string()
            // videoDetails, title, viewCount, channelId and author are required. If any is absent,
            // the !! check throws and the call returns null.
            val videoDetails =
                i_2.e(a_2.d.c(h.Companion.serializer(), rawData))["videoDetails"]!!
            val title =
                i_2.f(i_2.e(videoDetails)["title"]!!).f()
            val views =
                i_2.f(i_2.e(videoDetails)["viewCount"]!!).f().toLong()
            val thumbnailUrl = "https://i.ytimg.com/vi/$videoId/hqdefault.jpg"
            val channelId = i_2.f(i_2.e(videoDetails)["channelId"]!!).f()
            val author = i_2.f(i_2.e(videoDetails)["author"]!!).f()
            // The artist's views reuse the video's viewCount; the response gives no separate
            // figure.
            val artist = MusicArtist(
                id = channelId,
                name = author,
                views = i_2.f(i_2.e(videoDetails)["viewCount"]!!).f().toLong(),
                image = ""
            )
            // lengthSeconds is optional and leaves videoDuration null when absent. It is formatted
            // like the charts, e.g. 245 s gives "00:04:05".
            val videoDuration = i_2.e(videoDetails)["lengthSeconds"]?.let { duration ->
                val lengthInSeconds = i_2.f(duration).f().toLong()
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
     * First page of song search. The returned continuation, if any, feeds
     * searchMusicWithContinuation.
     */
    fun searchMusic(query: String, authInfo: AuthInfo): SearchResult {
        try {
            val data = y_2(
                mapOf(
                    "context" to y_2(
                        mapOf(
                            "client" to y_2(
                                mapOf(
                                    "clientName" to i_2.a(authInfo.clientName),
                                    "clientVersion" to i_2.a(authInfo.clientVersion)
                                )
                            )
                        )
                    ),
                    "query" to i_2.a(query),
                    "params" to i_2.a(MUSIC_SONGS)
                )
            )
            val request = Request.Builder()
                .url("https://music.youtube.com/youtubei/v1/search?key=${authInfo.key}&prettyPrint=false")
                .post(
                    a_2.d.d(y_2.Companion.serializer(), data)
                        .toRequestBody()
                )
                .build()
            val response = client.newCall(request).execute()
            // A non-2xx status gives an empty result with no continuation.
            if (!response.isSuccessful) {
                Log.e(tag, "searchMusic() ${response.message}")
                return SearchResult(emptyList())
            }
            val res = response.body!!.string()

            val contents =
                getSpecificJsonByPath(
                    a_2.d.c(h.Companion.serializer(), res),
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

            // Any missing step on the contents path yields an empty list. The continuation is
            // still looked for afterwards.
            val musics = contents?.let { i_2.d(it) }?.let { items ->
                mutableListOf<Music>().apply {
                    items.forEach { item ->
                        try {
                            val jsonAsString =
                                a_2.d.d(h.Companion.serializer(), item)
                            // The video id is found by searching the serialized item, not by a
                            // fixed path. The first "videoId" anywhere inside the item wins.
                            val pattern = """"videoId":"(.*?)"""".toPattern()
                            val matcher = pattern.matcher(jsonAsString)
                            val videoId = if (matcher.find()) matcher.group(1) else null

                            val flexColumns =
                                getSpecificJsonByPath(
                                    item,
                                    listOf(
                                        "musicResponsiveListItemRenderer",
                                        "flexColumns"
                                    )
                                )

                            // Runs of the first flex column hold the title.
                            val textArray =
                                flexColumns?.let { i_2.d(it) }?.first()?.let {
                                    getSpecificJsonByPath(
                                        it,
                                        listOf(
                                            "musicResponsiveListItemFlexColumnRenderer",
                                            "text",
                                            "runs"
                                        )
                                    )
                                }?.let { i_2.d(it) }

                            val flexColumns2 =
                                getSpecificJsonByPath(
                                    item,
                                    listOf(
                                        "musicResponsiveListItemRenderer",
                                        "flexColumns"
                                    )
                                )

                            // Runs of the last flex column hold the artist.
                            val textArray2 =
                                flexColumns2?.let { i_2.d(it) }?.last()?.let {
                                    getSpecificJsonByPath(
                                        it,
                                        listOf(
                                            "musicResponsiveListItemFlexColumnRenderer",
                                            "text",
                                            "runs"
                                        )
                                    )
                                }?.let { i_2.d(it) }

                            // Items lacking a video id or artist runs are skipped without a log
                            // entry. A null title list still throws at textArray!!, and that item
                            // is dropped by the catch.
                            if (textArray2 != null && videoId != null) {
                                val title =
                                    i_2.f(i_2.e(textArray!!.first())["text"]!!).f()

                                val artistName =
                                    i_2.f(i_2.e(textArray2[0])["text"]!!).f()

                                // Search results carry no view counts or artist id, so those are
                                // filled with 0 and "".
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
                            Log.e(tag, "searchMusic() ${e.message}", e)
                        }
                    }
                }
            } ?: emptyList()

            // Takes the first "continuation" value anywhere in the raw response text. It is null
            // when there is none, which marks the last page.
            val continuationMatcher = """"continuation":"(.*?)"""".toPattern().matcher(res)
            val newContinuation = if (continuationMatcher.find()) continuationMatcher.group(1) else null
            return SearchResult(musics, newContinuation)
        } catch (e: Throwable) {
            Log.e(tag, "searchMusic() ${e.message}", e)
            return SearchResult(emptyList())
        }
    }

    /**
     * Fetches the next page for a token from an earlier SearchResult. Needs the same AuthInfo that
     * produced it.
     */
    fun searchMusicWithContinuation(
        continuation: String,
        authInfo: AuthInfo
    ): SearchResult {
        try {
            val data = mapOf(
                "context" to y_2(
                    mapOf(
                        "client" to y_2(
                            mapOf(
                                "clientName" to i_2.a(authInfo.clientName),
                                "clientVersion" to i_2.a(authInfo.clientVersion)
                            )
                        )
                    )
                )
            )
            // The token goes into both ctoken and continuation as-is, so it must already be
            // URL-safe.
            val request = Request.Builder()
                .url("https://music.youtube.com/youtubei/v1/search?ctoken=$continuation&continuation=$continuation&type=next&key=${authInfo.key}&prettyPrint=false")
                .post(
                    a_2.d.d(w0_2(c2_2.a, z_2.a), data)
                        .toRequestBody()
                )
                .build()
            val response = client.newCall(request).execute()
            if (!response.isSuccessful) {
                Log.e(tag, "searchMusicWithContinuation() ${response.message}")
                return SearchResult(emptyList())
            }
            val res = response.body!!.string()
            // The next token is read from the raw text before parsing, so it is still returned
            // even when no items parse.
            val pattern = """"continuation":"(.*?)"""".toPattern()
            val matcher = pattern.matcher(res)
            val newContinuation = if (matcher.find()) matcher.group(1) else null
            // Continuation pages nest items under continuationContents, not the tabbed layout of
            // the first page.
            val contents =
                getSpecificJsonByPath(
                    a_2.d.c(h.Companion.serializer(), res),
                    listOf(
                        "continuationContents",
                        "musicShelfContinuation",
                        "contents"
                    )
                )

            return SearchResult(
                contents?.let { i_2.d(it) }?.let { items ->
                    mutableListOf<Music>().apply {
                        items.forEach { item ->
                            try {
                                val jsonAsString =
                                    a_2.d.d(h.Companion.serializer(), item)
                                val videoIdPattern = """"videoId":"(.*?)"""".toPattern()
                                val videoIdMatcher = videoIdPattern.matcher(jsonAsString)
                                val videoId = if (videoIdMatcher.find()) videoIdMatcher.group(1) else null

                                val flexColumns =
                                    getSpecificJsonByPath(
                                        item,
                                        listOf(
                                            "musicResponsiveListItemRenderer",
                                            "flexColumns"
                                        )
                                    )

                                // Runs of the last flex column: artist, title and duration.
                                val textArray =
                                    flexColumns?.let { i_2.d(it) }?.last()?.let {
                                        getSpecificJsonByPath(
                                            it,
                                            listOf(
                                                "musicResponsiveListItemFlexColumnRenderer",
                                                "text",
                                                "runs"
                                            )
                                        )
                                    }?.let { i_2.d(it) }
                                // Runs are read by fixed position: artist at 0, title at 2,
                                // duration at 4. With fewer than five runs the index access
                                // throws, and the catch drops the item.
                                if (textArray != null && videoId != null) {
                                    val title =
                                        i_2.f(i_2.e(textArray[2])["text"]!!).f()

                                    val artistName =
                                        i_2.f(i_2.e(textArray[0])["text"]!!).f()

                                    // The "text" key here may be absent, giving a null duration,
                                    // but index 4 itself must exist.
                                    val duration =
                                        i_2.e(textArray[4])["text"]?.let { i_2.f(it).f() }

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
            Log.e(tag, "searchMusicWithContinuation() ${e.message}", e)
            return SearchResult(emptyList())
        }
    }

    /**
     * Same request and parsing as searchMusic, but with the playlist filter token. The resulting
     * ids are playlist ids, not video ids.
     */
    fun searchPlayListMusic(query: String, authInfo: AuthInfo): SearchResult {
        try {
            val data = y_2(
                mapOf(
                    "context" to y_2(
                        mapOf(
                            "client" to y_2(
                                mapOf(
                                    "clientName" to i_2.a(authInfo.clientName),
                                    "clientVersion" to i_2.a(authInfo.clientVersion)
                                )
                            )
                        )
                    ),
                    "query" to i_2.a(query),
                    "params" to i_2.a(PLAYLIST_MUSIC_SONGS)
                )
            )
            val request = Request.Builder()
                .url("https://music.youtube.com/youtubei/v1/search?key=${authInfo.key}&prettyPrint=false")
                .post(
                    a_2.d.d(y_2.Companion.serializer(), data)
                        .toRequestBody()
                )
                .build()
            val response = client.newCall(request).execute()
            if (!response.isSuccessful) {
                Log.e(tag, "searchMusic() ${response.message}")
                return SearchResult(emptyList())
            }
            val res = response.body!!.string()

            val contents =
                getSpecificJsonByPath(
                    a_2.d.c(h.Companion.serializer(), res),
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

            val musics = contents?.let { i_2.d(it) }?.let { items ->
                mutableListOf<Music>().apply {
                    items.forEach { item ->
                        try {
                            val jsonAsString =
                                a_2.d.d(h.Companion.serializer(), item)
                            // The first "playlistId" in the item becomes the Music id. Items
                            // without one are skipped.
                            val pattern = """"playlistId":"(.*?)"""".toPattern()
                            val matcher = pattern.matcher(jsonAsString)
                            val videoId = if (matcher.find()) matcher.group(1) else null

                            val flexColumns =
                                getSpecificJsonByPath(
                                    item,
                                    listOf(
                                        "musicResponsiveListItemRenderer",
                                        "flexColumns"
                                    )
                                )

                            // Runs of the first flex column hold the title.
                            val textArray =
                                flexColumns?.let { i_2.d(it) }?.first()?.let {
                                    getSpecificJsonByPath(
                                        it,
                                        listOf(
                                            "musicResponsiveListItemFlexColumnRenderer",
                                            "text",
                                            "runs"
                                        )
                                    )
                                }?.let { i_2.d(it) }

                            val flexColumns2 =
                                getSpecificJsonByPath(
                                    item,
                                    listOf(
                                        "musicResponsiveListItemRenderer",
                                        "flexColumns"
                                    )
                                )

                            // Runs of the last flex column hold the artist.
                            val textArray2 =
                                flexColumns2?.let { i_2.d(it) }?.last()?.let {
                                    getSpecificJsonByPath(
                                        it,
                                        listOf(
                                            "musicResponsiveListItemFlexColumnRenderer",
                                            "text",
                                            "runs"
                                        )
                                    )
                                }?.let { i_2.d(it) }

                            // Takes the last thumbnail entry. It is null when the list or its url
                            // is absent, and an empty list throws and drops the item.
                            val thumbnail =
                                getSpecificJsonByPath(
                                    item,
                                    listOf(
                                        "musicResponsiveListItemRenderer",
                                        "thumbnail",
                                        "musicThumbnailRenderer",
                                        "thumbnail",
                                        "thumbnails"
                                    )
                                )?.let { i_2.d(it) }?.last()?.let {
                                    i_2.e(it)["url"]
                                }?.let { i_2.f(it).f() }
                            if (textArray2 != null && videoId != null) {
                                val title =
                                    i_2.f(i_2.e(textArray!!.first())["text"]!!).f()

                                val artistName =
                                    i_2.f(i_2.e(textArray2[0])["text"]!!).f()

                                // The same thumbnail fills both the playlist image and the artist
                                // image, with "" when none was found.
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

            // As in searchMusic, the first continuation in the raw text, or null on the last page.
            val continuationMatcher = """"continuation":"(.*?)"""".toPattern().matcher(res)
            val newContinuation = if (continuationMatcher.find()) continuationMatcher.group(1) else null
            return SearchResult(musics, newContinuation)
        } catch (e: Throwable) {
            Log.e(tag, "searchMusic() ${e.message}", e)
            return SearchResult(emptyList())
        }
    }
}
