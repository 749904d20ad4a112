// A stand-in Roku TV, for runs and tests on this machine (no real Roku is reachable). It answers
// SSDP M-SEARCH for roku:ecp on the address it is given, and on 127.0.0.1:8060 (the port the app
// appends to a Roku's address) it serves its device description and Roku's External Control
// Protocol: /query/device-info, /query/apps, /query/active-app, /query/media-player,
// /keypress/<key>, /keydown/<key>, /keyup/<key>, /launch/<id>, /input, and the ECP-2 WebSocket
// /ecp-session (subprotocol ecp-2): it sends an authenticate challenge (any response is taken,
// since the app's key is blanked), answers request-events, plays the media of "input" requests
// (it fetches the URL, as a TV would) and toggles it on a "Play" key-press, telling each change
// as a media-player-state-changed notification. Each request is answered from what it carries.
// It prints what it receives and keeps it in `received`.
//
// Start it alone with
//   mvn -o -q exec:java -Dexec.mainClass=standin.roku.StandInRokuKt -Dexec.classpathScope=test
// Settings (Java system properties): standin.roku.ssdp (host:port it answers SSDP on, default
// 127.0.0.1:1901), standin.roku.name (friendly name, default "Roku (stand-in)"), standin.roku.tv
// (whether it says it is a TV, default true). Point the app at it with
// -Dfluttv.ssdp.address=127.0.0.1:1901.
package standin.roku

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.call
import io.ktor.server.application.install
import io.ktor.server.engine.ApplicationEngine
import io.ktor.server.engine.embeddedServer
import io.ktor.server.netty.Netty
import io.ktor.server.response.respond
import io.ktor.server.response.respondText
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.routing
import io.ktor.server.websocket.DefaultWebSocketServerSession
import io.ktor.server.websocket.WebSockets
import io.ktor.server.websocket.webSocket
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import java.io.Closeable
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.util.Base64
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.random.Random
import org.json.JSONObject
import standin.SsdpResponder

