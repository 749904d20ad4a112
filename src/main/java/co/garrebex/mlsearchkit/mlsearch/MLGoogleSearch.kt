/*
 * Fetches search pages over HTTP and turns them into lists of MLGoogleSearchResult. search either
 * builds a fresh query through loadHTML or replays a stored continuation request through
 * performDownload. In both cases it hands the body to parse, which runs a per-type JavaScript
 * function in QuickJS and decodes its JSON output into results plus an optional continuation
 * request for the next page. searchYoutubeWithContinuation skips the JavaScript step: it posts the
 * continuation's JSON params and walks the response JSON directly. Every callback receives
 * (results, error, continuation, isHasData), and the network calls block on one shared
 * OkHttpClient.
 */
package co.garrebex.mlsearchkit.mlsearch

import android.util.Log
import co.garrebex.mlsearchkit.mlsearch.models.MLCustomUserAgent
import co.garrebex.mlsearchkit.mlsearch.models.MLGoogleSearchContinuationRequest
import co.garrebex.mlsearchkit.mlsearch.models.MLGoogleSearchResult
import co.garrebex.mlsearchkit.mlsearch.models.MLGoogleSearchType
import co.garrebex.mlsearchkit.utils.getSpecificJsonByPath
import co.garrebex.mlsearchkit.utils.toJsonElement
import com.quickjs.JSArray
import com.quickjs.QuickJS
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Stateless apart from the shared client and JSON configuration, so concurrent callers share one
 * connection pool.
 */
object MLGoogleSearch {
    private val tag = "MLGoogleSearch"

