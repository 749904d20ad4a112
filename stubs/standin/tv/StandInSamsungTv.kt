// A stand-in Samsung Tizen TV, for runs and tests on this machine (no real TV is reachable). It
// binds the ports a Samsung TV has on 127.0.0.1: HTTP 8001 serves the Smart View service
// description (/api/v2/) and the UPnP description, and 8002 takes secure WebSockets (a certificate
// made at start) on /api/v2/channels/<channel>. Every channel is answered with ms.channel.connect,
// which gives the remote its token. On the remote-control channel it takes remote keys
// (ms.remote.control), app launches (ed.apps.launch) and the request for its installed apps
// (ed.installedApp.get); on a media player channel it takes playerContentChange, fetches the
// content's URL and reports playerNotice events. It answers SSDP as a UPnP media renderer
// (see UpnpDevice) whose AVTransport, at /upnp/control/AVTransport1, plays the URL it is given:
// it fetches it, then plays on a clock for the length an MP4's or WAV's header tells (an image or
// media of unknown length stays shown until stopped), paused, resumed and sought as told. It
// prints what it receives and keeps it in `received`.
//
// Start it alone with
//   mvn -o -q exec:java -Dexec.mainClass=standin.tv.StandInSamsungTvKt -Dexec.classpathScope=test
// Settings (Java system properties): standin.samsung.ssdp (host:port it answers SSDP on, default
// 127.0.0.1:1901), standin.samsung.name (friendly name). Point the app at it with
// -Dfluttv.ssdp.address=<the SSDP address>.
package standin.tv

import com.connectsdk.service.CastService
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URI
import java.net.URL
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.DefaultSSLWebSocketServerFactory
import org.java_websocket.server.WebSocketServer
import org.json.JSONArray
import org.json.JSONObject
import standin.SsdpResponder

