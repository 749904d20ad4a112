// Stand-in web services for the search kit (co.garrebex.mlsearchkit), which scrapes and calls
// outside services: Google Images, YouTube (mobile pages and its API), YouTube Music and its
// charts, SoundCloud (site, script assets and API), the iTunes search, chart and lookup API with
// podcast RSS feeds, and yt5s. One HTTP server on 127.0.0.1 serves them all, each under a first
// path segment named after its host (http://127.0.0.1:PORT/m.youtube.com/...), with pages and
// JSON in the shapes the kit parses, built from the small Catalogue and the query sent. The
// settings() point the kit here; main prints them.
package standin.searchkit

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

class SearchKitServer(port: Int = 0) : Closeable {
    private val executor: ExecutorService = Executors.newFixedThreadPool(4)
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        executor = this@SearchKitServer.executor
        createContext("/") { exchange -> exchange.use { serve(it) } }
        start()
    }

    val baseUrl = "http://127.0.0.1:${server.address.port}"

    /** The address under which the stand-in for a host answers. */
    fun url(host: String) = "$baseUrl/$host"

    /** The system properties that point the kit at these stand-ins. */
    fun settings(): Map<String, String> = mapOf(
        "mlsearchkit.google.url" to url(GoogleImages.HOST),
        "mlsearchkit.youtube.url" to url(YouTube.HOST),
        "mlsearchkit.youtubemusic.url" to url(YouTubeMusic.HOST),
        "mlsearchkit.youtubecharts.url" to url(YouTubeMusic.CHARTS_HOST),
        "mlsearchkit.soundcloud.url" to url(SoundCloud.HOST),
        "mlsearchkit.soundcloud.api.url" to url(SoundCloud.API_HOST),
        "mlsearchkit.itunes.url" to url(ITunes.HOST),
        "mlsearchkit.yt5s.url" to url(Yt5s.HOST),
        "mlsearchkit.yt5s.api.url" to url(Yt5s.API_HOST),
    )

    private val sites: Map<String, (Call) -> Reply> = mapOf(
        GoogleImages.HOST to GoogleImages::serve,
        YouTube.HOST to YouTube::serve,
        YouTubeMusic.HOST to YouTubeMusic::serve,
        YouTubeMusic.CHARTS_HOST to YouTubeMusic::serveCharts,
        SoundCloud.HOST to SoundCloud::serve,
        SoundCloud.ASSETS_HOST to SoundCloud::serveAssets,
        SoundCloud.API_HOST to SoundCloud::serveApi,
        ITunes.HOST to ITunes::serve,
        ITunes.FEEDS_HOST to ITunes::serveFeed,
        Yt5s.HOST to Yt5s::serve,
        Yt5s.API_HOST to Yt5s::serveApi,
        Yt5s.CONVERT_HOST to Yt5s::serveConvert,
        Media.HOST to Media::serve,
    )

    private fun serve(exchange: HttpExchange) {
        val segments = exchange.requestURI.rawPath.removePrefix("/").split("/", limit = 2)
        val site = sites[segments[0]]
        val reply = try {
            site?.invoke(Call(this, exchange, "/" + segments.getOrElse(1) { "" }))
                ?: Reply.text(404, "Not Found")
        } catch (e: Exception) {
            Reply.text(400, "Bad Request: ${e.message}")
        }
        reply.headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
        exchange.responseHeaders.add("Content-Type", reply.type)
        exchange.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        if (reply.body.isNotEmpty()) exchange.responseBody.write(reply.body)
    }

    override fun close() {
        server.stop(0)
        executor.shutdownNow()
    }

    companion object {
        /** Starts the stand-ins on the port given (8090 by default) and prints the settings. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = SearchKitServer(args.firstOrNull()?.toInt() ?: 8090)
            println("Search kit stand-ins at ${server.baseUrl}; point the kit here with:")
            server.settings().forEach { (name, value) -> println("  -D$name=$value") }
            Thread.currentThread().join()
        }
    }
}

/** One request, with the path below the host segment. */
internal class Call(val server: SearchKitServer, private val exchange: HttpExchange, val path: String) {
    val method: String get() = exchange.requestMethod
    val query: Map<String, String> = decode(exchange.requestURI.rawQuery)
    val body: String by lazy { exchange.requestBody.readBytes().toString(Charsets.UTF_8) }
    val form: Map<String, String> by lazy { decode(body) }
    val json: JsonObject by lazy { Json.parseToJsonElement(body).jsonObject }

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

    private fun decode(text: String?): Map<String, String> =
        text.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
            val (name, value) = (it.split("=", limit = 2) + "").take(2)
            URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }
}

internal class Reply(
    val status: Int,
    val type: String,
    val body: ByteArray,
    val headers: Map<String, String> = emptyMap(),
) {
    companion object {
        fun text(status: Int, text: String, type: String = "text/plain; charset=utf-8") =
            Reply(status, type, text.toByteArray())

        fun html(text: String) = text(200, text, "text/html; charset=utf-8")

        fun json(element: JsonElement, status: Int = 200) =
            text(status, element.toString(), "application/json; charset=utf-8")
    }
}
