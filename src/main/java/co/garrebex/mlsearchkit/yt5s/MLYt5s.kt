/*
 * Gets a download link for a YouTube video id through a chain of form posts to a web converter
 * service. getInfo must run first: it reads the site's page for a convert address and scans the
 * page's linked scripts for a request key, returning both as Yt5sInfo. getLink posts the watch URL
 * to the search endpoint for an id, name, token and expiry, then passes them to convert, which
 * asks for a conversion server, and getResult polls that server for the link. getLink, convert and
 * getResult catch every Throwable and return a failed Yt5sResult carrying its message, while
 * getInfo returns null; all calls block on the caller's thread.
 */
package co.garrebex.mlsearchkit.yt5s

import android.util.Log

import co.garrebex.mlsearchkit.yt5s.models.Yt5sInfo
import co.garrebex.mlsearchkit.yt5s.models.Yt5sResult

import kotlinx.coroutines.delay

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

import org.jsoup.Jsoup

object MLYt5s {
    private val tag = MLYt5s::class.java.simpleName

    /**
     * One client serves every request; the object keeps no other state between calls.
     */
    private val client = OkHttpClient()

    /** Each base address is a setting (a system property) that defaults to the service's own. */
    private val siteUrl get() = System.getProperty("mlsearchkit.yt5s.url", "https://yt5s.io")
    /**
     * Both are getters, so the property is read again on each access and a changed setting applies
     * to the next request.
     */
    private val searchUrl get() = System.getProperty("mlsearchkit.yt5s.api.url", "https://yt5s.com") + "/api/ajaxSearch"

    private suspend fun convert(
        url: String,
        key: String,
        id: String,
        name: String,
        type: String,
        quality: String,
        token: String,
        expiredTime: String,
    ): Yt5sResult {
        // The key from getInfo travels in the X-Requested-Key header; a reply without c_server
        // throws inside the try and turns into a failed result.
        return try {
            val param = mapOf(
                "v_id" to id,
                "ftype" to type,
                "fquality" to quality,
                "token" to token,
                "client" to "yt5s.com",
                "timeExpire" to expiredTime,
            )
            val request = Request.Builder()
                .addHeader("X-Requested-Key", key)
                .addHeader("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.15; rv:109.0) Gecko/20100101 Firefox/115.0")
                .url(url)
                .post(param.toFormBody())
                .build()
            val response = client.newCall(request).execute()
            if (!response.isSuccessful) {
                response.close()
                // The HTTP reason phrase becomes the error message.
                Yt5sResult(false, null, response.message)
            } else {
                val body = response.body!!.string()
                val json = Json.decodeFromString<JsonElement>(body).jsonObject
                val serverUrl = json["c_server"]!!.jsonPrimitive.content
                getResult(serverUrl, id, name, type, quality, token, expiredTime)
            }
        } catch (e: Throwable) {
            Log.e(tag, "convert()", e)
            Yt5sResult(false, null, e.message)
        }
    }

    private suspend fun getResult(
        url: String,
        id: String,
        name: String,
        type: String,
        quality: String,
        token: String,
        expiredTime: String,
        loop: Int = 5
    ): Yt5sResult {
        // The budget counts down once per status 300: calls with loop 5 down to 0 each send a
        // request, so there are at most six polls and six 2-second waits (12 s) before the call
        // with -1 returns the timeout.
        if (loop < 0) return Yt5sResult(false, null, "Time out!!")
        return try {
            val param = mapOf(
                "v_id" to id,
                "ftype" to type,
                "fquality" to quality,
                "token" to token,
                "fname" to name,
                "timeExpire" to expiredTime,
            )
            val request = Request.Builder()
                .url("$url/api/json/convert")
                .post(param.toFormBody())
                .build()
            val response = client.newCall(request).execute()
            if (!response.isSuccessful) {
                response.close()
                Yt5sResult(false, null, response.message)
            } else {
                val body = response.body!!.string()
                val json = Json.decodeFromString<JsonElement>(body).jsonObject
                // A missing or non-numeric statusCode throws and is reported through the catch
                // below.
                val resultCode = json["statusCode"]!!.jsonPrimitive.content.toInt()
                when (resultCode) {
                    // Success is reported even when result is absent, giving a null link.
                    200 -> Yt5sResult(true, json["result"]?.jsonPrimitive?.content, null)
                    // Status 300: wait and poll again until the retry budget runs out
                    300 -> {
                        delay(2000L)
                        getResult(url, id, name, type, quality, token, expiredTime, loop - 1)
                    }
                    else -> Yt5sResult(false, null, json["result"]?.jsonPrimitive?.content)
                }
            }
        } catch (e: Throwable) {
            Log.e(tag, "getResult()", e)
            Yt5sResult(false, null, e.message)
        }
    }