class StandInSamsungTv(
    ssdpAddress: InetSocketAddress,
    val friendlyName: String = "[TV] Samsung (stand-in)"
) : Closeable {
    /** What the TV was told, in order: "key KEY_HOME", "launch <appId>", "play video <url>"... */
    val received: MutableList<String> = CopyOnWriteArrayList()

    /** The token each remote gets with ms.channel.connect. */
    val token: String = UUID.randomUUID().toString().take(8)

    /** The installed apps: appId, name, app_type. */
    val apps = listOf(
        Triple("111299001912", "YouTube", 2),
        Triple("3201907018807", "Netflix", 2),
        Triple("org.tizen.browser", "Internet", 4)
    )

    private val http: HttpServer = HttpServer.create(InetSocketAddress(UpnpDevice.LOOPBACK, HTTP_PORT), 0)
    private val upnp: UpnpDevice
    private val channels: WebSocketServer
    private val players = Executors.newCachedThreadPool()
    private val renderer = Renderer()

    val ssdpAddress: String get() = upnp.ssdpAddress

    init {
        http.executor = Executors.newCachedThreadPool()
        http.createContext("/api/v2/") { service(it) }
        http.createContext(AV_TRANSPORT_CONTROL) { renderer.control(it) }
        upnp = UpnpDevice(
            ssdpAddress, listOf("urn:schemas-upnp-org:device:MediaRenderer:1"), friendlyName,
            "Samsung Electronics", "UE55TU8000 (stand-in)", http,
            services = mapOf("urn:schemas-upnp-org:service:AVTransport:1" to AV_TRANSPORT_CONTROL)
        )
        http.start()
        channels = Channels()
        channels.isReuseAddr = true
        val certificate = HeldCertificate.Builder().commonName("Samsung stand-in")
            .addSubjectAlternativeName(UpnpDevice.LOOPBACK.hostAddress).build()
        channels.setWebSocketFactory(
            DefaultSSLWebSocketServerFactory(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslContext())
        )
        channels.start()
        if (!(channels as Channels).started.await(5, TimeUnit.SECONDS)) {
            close()
            throw IllegalStateException("port $CHANNEL_PORT is not free")
        }
    }

    private fun log(line: String) {
        received.add(line)
        println("[Samsung stand-in] $line")
    }

    private fun service(exchange: HttpExchange) {
        val base = "http://${UpnpDevice.LOOPBACK.hostAddress}:$HTTP_PORT/api/v2/"
        // A real Tizen TV's /api/v2/ reply carries many more device fields, such as model, network
        // type and power state. Here the device object has only ip, name and TokenAuthSupport.
        val body = JSONObject()
            .put("id", "uuid:${upnp.uuid}")
            .put("name", friendlyName)
            .put("version", "2.0.25")
            .put("type", "Samsung SmartTV")
            .put("uri", base)
            .put("device", JSONObject().put("ip", UpnpDevice.LOOPBACK.hostAddress).put("name", friendlyName)
                .put("TokenAuthSupport", "true"))
            .toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    /** The UPnP renderer: AVTransport's actions over SOAP, with a clock for the media playing. */
    private inner class Renderer {
        private var uri = ""
        private var state = "NO_MEDIA_PRESENT"
        private var durationMs = -1L
        private var positionMs = 0L
        private var playingSinceMs = -1L
        private var loaded = 0

        @Synchronized
        private fun position(): Long {
            val position = positionMs + if (playingSinceMs < 0) 0 else System.currentTimeMillis() - playingSinceMs
            return if (durationMs < 0) position else minOf(position, durationMs)
        }

        @Synchronized
        private fun setPlaying(playing: Boolean, newState: String) {
            positionMs = position()
            playingSinceMs = if (playing) System.currentTimeMillis() else -1
            state = newState
        }

        fun control(exchange: HttpExchange) {
            val action = exchange.requestHeaders.getFirst("SOAPACTION")?.trim('"')?.substringAfter('#') ?: ""
            val body = exchange.requestBody.use { it.readBytes().toString(Charsets.UTF_8) }
            fun arg(name: String) = Regex("<$name>(.*?)</$name>", RegexOption.DOT_MATCHES_ALL).find(body)?.groupValues?.get(1)
                ?.replace("&lt;", "<")?.replace("&gt;", ">")?.replace("&quot;", "\"")?.replace("&amp;", "&") ?: ""
            // GetPositionInfo answers only Track, TrackDuration, TrackURI and RelTime. The UPnP
            // AVTransport action also defines TrackMetaData, AbsTime, RelCount and AbsCount as
            // outputs.
            val out = synchronized(this) {
                when (action) {
                    "SetAVTransportURI" -> {
                        uri = arg("CurrentURI")
                        loaded++
                        state = "STOPPED"
                        durationMs = -1
                        log("dlna uri $uri")
                        ""
                    }
                    "Play" -> {
                        log("dlna play")
                        if (state == "STOPPED") {
                            state = "TRANSITIONING"
                            val load = loaded
                            players.execute { fetch(uri, load) }
                        } else if (state == "PAUSED_PLAYBACK") setPlaying(true, "PLAYING")
                        ""
                    }
                    "Pause" -> { log("dlna pause"); setPlaying(false, "PAUSED_PLAYBACK"); "" }
                    "Stop" -> { log("dlna stop"); loaded++; setPlaying(false, "STOPPED"); "" }
                    "Seek" -> {
                        val target = arg("Target")
                        log("dlna seek $target")
                        val (h, m, sec) = target.split(":").map { it.toDouble() }
                        positionMs = ((h * 3600 + m * 60 + sec) * 1000).toLong()
                        if (playingSinceMs >= 0) playingSinceMs = System.currentTimeMillis()
                        ""
                    }
                    "GetTransportInfo" -> "<CurrentTransportState>$state</CurrentTransportState>" +
                        "<CurrentTransportStatus>OK</CurrentTransportStatus><CurrentSpeed>1</CurrentSpeed>"
                    "GetPositionInfo" -> "<Track>1</Track><TrackDuration>${if (durationMs < 0) "NOT_IMPLEMENTED" else time(durationMs)}" +
                        "</TrackDuration><TrackURI>$uri</TrackURI><RelTime>${time(position())}</RelTime>"
                    else -> null
                }
            }
            // An unknown action gets a SOAP fault with no detail element. UPnP control errors
            // carry a UPnPError detail with an errorCode and errorDescription.
            val reply = if (out == null) {
                log("dlna unknown action $action")
                "<s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring></s:Fault>"
            } else "<u:${action}Response xmlns:u=\"urn:schemas-upnp-org:service:AVTransport:1\">$out</u:${action}Response>"
            val bytes = ("<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">" +
                "<s:Body>$reply</s:Body></s:Envelope>").toByteArray()
            exchange.responseHeaders.add("Content-Type", "text/xml; charset=\"utf-8\"")
            exchange.sendResponseHeaders(if (out == null) 500 else 200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }

        /** Fetches the media as the TV's player would, then plays it on the clock. */
        private fun fetch(url: String, load: Int) {
            val bytes = try {
                URL(url).openStream().use { it.readBytes() }
            } catch (e: Exception) {
                log("dlna cannot play $url: ${e.message}")
                synchronized(this) { if (load == loaded) state = "STOPPED" }
                return
            }
            log("dlna played $url: ${bytes.size} bytes")
            synchronized(this) {
                if (load != loaded) return
                durationMs = CastService.durationOf(bytes)
                positionMs = 0
                setPlaying(true, "PLAYING")
            }
            while (true) {
                try {
                    Thread.sleep(50)
                } catch (e: InterruptedException) {
                    return
                }
                synchronized(this) {
                    if (load != loaded) return
                    if (durationMs >= 0 && position() >= durationMs) {
                        log("dlna ended $url")
                        setPlaying(false, "STOPPED")
                        return
                    }
                }
            }
        }

        private fun time(ms: Long) = "%d:%02d:%02d".format(ms / 3_600_000, ms / 60_000 % 60, ms / 1000 % 60)
    }

    private inner class Channels : WebSocketServer(InetSocketAddress(UpnpDevice.LOOPBACK, CHANNEL_PORT)) {
        val started = CountDownLatch(1)

        override fun onStart() {
            started.countDown()
        }

        /**
         * Every connection is accepted at once and gets the one token this object holds, whatever
         * token its query carries. A real Samsung TV asks the user on screen to allow a new
         * remote, and sends ms.channel.unauthorized if that is refused.
         */
        override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {
            val uri = URI(handshake.resourceDescriptor)
            val channel = uri.path.substringAfter("/api/v2/channels/")
            val query = (uri.rawQuery ?: "").split("&").filter { it.contains("=") }
                .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val name = query["name"] ?: ""
            val clientId = UUID.randomUUID().toString()
            conn.setAttachment<String>(channel)
            log("connect $channel${if (query["token"] == token) " with its token" else ""}")
            val client = JSONObject()
                .put("attributes", JSONObject().put("name", name).put("token", token))
                .put("connectTime", System.currentTimeMillis())
                .put("deviceName", name)
                .put("id", clientId)
                .put("isHost", false)
            conn.send(
                JSONObject().put("event", "ms.channel.connect").put(
                    "data", JSONObject().put("id", clientId).put("clients", JSONArray().put(client)).put("token", token)
                ).toString()
            )
        }

        override fun onMessage(conn: WebSocket, message: String) {
            val json = JSONObject(message)
            val params = json.optJSONObject("params") ?: JSONObject()
            when (json.optString("method")) {
                "ms.remote.control" -> log("key ${params.optString("DataOfCmd")}")
                "ms.channel.emit" -> event(conn, params.optString("event"), params.opt("data"))
                "ms.application.start", "ms.application.stop", "ms.webapplication.start", "ms.webapplication.stop" -> {
                    log("${json.optString("method").substringAfter("ms.")} ${params.optString("id", params.optString("url"))}")
                    conn.send(JSONObject().put("id", json.optString("id")).put("result", true).toString())
                }
                else -> log("unknown $message")
            }
        }

        private fun event(conn: WebSocket, event: String, data: Any?) {
            when (event) {
                "ed.installedApp.get" -> {
                    val list = JSONArray()
                    apps.forEach { (id, name, type) ->
                        list.put(
                            JSONObject().put("appId", id).put("app_type", type).put("name", name).put("is_lock", 0)
                                .put("icon", "/opt/share/webappservice/apps_icon/FirstScreen/$id/250x250.png")
                        )
                    }
                    conn.send(JSONObject().put("event", event).put("from", "host").put("data", JSONObject().put("data", list)).toString())
                }
                "ed.apps.launch" -> {
                    val appId = (data as? JSONObject)?.optString("appId")
                    log("launch $appId")
                    val known = apps.any { it.first == appId }
                    conn.send(JSONObject().put("event", event).put("from", "host").put("data", if (known) 200 else 404).toString())
                }
                "playerContentChange" -> {
                    val content = data as? JSONObject ?: return
                    log("play ${content.optString("playerType")} ${content.optString("uri")}")
                    players.execute { play(conn, content.optString("uri")) }
                }
                "playerControl" -> {
                    log("player $data")
                    notice(conn, data.toString())
                }
                else -> log("event $event $data")
            }
        }

        /** Fetches the content as the TV's player would, and reports how it went. */
        private fun play(conn: WebSocket, url: String) {
            notice(conn, "bufferingstart")
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.connectTimeout = 5000
                connection.readTimeout = 5000
                val status = connection.responseCode
                if (status != 200) throw IllegalStateException("HTTP $status")
                notice(conn, "bufferingcomplete")
                notice(conn, "play")
                val bytes = connection.inputStream.use { it.readBytes().size }
                log("played $url: $bytes bytes")
                notice(conn, "streamcompleted")
            } catch (e: Exception) {
                log("cannot play $url: ${e.message}")
                notice(conn, "error", JSONObject().put("error", "PLAYER_ERROR_NETWORK").put("message", e.message))
            }
        }

        private fun notice(conn: WebSocket, subEvent: String, extra: JSONObject = JSONObject()) {
            if (!conn.isOpen) return
            conn.send(JSONObject().put("event", "playerNotice").put("from", "host").put("data", extra.put("subEvent", subEvent)).toString())
        }

        override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) {
            log("disconnect ${conn.getAttachment<String>()}")
        }

        override fun onError(conn: WebSocket?, ex: Exception) {
            println("[Samsung stand-in] error: $ex")
        }
    }

    override fun close() {
        upnp.close()
        http.stop(0)
        channels.stop(1000)
        players.shutdownNow()
    }

    companion object {
        const val HTTP_PORT = 8001
        const val CHANNEL_PORT = 8002
        const val AV_TRANSPORT_CONTROL = "/upnp/control/AVTransport1"
    }
}

fun main() {
    val tv = StandInSamsungTv(
        SsdpResponder.address(System.getProperty("standin.samsung.ssdp", "127.0.0.1:1901")),
        System.getProperty("standin.samsung.name", "[TV] Samsung (stand-in)")
    )
    println("Samsung stand-in: SSDP on ${tv.ssdpAddress}, HTTP on 127.0.0.1:${StandInSamsungTv.HTTP_PORT}, " +
        "channels on wss://127.0.0.1:${StandInSamsungTv.CHANNEL_PORT}; stop with Ctrl-C")
    Runtime.getRuntime().addShutdownHook(Thread { tv.close() })
    Thread.currentThread().join()
}