class StandInRoku(
    ssdpAddress: InetSocketAddress,
    val friendlyName: String = "Roku (stand-in)",
    val isTv: Boolean = true,
) : Closeable {
    val serial: String = UUID.nameUUIDFromBytes("$friendlyName/$ssdpAddress".toByteArray()).toString()
        .replace("-", "").take(12).uppercase()

    /** What the TV was told, in order: "keypress Up", "launch 12 contentId=x", "input v <url>"... */
    val received: MutableList<String> = CopyOnWriteArrayList()

    /** The installed channels: id to name. */
    val apps = linkedMapOf(
        "12" to "Netflix", "837" to "YouTube", "2285" to "Hulu", "195316" to "Web Browser X",
        "570218" to "Cast Receiver"
    )

    /** The channel in front, null on the home screen. */
    @Volatile var activeApp: String? = null
        private set

    /** Text typed into the TV, one Lit_ key at a time. */
    val typed = StringBuilder()

    @Volatile var playerState = "close"
        private set
    @Volatile var mediaUrl: String? = null
        private set
    private var mediaChannel = ""
    private var playedMillis = 0L
    private var resumedAt = 0L

    private val sessions: MutableList<DefaultWebSocketServerSession> = CopyOnWriteArrayList()

    private val server: ApplicationEngine = embeddedServer(Netty, port = PORT, host = HOST) {
        install(WebSockets)
        routing {
            get("/") { call.respondText(description(), ContentType.Text.Xml) }
            get("/query/{what}") {
                val body = when (call.parameters["what"]) {
                    "device-info" -> deviceInfo()
                    "apps" -> "<apps>" + apps.entries.joinToString("") { (id, name) ->
                        "<app id=\"$id\" type=\"appl\" version=\"1.0.0\">$name</app>"
                    } + "</apps>"
                    "active-app" -> "<active-app>" +
                        (activeApp?.let { "<app id=\"$it\" type=\"appl\" version=\"1.0.0\">${apps[it]}</app>" }
                            ?: "<app>Roku</app>") + "</active-app>"
                    "media-player" -> mediaPlayer()
                    else -> null
                }
                if (body == null) call.respond(HttpStatusCode.NotFound)
                else call.respondText(body, ContentType.Text.Xml)
            }
            post("/{action}/{key}") {
                val action = call.parameters["action"]!!
                val key = call.parameters["key"]!!
                when (action) {
                    "keypress" -> { record("keypress $key"); press(key) }
                    "keydown", "keyup" -> record("$action $key")
                    "launch" -> {
                        if (key !in apps) {
                            record("launch $key: not installed")
                            call.respond(HttpStatusCode.NotFound)
                            return@post
                        }
                        val params = call.request.queryParameters.entries()
                            .joinToString(" ") { (k, v) -> "$k=${v.joinToString(",")}" }
                        record("launch $key ${apps[key]} $params".trim())
                        activeApp = key
                    }
                    else -> { call.respond(HttpStatusCode.NotFound); return@post }
                }
                call.respond(HttpStatusCode.OK)
            }
            post("/input") {
                val q = call.request.queryParameters
                record("input ${q["t"]} ${q["u"]}")
                play(q["u"], "dev")
                call.respond(HttpStatusCode.OK)
            }
            webSocket("/ecp-session", protocol = "ecp-2") {
                sessions.add(this)
                val challenge = Base64.getEncoder().encodeToString(Random.nextBytes(16))
                send(Frame.Text(JSONObject().put("notify", "authenticate").put("param-challenge", challenge)
                    .put("timestamp", System.currentTimeMillis().toString()).toString()))
                try {
                    for (frame in incoming) {
                        if (frame is Frame.Text) send(Frame.Text(answer(JSONObject(frame.readText()))))
                    }
                } finally {
                    sessions.remove(this)
                }
            }
        }
    }.start(wait = false)

    private val ssdp = SsdpResponder(ssdpAddress, "roku:ecp:$serial", mapOf("roku:ecp" to "http://$HOST:$PORT/"))

    val ssdpAddress: InetSocketAddress get() = ssdp.address

    private fun record(what: String) {
        println("Roku \"$friendlyName\": $what")
        received.add(what)
    }

    /** The answer to one ECP-2 request: 200 for what it knows, 400 for what it does not. */
    private fun answer(request: JSONObject): String {
        val name = request.optString("request")
        val id = request.optString("request-id")
        val status = when (name) {
            "authenticate" -> {
                record("ecp-2 authenticate")
                if (request.optString("param-response").isBlank()) 401 else 200
            }
            "request-events" -> { record("ecp-2 request-events"); 200 }
            "input" -> {
                val params = JSONObject(request.optString("param-params", "{}"))
                val url = params.optString("u").ifEmpty { params.optJSONArray("l")?.optString(0) ?: "" }
                record("ecp-2 input ${request.optString("param-channel-id")} ${params.optString("t")} $url")
                play(url, request.optString("param-channel-id"))
                200
            }
            "key-press" -> {
                record("ecp-2 key-press ${request.optString("param-key")}")
                press(request.optString("param-key"))
                200
            }
            else -> { record("ecp-2 $name: unknown request"); 400 }
        }
        return JSONObject().put("response", name).put("response-id", id).put("status", status.toString())
            .put("status-msg", if (status == 200) "OK" else "Bad request").toString()
    }

    /** Key effects on what the TV shows: Home leaves apps and media, Play toggles the media. */
    private fun press(key: String) {
        when {
            key.startsWith("Lit_") -> synchronized(typed) { typed.append(key.removePrefix("Lit_")) }
            key == "Home" -> {
                activeApp = null
                if (playerState != "close") setState("close")
            }
            key == "Play" -> when (playerState) {
                "play" -> setState("pause")
                "pause" -> setState("play")
            }
        }
    }

    /** Starts the media at the URL; the TV fetches it, and prints how many bytes arrived. */
    private fun play(url: String?, channel: String) {
        synchronized(this) {
            mediaUrl = url
            mediaChannel = channel
            playedMillis = 0
        }
        setState("play")
        if (url.isNullOrEmpty()) return
        Thread({
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.connectTimeout = 5000
                connection.readTimeout = 5000
                var total = 0L
                connection.inputStream.use { input ->
                    val buffer = ByteArray(8192)
                    while (mediaUrl == url) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        total += n
                    }
                }
                record("fetched $total bytes of $url")
            } catch (e: Exception) {
                record("could not fetch $url: $e")
            }
        }, "roku-media").apply { isDaemon = true }.start()
    }

    private fun setState(state: String) {
        synchronized(this) {
            val now = System.currentTimeMillis()
            if (playerState == "play") playedMillis += now - resumedAt
            if (state == "play") resumedAt = now
            if (state == "close") mediaUrl = null
            playerState = state
        }
        record("media $state")
        val notify = JSONObject().put("notify", "media-player-state-changed")
            .put("param-channel-id", mediaChannel).put("param-media-player-state", state).toString()
        for (session in sessions) session.outgoing.trySend(Frame.Text(notify))
    }

    private fun positionMillis(): Long = synchronized(this) {
        val played = playedMillis + if (playerState == "play") System.currentTimeMillis() - resumedAt else 0
        minOf(played, MEDIA_MILLIS)
    }

    private fun mediaPlayer(): String =
        if (playerState == "close") "<player state=\"close\" error=\"false\"/>"
        else "<player state=\"$playerState\" error=\"false\"><plugin id=\"$mediaChannel\"/>" +
            "<position>${positionMillis()} ms</position><duration>$MEDIA_MILLIS ms</duration>" +
            "<is_live>false</is_live></player>"

    private fun description(): String =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\">" +
            "<specVersion><major>1</major><minor>0</minor></specVersion><device>" +
            "<deviceType>urn:roku-com:device:player:1-0</deviceType><friendlyName>$friendlyName</friendlyName>" +
            "<manufacturer>Roku</manufacturer><modelName>Roku TV</modelName><modelNumber>7000X</modelNumber>" +
            "<serialNumber>$serial</serialNumber><UDN>uuid:roku:ecp:$serial</UDN></device></root>"

    private fun deviceInfo(): String =
        "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><device-info><udn>roku:ecp:$serial</udn>" +
            "<serial-number>$serial</serial-number><vendor-name>Roku</vendor-name><model-name>Roku TV</model-name>" +
            "<model-number>7000X</model-number><friendly-device-name>$friendlyName</friendly-device-name>" +
            "<is-tv>$isTv</is-tv><power-mode>PowerOn</power-mode></device-info>"

    override fun close() {
        ssdp.close()
        for (session in sessions) session.outgoing.close()
        server.stop(100, 1000)
    }

    companion object {
        const val HOST = "127.0.0.1"
        /** The port the app appends to a Roku's address (RokuSocket.PORT). */
        const val PORT = 8060
        /** How long any media lasts on this TV: it does not decode what it fetches. */
        const val MEDIA_MILLIS = 60_000L
    }
}

fun main() {
    val tv = StandInRoku(
        SsdpResponder.address(System.getProperty("standin.roku.ssdp", "127.0.0.1:1901")),
        System.getProperty("standin.roku.name", "Roku (stand-in)"),
        System.getProperty("standin.roku.tv", "true").toBoolean()
    )
    println("Stand-in Roku \"${tv.friendlyName}\": SSDP on ${tv.ssdpAddress}, ECP on ${StandInRoku.HOST}:${StandInRoku.PORT}")
    println("Point the app at it: -Dfluttv.ssdp.address=${tv.ssdpAddress.hostString}:${tv.ssdpAddress.port}")
    Thread.currentThread().join()
}