    /**
     * Used only by parse to read the JavaScript output. Unknown keys are ignored, so the script
     * may return extra fields. performDownload and searchYoutubeWithContinuation use the default
     * Json instead.
     */
    val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        encodeDefaults = true
    }

    /**
     * Runs on the caller's coroutine, and the HTTP call inside blocks that thread until the
     * response arrives. A null continuation means a first page built from key and type. Otherwise
     * the continuation is replayed and type selects the parser.
     */
    suspend fun search(
        key: String? = null,
        continuation: MLGoogleSearchContinuationRequest? = null,
        type: MLGoogleSearchType = MLGoogleSearchType.IMAGE,
        userAgent: String? = null,
        completed: (
            results: List<MLGoogleSearchResult>,
            error: String?,
            continuationRequest: MLGoogleSearchContinuationRequest?,
            isHasData: Boolean
        ) -> Unit
    ) {
        if (continuation == null) {
            // LINKS_YOUTUBE is rejected before any network work. parse rejects it again for
            // callers that reach it directly.
            if (type == MLGoogleSearchType.LINKS_YOUTUBE) {
                completed(emptyList(), "Don't support", null, false)
                return
            } else {
                // key must be non-null here; the non-null assertion throws to the caller because
                // nothing in search catches it. A blank key ends with (empty list, "", null,
                // false).
                loadHTML(key!!, type, userAgent) { htmlString, error ->
                    if (htmlString == null) {
                        completed(emptyList(), error, null, false)
                    } else {
                        parse(htmlString, type, completed)
                    }
                }
            }
        } else {
            // Continuations of these two types are refused, checked against the stored request's
            // type rather than the type argument.
            if (continuation.type == MLGoogleSearchType.YOUTUBE_TRENDING || continuation.type == MLGoogleSearchType.SOUND_CLOUD) {
                completed(emptyList(), "Don't support", null, false)
                return
            }
            // The URL is requestURL with joinParams appended. Non-empty jsonParams turn the call
            // into a JSON POST, while null or empty params make it a plain GET.
            performDownload(
                continuation.requestURL + continuation.joinParams,
                userAgent ?: MLCustomUserAgent.NORMAL.userAgent,
                continuation.jsonParams ?: emptyMap()
            ) { html, error ->
                if (html == null) {
                    completed(emptyList(), error, null, false)
                } else {
                    // The page is parsed with the type argument, not continuation.type, so the two
                    // should match.
                    parse(html, type) { results, error, nextContinuation, isHasData ->
                        nextContinuation?.joinParams = continuation.joinParams
                        var nextRequest: MLGoogleSearchContinuationRequest? =
                            nextContinuation
                        // For YOUTUBE and YOUTUBE_TRENDING, the caller's own continuation object
                        // is reused. Its jsonParams map is mutated so that the "continuation" key
                        // holds the new token, for example "abc" becomes JsonPrimitive("abc").
                        // When jsonParams is null, the token is not stored there. Other types use
                        // the request parse produced unchanged.
                        if (nextContinuation?.token != null) {
                            when (type) {
                                MLGoogleSearchType.YOUTUBE -> {
                                    nextRequest = continuation

                                    nextRequest.jsonParams?.apply {
                                        set("continuation", nextContinuation.token!!.toJsonElement())
                                    }
                                }

                                MLGoogleSearchType.YOUTUBE_TRENDING -> {
                                    nextRequest = continuation

                                    nextRequest.jsonParams?.apply {
                                        set("continuation", nextContinuation.token!!.toJsonElement())
                                    }
                                }

                                else -> {}
                            }
                        }

                        // A next request is returned only when this page had results, so an empty
                        // page ends paging even if a token was found.
                        completed(
                            results,
                            error,
                            if (results.isNotEmpty()) nextRequest else null,
                            isHasData
                        )
                    }
                }
            }
        }
    }

    /**
     * Posts the continuation's jsonParams as JSON to requestURL with no User-Agent header,
     * blocking until the response arrives. It reads the video list and the next token straight
     * from the response JSON.
     */
    fun searchYoutubeWithContinuation(
        continuation: MLGoogleSearchContinuationRequest,
        completed: (
            results: List<MLGoogleSearchResult>,
            error: String?,
            continuationRequest: MLGoogleSearchContinuationRequest?,
            isHasData: Boolean
        ) -> Unit
    ) {
        // Set just before the callback runs. If the callback itself throws, the catch rethrows
        // instead of calling completed a second time.
        var delivered = false
        try {
            val request = Request.Builder().url(continuation.requestURL).post(
                Json.encodeToString<JsonElement>(continuation.jsonParams.toJsonElement())
                    .toRequestBody()
            ).build()
            val response = client.newCall(request).execute()
            // A non-2xx status closes the response and reports the HTTP reason phrase as the
            // error.
            if (response.isSuccessful) {
                // A missing body throws here, and the outer catch reports it as an error with no
                // results.
                val body = response.body!!.string()
                val jsonObject = Json.decodeFromString<JsonElement>(body)
                val contentItems = jsonObject.getSpecificJsonByPath(
                    listOf(
                        "onResponseReceivedCommands",
                        "appendContinuationItemsAction",
                        "continuationItems",
                        "itemSectionRenderer",
                        "contents"
                    )
                )
                val results = mutableListOf<MLGoogleSearchResult>()
                // Each item is handled in its own try, so one malformed entry is logged and
                // dropped while the rest are kept.
                contentItems?.jsonArray?.forEach { item ->
                    try {
                        // Takes the first videoId found anywhere in the item's serialized JSON,
                        // which may come from a nested field rather than the renderer read below.
                        val pattern = Regex("\"videoId\":\"(.*?)\"")
                        val videoId = pattern.find(Json.encodeToString<JsonElement>(item))?.groupValues?.get(1)

                        val videoDetailItem = item.getSpecificJsonByPath(
                            listOf(
                                "videoWithContextRenderer",
                            )
                        )

                        // Items without this renderer or without a videoId are skipped without
                        // logging.
                        if (videoDetailItem != null && videoId != null) {
                            // The thumbnail is built from the video id instead of being read from
                            // the response.
                            val thumbnailYoutube =
                                "https://i.ytimg.com/vi/$videoId/hqdefault.jpg"
                            val youtubeWatchURL = "https://www.youtube.com/watch?v=$videoId"
                            val youtubeLink = "https://www.youtube.com/watch?v=$videoId"
                            // Title and duration are mandatory: if either path is missing, the
                            // assertion throws and that item is dropped by the per-item catch.
                            val youtubeTitle = videoDetailItem.jsonObject
                                .getSpecificJsonByPath(
                                    listOf(
                                        "headline",
                                        "runs",
                                        "text",
                                    )
                                )!!
                                .jsonPrimitive.content
                            val youtubeDuration = videoDetailItem.jsonObject
                                .getSpecificJsonByPath(
                                    listOf(
                                        "lengthText",
                                        "runs",
                                        "text",
                                    )
                                )!!
                                .jsonPrimitive.content
                            // Resolution fields and channel are left empty and isLive is always
                            // false for this source.
                            val result = MLGoogleSearchResult(
                                id = videoId,
                                thumbnail = thumbnailYoutube,
                                url = youtubeWatchURL,
                                resolution = "",
                                resolutionThumb = "",
                                site = youtubeLink,
                                title = youtubeTitle,
                                channel = "",
                                duration = youtubeDuration,
                                isLive = false,
                            )
                            results.add(result)
                        }
                    } catch (t: Throwable) {
                        Log.e(tag, "searchMusicWithContinuation() ${t.message}", t)
                    }
                }

                // copy keeps requestURL and jsonParams and replaces only token. If the token path
                // is absent, the exception is logged and null is delivered, which tells the caller
                // there is no further page.
                var newContinuationRequest: MLGoogleSearchContinuationRequest? = null
                try {
                    newContinuationRequest = continuation.copy(
                        token = jsonObject.getSpecificJsonByPath(
                            listOf(
                                "onResponseReceivedCommands",
                                "appendContinuationItemsAction",
                                "continuationItems",
                                "continuationItemRenderer",
                                "continuationEndpoint",
                                "continuationCommand",
                                "token"
                            )
                        )!!.jsonPrimitive.content
                    )
                } catch (t: Throwable) {
                    Log.e(tag, "searchMusicWithContinuation() ${t.message}", t)
                }

                delivered = true
                // Success reports an empty error string and isHasData true, even when no item
                // survived parsing.
                completed(results, "", newContinuationRequest, true)
            } else {
                Log.e(tag, "searchMusicWithContinuation() ${response.message}")
                response.close()

                delivered = true
                completed(emptyList(), response.message, null, false)
            }
        } catch (t: Throwable) {
            // Rethrows failures that come from the caller's callback, so the error branch never
            // fires after a successful delivery.
            if (delivered) throw t
            Log.e(tag, "searchMusicWithContinuation() ${t.message}", t)

            completed(emptyList(), t.message, null, false)
        }
    }

    /**
     * Trims the key first: "  cats " becomes "cats". An empty result reports (null, "") without
     * any request. Otherwise it GETs the URL that type.buildQuery makes, using the normal user
     * agent when none is given.
     */
    private fun loadHTML(
        key: String,
        type: MLGoogleSearchType,
        userAgent: String? = null,
        completed: (htmlString: String?, error: String?) -> Unit
    ) {
        val trimmedKey = key.trim()
        if (trimmedKey.isEmpty()) {
            completed.invoke(null, "")
            return
        }
        performDownload(
            type.buildQuery(trimmedKey),
            userAgent ?: MLCustomUserAgent.NORMAL.userAgent,
            completed = completed
        )
    }

    /**
     * return an array of result and continue query
     */
    internal fun parse(
        htmlString: String,
        type: MLGoogleSearchType,
        completed: (
            results: List<MLGoogleSearchResult>,
            error: String?,
            continuationRequest: MLGoogleSearchContinuationRequest?,
            isHasData: Boolean
        ) -> Unit
    ) {
        if (type == MLGoogleSearchType.LINKS_YOUTUBE) {
            completed(emptyList(), "Don't support", null, false)
            return
        }
        // Whitespace-only input counts as empty and yields an empty error string with isHasData
        // false.
        val trimmedHtml = htmlString.trim()
        if (trimmedHtml.isEmpty()) {
            completed(emptyList(), "", null, false)
            return
        }

        // Same delivered guard as the other entry points: failures inside completed are rethrown,
        // not reported twice.
        var delivered = false
        try {
            // The script receives two string arguments: the trimmed HTML and the type's ordinal as
            // text, for example 2 becomes "2". It must return the text of a JSON object.
            val returnValueRaw =
                performJavaScript(type.funcName, type.funcCode, listOf(trimmedHtml, type.ordinal))
            val returnValue = json.decodeFromString<JsonObject>(returnValueRaw)
            val resultsItem = mutableListOf<MLGoogleSearchResult>()
            var continuationItem: MLGoogleSearchContinuationRequest? = null
            // "data" must be an array of objects. Any other value, JsonNull included, makes the
            // decode throw, and the whole page then fails with no results.
            if (returnValue.jsonObject["data"] != null) {
                json.decodeFromString<Array<JsonObject>>(
                    json.encodeToString<JsonElement?>(returnValue.jsonObject["data"])
                )
                    .forEach {
                        // Each absent field falls back to "". A field that holds an object or
                        // array throws in jsonPrimitive and fails the whole page.
                        val id =
                            it.jsonObject["id"]?.jsonPrimitive?.content
                                ?: ""
                        val thumbnail =
                            it.jsonObject["thumbnail"]?.jsonPrimitive?.content
                                ?: ""
                        val url =
                            it.jsonObject["url"]?.jsonPrimitive?.content
                                ?: ""
                        val resolution =
                            it.jsonObject["resolution"]?.jsonPrimitive?.content
                                ?: ""
                        val resolutionThumb =
                            it.jsonObject["resolutionThumb"]?.jsonPrimitive?.content
                                ?: ""
                        val site =
                            it.jsonObject["site"]?.jsonPrimitive?.content
                                ?: ""
                        val title =
                            it.jsonObject["title"]?.jsonPrimitive?.content
                                ?: ""
                        val channel =
                            it.jsonObject["channel"]?.jsonPrimitive?.content
                                ?: ""
                        val duration =
                            it.jsonObject["duration"]?.jsonPrimitive?.content
                                ?: ""
                        // toBoolean gives true only for "true", ignoring case. Absent, "" or "1"
                        // all become false.
                        val isLive =
                            it.jsonObject["isLive"]?.jsonPrimitive?.content
                                ?: ""
                        resultsItem.add(
                            MLGoogleSearchResult(
                                id = id,
                                thumbnail = thumbnail,
                                url = url,
                                resolution = resolution,
                                resolutionThumb = resolutionThumb,
                                site = site,
                                title = title,
                                channel = channel,
                                duration = duration,
                                isLive = isLive.toBoolean(),
                            )
                        )
                    }

            }

            // A nested "continuation" object takes precedence over a top-level "token". The object
            // must be a JSON object, or decoding throws and the page fails.
            if (returnValue.jsonObject["continuation"] != null) {
                val continuation =
                    json.decodeFromJsonElement<JsonObject>(returnValue["continuation"]!!)


                // Every string field falls back to "" when absent. jsonParams is null unless that
                // field holds the text of a JSON object.
                continuationItem = MLGoogleSearchContinuationRequest(
                    type = type,
                    requestURL = continuation.jsonObject["requestURL"]?.jsonPrimitive?.content ?: "",
                    joinParams = continuation.jsonObject["joinParams"]?.jsonPrimitive?.content
                        ?: "",
                    jsonParams = parseJsonElementToHashMap(
                        continuation.jsonObject["jsonParams"]?.jsonPrimitive?.content?.let { json.parseToJsonElement(it) }
                    ),
                    token = continuation.jsonObject["token"]?.jsonPrimitive?.content ?: ""
                )
            } else if (returnValue.jsonObject["token"] != null) {
                // A page of API results carries only the next page's token, at the top level.
                continuationItem = MLGoogleSearchContinuationRequest(
                    type = type,
                    requestURL = "",
                    joinParams = "",
                    token = returnValue.jsonObject["token"]!!.jsonPrimitive.content
                )
            }
            // Marked before the callback so that the catch can tell a parse failure from a failure
            // raised by the caller.
            delivered = true
            completed(resultsItem, "", continuationItem, true)
        } catch (t: Throwable) {
            if (delivered) throw t
            Log.e(tag, "parse()", t)
            completed(emptyList(), t.message, null, false)
        }
    }

    /**
     * One client shared by every request, so connections and threads are pooled across calls.
     */
    private val client = OkHttpClient()

    /**
     * Does a GET when params is empty and a JSON POST of params otherwise, and sends the
     * User-Agent header either way. The status code is not checked, so an error page's body is
     * passed on as if it were content.
     */
    private fun performDownload(
        link: String,
        userAgent: String,
        params: Map<String, Any?> = emptyMap(),
        completed: (html: String?, error: String?) -> Unit
    ) {
        var delivered = false
        try {
            val request = if (params.isEmpty()) {
                Request.Builder().url(link)
            } else {
                Request.Builder().url(link).post(
                    Json.encodeToString<JsonElement>(params.toJsonElement()).toRequestBody()
                )
            }
                .addHeader("User-Agent", userAgent)
                .build()

            val response = client.newCall(request).execute()
            // A null body reports "Content html is empty!". A present but empty body is passed on
            // as "", which parse then turns into an empty-error failure.
            val html = response.body?.string()
            delivered = true
            if (html != null) {
                completed(html, null)
            } else {
                completed(null, "Content html is empty!")
            }
        } catch (t: Throwable) {
            if (delivered) throw t
            Log.e(tag, "performDownload()", t)
            // An exception without a message is reported as "" rather than null.
            completed(null, t.message ?: "")
        }
    }

    /**
     * Creates a fresh QuickJS runtime for each call and runs jsCode to define funcName before
     * invoking it. use closes the runtime once the call returns. Every argument is passed as its
     * toString() text. A non-string return value makes the cast throw, which parse catches.
     */
    private fun performJavaScript(funcName: String, jsCode: String, arguments: List<Any>): String {
        val quickJS = QuickJS.createRuntime()
        val context = quickJS.createContext()
        context.executeVoidScript(jsCode, null)
        return quickJS.use {
            val jsArray = JSArray(context)
            arguments.forEach { jsArray.push(it.toString()) }
            context.executeFunction(funcName, jsArray) as String
        }
    }

}

/**
 * Returns null for null or any non-object element. Otherwise it copies the entries into a new
 * mutable HashMap, which search later updates in place with the "continuation" token.
 */
fun parseJsonElementToHashMap(jsonElement: JsonElement?): HashMap<String, JsonElement>? {
    val ret = HashMap<String, JsonElement>()
    return if (jsonElement !is JsonObject) {
        null
    } else {
        jsonElement.forEach { (k, v) ->
            ret[k] = v
        }
        ret
    }
}