    fun getInfo(): Yt5sInfo? {
        try {
            val request = Request.Builder()
                .url(siteUrl)
                .build()
            // The response status is not checked here; whatever body arrives is searched.
            var body = client.newCall(request).execute().body?.string()
            // The non-greedy group stops at the first closing quote after k_url_convert=".
            val url = body?.let {val pattern = """var k_url_convert="(.*?)"""".toRegex()
                pattern.find(it)?.groupValues?.get(1)
            }

            if (url != null && body != null) {
                var doc = Jsoup.parse(body)
                val jsUrls = doc.select("script").toMutableList().filter { it.hasAttr("src") }.map { it.attr("src") }
                for (link in jsUrls) {
                    body = client.newCall(Request.Builder()
                        .url("$siteUrl$link")
                        .build()).execute().body?.string()
                    // Scripts are tried in page order and the first one holding a key wins; a null
                    // body throws and ends the whole search with null.
                    val key = body!!.let {val pattern = """"X-Requested-Key":"(.*?)"""".toRegex()
                        pattern.find(it)?.groupValues?.get(1)
                    }
                    if (key != null) {
                        return Yt5sInfo(url, key)
                    }
                }
            }
        } catch (e: Throwable) {
            Log.e(tag, "getInfo()", e)
        }
        // Reached when the page has no convert address, no script holds a key, or any step failed.
        return null
    }

    /**
     * format and quality are sent as ftype and fquality, defaulting to mp4 and 144p.
     */
    suspend fun getLink(
        id: String,
        yt5sInfo: Yt5sInfo,
        format: String = "mp4",
        quality: String = "144p"
    ): Yt5sResult {
        try {
            val param = mapOf(
                "q" to "https://www.youtube.com/watch?v=$id",
                "vt" to "home",
            )

            val request = Request.Builder()
                .url(searchUrl)
                .post(param.toFormBody())
                .build()

            val response = client.newCall(request).execute()

            return if (!response.isSuccessful) {
                response.close()
                Yt5sResult(false, null, response.message)
            } else {
                val body = response.body!!.string()
                val json = Json.decodeFromString<JsonElement>(body)
                val url = yt5sInfo.url
                val key = yt5sInfo.key
                // All four fields must be present or the call throws and fails; fn later goes out
                // as fname in getResult.
                val vid = json.jsonObject["vid"]!!.jsonPrimitive.content
                val filterName = json.jsonObject["fn"]!!.jsonPrimitive.content
                val token = json.jsonObject["token"]!!.jsonPrimitive.content
                val timeExpires = json.jsonObject["timeExpires"]!!.jsonPrimitive.content
                convert(
                    url,
                    key,
                    vid,
                    filterName,
                    format,
                    quality,
                    token,
                    timeExpires,
                )
            }
        } catch (e: Throwable) {
            Log.e(tag, "getLink()", e)
            return Yt5sResult(false, null, e.message)
        }
    }

    /**
     * Fields are added in the map's iteration order, which mapOf keeps as insertion order.
     */
    private fun Map<String, String>.toFormBody(): FormBody {
        val builder = FormBody.Builder()
        for ((key, value) in this) {
            builder.add(key, value)
        }
        return builder.build()
    }
}
