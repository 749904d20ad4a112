// A stand-in LG webOS TV, for runs and tests on this machine (no real TV is reachable). It takes
// the TV's second-screen protocol (SSAP, JSON over a WebSocket) on ws://127.0.0.1:3000/: a phone
// registers; one the TV does not know is asked for the PIN the TV shows (printed here) and gets a
// client key once it sends the right one. Then it answers the requests the phone makes (volume,
// text input, its apps, launching an app or the browser, the media viewer, which fetches the
// media's URL) and takes remote keys over its pointer input socket. It answers SSDP as a webOS TV
// (see UpnpDevice). It prints what it receives and keeps it in `received`.
//
// Start it alone with
//   mvn -o -q exec:java -Dexec.mainClass=standin.tv.StandInLgTvKt -Dexec.classpathScope=test
// Settings (Java system properties): standin.lg.ssdp (host:port it answers SSDP on, default
// 127.0.0.1:1903), standin.lg.pin (the PIN it shows, default 8 random digits), standin.lg.name
// (friendly name). Point the app at it with -Dfluttv.ssdp.address=<the SSDP address>.
package standin.tv

import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer
import org.json.JSONArray
import org.json.JSONObject
import standin.SsdpResponder

class StandInLgTv(
    ssdpAddress: InetSocketAddress,
    /** The PIN the TV shows a phone it does not know. */
    val pin: String = (1..8).map { SecureRandom().nextInt(10) }.joinToString(""),
    val friendlyName: String = "[LG] webOS TV (stand-in)"
) : Closeable {
    /** What the TV was told, in order: "key UP", "volume 30", "text hello", "launch netflix"... */
    val received: MutableList<String> = CopyOnWriteArrayList()

    /** Its apps: id and title. */
    val apps = listOf(
        "youtube.leanback.v4" to "YouTube",
        "netflix" to "Netflix",
        "com.webos.app.browser" to "Web Browser"
    )

    @Volatile
    var volume = 20
        private set

    @Volatile
    private var muted = false

    private val clientKeys = ConcurrentHashMap.newKeySet<String>()
    private val http: HttpServer = HttpServer.create(InetSocketAddress(UpnpDevice.LOOPBACK, 0), 0)
    private val upnp: UpnpDevice
    private val ssap: Ssap
    private val viewer = Executors.newCachedThreadPool()

    val ssdpAddress: String get() = upnp.ssdpAddress

    init {
        upnp = UpnpDevice(
            ssdpAddress, listOf("urn:lge-com:service:webos-second-screen:1"), friendlyName,
            "LG Electronics", "OLED55C1 (stand-in)", http
        )
        http.start()
        ssap = Ssap()
        ssap.isReuseAddr = true
        ssap.start()
        if (!ssap.started.await(5, TimeUnit.SECONDS)) {
            close()
            throw IllegalStateException("port $SSAP_PORT is not free")
        }
    }

    private fun log(line: String) {
        received.add(line)
        println("[LG stand-in] $line")
    }

    /** A phone's connection: whether it is registered, and the id of its register message. */
    private class Client(var registered: Boolean = false, var registerId: String = "")

    private inner class Ssap : WebSocketServer(InetSocketAddress(UpnpDevice.LOOPBACK, SSAP_PORT)) {
        val started = CountDownLatch(1)

        override fun onStart() {
            started.countDown()
        }

        override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {
            conn.setAttachment<Any>(if (handshake.resourceDescriptor == POINTER_PATH) POINTER_PATH else Client())
        }

        override fun onMessage(conn: WebSocket, message: String) {
            val client = conn.getAttachment<Any>()
            if (client !is Client) {
                // type:button\nname:UP\n\n
                val name = message.lines().firstOrNull { it.startsWith("name:") }?.removePrefix("name:")
                if (name != null) log("key $name")
                return
            }
            val json = JSONObject(message)
            val id = json.optString("id")
            val payload = json.optJSONObject("payload") ?: JSONObject()
            when (json.optString("type")) {
                "register" -> register(conn, client, id, payload)
                "request" -> {
                    val uri = json.optString("uri")
                    val answer = try {
                        if (uri == "ssap://pairing/setPin") setPin(conn, client, payload)
                        else if (!client.registered) throw SsapError("401 insufficient permissions")
                        else request(uri, payload)
                    } catch (e: SsapError) {
                        conn.send(JSONObject().put("type", "error").put("id", id).put("error", e.message).toString())
                        return
                    }
                    conn.send(JSONObject().put("type", "response").put("id", id).put("payload", answer.put("returnValue", true)).toString())
                }
            }
        }

        private fun register(conn: WebSocket, client: Client, id: String, payload: JSONObject) {
            client.registerId = id
            val key = payload.optString("client-key", "")
            if (key in clientKeys) {
                registered(conn, client, key)
            } else if (payload.optString("pairingType") == "PIN") {
                log("shows PIN $pin")
                conn.send(JSONObject().put("type", "response").put("id", id)
                    .put("payload", JSONObject().put("pairingType", "PIN").put("returnValue", true)).toString())
            } else {
                // The user accepts the prompt on the TV.
                log("prompt accepted")
                registered(conn, client, UUID.randomUUID().toString())
            }
        }

        private fun registered(conn: WebSocket, client: Client, key: String) {
            clientKeys.add(key)
            client.registered = true
            log("registered")
            conn.send(JSONObject().put("type", "registered").put("id", client.registerId)
                .put("payload", JSONObject().put("client-key", key)).toString())
        }

        private fun setPin(conn: WebSocket, client: Client, payload: JSONObject): JSONObject {
            if (payload.optString("pin") != pin) {
                log("wrong PIN ${payload.optString("pin")}")
                throw SsapError("403 wrong PIN")
            }
            viewer.execute { registered(conn, client, UUID.randomUUID().toString()) }
            return JSONObject()
        }

        private fun request(uri: String, payload: JSONObject): JSONObject = when (uri) {
            "ssap://com.webos.service.networkinput/getPointerInputSocket" ->
                JSONObject().put("socketPath", "ws://${UpnpDevice.LOOPBACK.hostAddress}:$SSAP_PORT$POINTER_PATH")
            "ssap://audio/volumeUp" -> setVolume(volume + 1)
            "ssap://audio/volumeDown" -> setVolume(volume - 1)
            "ssap://audio/setVolume" -> setVolume(payload.optInt("volume"))
            "ssap://audio/getVolume" -> JSONObject().put("volume", volume).put("muted", muted)
            "ssap://audio/setMute" -> {
                muted = payload.optBoolean("mute")
                log(if (muted) "mute" else "unmute")
                JSONObject()
            }
            "ssap://com.webos.service.ime/insertText" -> {
                log("text ${payload.optString("text")}")
                JSONObject()
            }
            "ssap://com.webos.applicationManager/listApps" -> {
                val list = JSONArray()
                apps.forEach { (id, title) -> list.put(JSONObject().put("id", id).put("title", title)) }
                JSONObject().put("apps", list)
            }
            "ssap://system.launcher/launch" -> {
                val app = payload.optString("id")
                if (apps.none { it.first == app }) throw SsapError("404 no such app: $app")
                log("launch $app")
                JSONObject().put("id", app).put("sessionId", UUID.randomUUID().toString())
            }
            "ssap://system.launcher/open" -> {
                log("browse ${payload.optString("target")}")
                JSONObject().put("id", "com.webos.app.browser").put("sessionId", UUID.randomUUID().toString())
            }
            "ssap://system.launcher/close" -> {
                log("close ${payload.optString("id")}")
                JSONObject()
            }
            "ssap://media.viewer/open" -> {
                val url = payload.optString("target")
                log("play ${payload.optString("mimeType")} $url")
                // The viewer takes the media as a TV's would: it must be there to be shown.
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.connectTimeout = 5000
                connection.readTimeout = 5000
                val status = try {
                    connection.responseCode
                } catch (e: Exception) {
                    throw SsapError("500 cannot open $url: ${e.message}")
                }
                if (status != 200) throw SsapError("500 cannot open $url: HTTP $status")
                viewer.execute {
                    val bytes = connection.inputStream.use { it.readBytes().size }
                    log("played $url: $bytes bytes")
                }
                JSONObject().put("id", "com.webos.app.mediaviewer").put("sessionId", UUID.randomUUID().toString())
            }
            else -> if (uri.startsWith("ssap://media.controls/")) {
                log("media ${uri.removePrefix("ssap://media.controls/")}")
                JSONObject()
            } else {
                throw SsapError("404 no such service: $uri")
            }
        }

        private fun setVolume(value: Int): JSONObject {
            volume = value.coerceIn(0, 100)
            log("volume $volume")
            return JSONObject()
        }

        override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) {
        }

        override fun onError(conn: WebSocket?, ex: Exception) {
            println("[LG stand-in] error: $ex")
        }
    }

    private class SsapError(message: String) : Exception(message)

    override fun close() {
        upnp.close()
        http.stop(0)
        ssap.stop(1000)
        viewer.shutdownNow()
    }

    companion object {
        const val SSAP_PORT = 3000
        private const val POINTER_PATH = "/pointer"
    }
}

fun main() {
    val pin = System.getProperty("standin.lg.pin")
    val ssdp = SsdpResponder.address(System.getProperty("standin.lg.ssdp", "127.0.0.1:1903"))
    val name = System.getProperty("standin.lg.name", "[LG] webOS TV (stand-in)")
    val tv = if (pin != null) StandInLgTv(ssdp, pin, name) else StandInLgTv(ssdp, friendlyName = name)
    println("LG stand-in: SSDP on ${tv.ssdpAddress}, SSAP on ws://127.0.0.1:${StandInLgTv.SSAP_PORT}/, PIN ${tv.pin}; stop with Ctrl-C")
    Runtime.getRuntime().addShutdownHook(Thread { tv.close() })
    Thread.currentThread().join()
}
