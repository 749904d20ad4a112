// A stand-in Sony BRAVIA TV, for runs and tests on this machine (no real TV is reachable). It
// answers SSDP M-SEARCH on the address it is given (DIAL, ScalarWebAPI, root device, ssdp:all),
// serves a UPnP device description (manufacturer Sony Corporation) with its DIAL Application-URL
// (whose "ChromeCast" app marks it as a Cast device too), and answers the REST calls a phone makes:
// /sony/system (power status), /sony/appControl (application list, launch, text) and /sony/ircc
// (SOAP X_SendIRCC remote keys), and the apps' icons (/icons/<app>.png, a small PNG drawn in the
// app's colour). Every REST call must carry its pre-shared key in X-Auth-PSK; any
// other key gets 403. It prints what it receives (keys, launched app, text) and keeps it in
// `received`. Everything binds the loopback address of its SSDP address, 127.0.0.1 by default (or
// the multicast group joined on the loopback interface); a second TV takes another, e.g. 127.0.0.2,
// since the app tells TVs apart by their address.
//
// Start it alone with
//   mvn -o -q exec:java -Dexec.mainClass=standin.sony.StandInSonyTvKt -Dexec.classpathScope=test
// Settings (Java system properties): standin.sony.ssdp (host:port it answers SSDP on, default
// 127.0.0.1:1900), standin.sony.port (HTTP port, default 8080), standin.sony.psk (pre-shared key,
// default 0000), standin.sony.name (friendly name, default "Sony BRAVIA (stand-in)").
// Point the app at it with -Dfluttv.ssdp.address=<the SSDP address> -Dfluttv.sony.port=<the port>.
package standin.sony

import com.sun.net.httpserver.HttpExchange
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import org.json.JSONArray
import org.json.JSONObject
import standin.SsdpResponder

class StandInSonyTv(
    /** Where it answers SSDP: a unicast address of this machine, or a multicast group. */
    val ssdpAddress: InetSocketAddress,
    val psk: String,
    val friendlyName: String = "Sony BRAVIA (stand-in)",
    httpPort: Int = 0
) : Closeable {
    val uuid: String = UUID.nameUUIDFromBytes("$friendlyName/$ssdpAddress".toByteArray()).toString()

    /** What the TV was told, in order: "key VolumeUp", "launch <uri>", "text <text>", "power on", "icon <app>" (served). */
    val received: MutableList<String> = CopyOnWriteArrayList()

    var volume = 20
        private set

    /** The address it serves HTTP on: that of its SSDP address, or 127.0.0.1 for a multicast group. */
    private val host: InetAddress = if (ssdpAddress.address.isMulticastAddress) LOOPBACK else ssdpAddress.address

    private val http: HttpServer = HttpServer.create(InetSocketAddress(host, httpPort), 0)

    val httpPort: Int get() = http.address.port

    private val ssdp: SsdpResponder

    /** The port it answers SSDP on (the one bound, when it was given port 0). */
    val ssdpPort: Int get() = ssdp.address.port

    private val baseUrl: String get() = "http://${host.hostAddress}:$httpPort"

    /** The TV's apps, as getApplicationList gives them. */
    val apps: List<Triple<String, String, String>> = listOf(
        Triple("YouTube", "com.sony.dtv.com.google.android.youtube.tv.com.google.android.apps.youtube.tv.activity.ShellActivity", "youtube"),
        Triple("Netflix", "com.sony.dtv.com.netflix.ninja.com.netflix.ninja.MainActivity", "netflix"),
        Triple("Prime Video", "com.sony.dtv.com.amazon.amazonvideo.livingroom.com.amazon.ignition.IgnitionActivity", "primevideo")
    )

    init {
        http.createContext("/dd.xml") { exchange -> description(exchange) }
        http.createContext("/DIAL/apps/") { exchange -> dialApp(exchange) }
        http.createContext("/sony/system") { exchange -> rpc(exchange, ::system) }
        http.createContext("/sony/appControl") { exchange -> rpc(exchange, ::appControl) }
        http.createContext("/sony/ircc") { exchange -> ircc(exchange) }
        http.createContext("/icons/") { exchange -> icon(exchange) }
        http.executor = Executors.newCachedThreadPool { r -> Thread(r, "sony-tv-http").apply { isDaemon = true } }
        http.start()
        ssdp = SsdpResponder(ssdpAddress, uuid, SEARCH_TARGETS.associateWith { "$baseUrl/dd.xml" })
    }

    private fun log(line: String) {
        received.add(line)
        println("[$friendlyName] $line")
    }

    // HTTP

    private fun send(exchange: HttpExchange, status: Int, body: String, type: String) {
        val bytes = body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
        exchange.close()
    }

    private fun description(exchange: HttpExchange) {
        exchange.responseHeaders.set("Application-URL", "$baseUrl/DIAL/apps/")
        send(
            exchange, 200, """<?xml version="1.0"?>
<root xmlns="urn:schemas-upnp-org:device-1-0">
  <specVersion><major>1</major><minor>0</minor></specVersion>
  <device>
    <deviceType>urn:schemas-upnp-org:device:Basic:1</deviceType>
    <friendlyName>$friendlyName</friendlyName>
    <manufacturer>Sony Corporation</manufacturer>
    <manufacturerURL>http://www.sony.net/</manufacturerURL>
    <modelName>BRAVIA 4K UR3</modelName>
    <modelNumber>KD-55X85J</modelNumber>
    <UDN>uuid:$uuid</UDN>
  </device>
</root>""", "text/xml; charset=utf-8"
        )
    }

    private fun dialApp(exchange: HttpExchange) {
        val app = exchange.requestURI.path.removePrefix("/DIAL/apps/")
        if (app == "ChromeCast" && exchange.requestMethod == "GET") {
            send(
                exchange, 200, """<?xml version="1.0" encoding="UTF-8"?>
<service xmlns="urn:dial-multiscreen-org:schemas:dial"><name>ChromeCast</name><options allowStop="true"/><state>running</state></service>""",
                "text/xml; charset=utf-8"
            )
        } else {
            send(exchange, 404, "", "text/plain")
        }
    }

    private fun icon(exchange: HttpExchange) {
        val name = exchange.requestURI.path.removePrefix("/icons/").removeSuffix(".png")
        val index = apps.indexOfFirst { it.third == name }
        if (index < 0) {
            send(exchange, 404, "", "text/plain")
            return
        }
        val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = Color.getHSBColor(index / apps.size.toFloat(), 0.8f, 0.9f); fillRect(0, 0, 64, 64); dispose() }
        val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        log("icon $name")
        exchange.responseHeaders.set("Content-Type", "image/png")
        exchange.sendResponseHeaders(200, png.size.toLong())
        exchange.responseBody.use { it.write(png) }
        exchange.close()
    }

    private fun authorized(exchange: HttpExchange): Boolean =
        exchange.requestHeaders.getFirst("X-Auth-PSK") == psk

    private fun rpc(exchange: HttpExchange, handler: (String, JSONArray) -> Any?) {
        val request = JSONObject(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        val id = request.optInt("id")
        if (!authorized(exchange)) {
            log("refused ${request.optString("method")}: wrong pre-shared key")
            send(exchange, 403, JSONObject().put("error", JSONArray().put(403).put("Forbidden")).put("id", id).toString(), JSON)
            return
        }
        val result = handler(request.optString("method"), request.optJSONArray("params") ?: JSONArray())
        val answer = JSONObject().put("id", id)
        if (result is JSONArray) answer.put("result", result)
        else answer.put("error", JSONArray().put(12).put("No Such Method"))
        send(exchange, 200, answer.toString(), JSON)
    }

    private fun system(method: String, params: JSONArray): Any? = when (method) {
        "setPowerStatus" -> {
            val on = params.optJSONObject(0)?.optBoolean("status") ?: false
            log(if (on) "power on" else "power off")
            JSONArray()
        }
        "getPowerStatus" -> JSONArray().put(JSONObject().put("status", "active"))
        else -> null
    }

    private fun appControl(method: String, params: JSONArray): Any? = when (method) {
        "getApplicationList" -> JSONArray().put(JSONArray().apply {
            for ((title, uri, icon) in apps) {
                put(JSONObject().put("title", title).put("uri", uri).put("icon", "$baseUrl/icons/$icon.png"))
            }
        })
        "setActiveApp" -> {
            val uri = params.optJSONObject(0)?.optString("uri").orEmpty()
            val title = apps.firstOrNull { it.second == uri }?.first
            if (title != null) {
                log("launch $title ($uri)")
                JSONArray()
            } else {
                log("launch refused: no app $uri")
                null
            }
        }
        "setTextForm" -> {
            val text = params.optJSONObject(0)?.optString("text") ?: params.optString(0)
            log("text $text")
            JSONArray()
        }
        else -> null
    }

    private fun ircc(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        if (!authorized(exchange)) {
            log("refused IRCC: wrong pre-shared key")
            send(exchange, 403, "", "text/plain")
            return
        }
        val code = Regex("<IRCCCode>([^<]*)</IRCCCode>").find(body)?.groupValues?.get(1)
        val key = IRCC_CODES.entries.firstOrNull { it.value == code }?.key
        if (key == null) {
            log("unknown IRCC code $code")
            send(exchange, 500, SOAP_FAULT, "text/xml; charset=utf-8")
            return
        }
        // Keys arrive on several threads at once; the TV takes them one at a time.
        synchronized(this) {
            when (key) {
                "VolumeUp" -> volume = minOf(100, volume + 1)
                "VolumeDown" -> volume = maxOf(0, volume - 1)
            }
            log("key $key" + if (key.startsWith("Volume")) " (volume $volume)" else "")
        }
        send(exchange, 200, SOAP_OK, "text/xml; charset=utf-8")
    }

    override fun close() {
        ssdp.close()
        http.stop(0)
    }

    companion object {
        private val LOOPBACK: InetAddress = InetAddress.getByName("127.0.0.1")
        private const val JSON = "application/json; charset=utf-8"

        val SEARCH_TARGETS = listOf(
            "urn:dial-multiscreen-org:service:dial:1",
            "urn:schemas-sony-com:service:ScalarWebAPI:1",
            "upnp:rootdevice"
        )

        /** The remote's keys, as this TV's getRemoteControllerInfo would list them. */
        val IRCC_CODES = mapOf(
            "Power" to "AAAAAQAAAAEAAAAVAw==", "Input" to "AAAAAQAAAAEAAAAlAw==",
            "Hdmi1" to "AAAAAgAAABoAAABaAw==", "Num1" to "AAAAAQAAAAEAAAAAAw==",
            "Num2" to "AAAAAQAAAAEAAAABAw==", "Num3" to "AAAAAQAAAAEAAAACAw==",
            "Num4" to "AAAAAQAAAAEAAAADAw==", "Num5" to "AAAAAQAAAAEAAAAEAw==",
            "Num6" to "AAAAAQAAAAEAAAAFAw==", "Num7" to "AAAAAQAAAAEAAAAGAw==",
            "Num8" to "AAAAAQAAAAEAAAAHAw==", "Num9" to "AAAAAQAAAAEAAAAIAw==",
            "Num0" to "AAAAAQAAAAEAAAAJAw==", "Dot" to "AAAAAgAAAJcAAAAdAw==",
            "Red" to "AAAAAgAAAJcAAAAlAw==", "Green" to "AAAAAgAAAJcAAAAmAw==",
            "Yellow" to "AAAAAgAAAJcAAAAnAw==", "Blue" to "AAAAAgAAAJcAAAAkAw==",
            "Up" to "AAAAAQAAAAEAAAB0Aw==", "Down" to "AAAAAQAAAAEAAAB1Aw==",
            "Right" to "AAAAAQAAAAEAAAAzAw==", "Left" to "AAAAAQAAAAEAAAA0Aw==",
            "Confirm" to "AAAAAQAAAAEAAABlAw==", "Help" to "AAAAAgAAAMQAAABNAw==",
            "Return" to "AAAAAgAAAJcAAAAjAw==", "Home" to "AAAAAQAAAAEAAABgAw==",
            "VolumeUp" to "AAAAAQAAAAEAAAASAw==", "VolumeDown" to "AAAAAQAAAAEAAAATAw==",
            "Mute" to "AAAAAQAAAAEAAAAUAw==", "ChannelUp" to "AAAAAQAAAAEAAAAQAw==",
            "ChannelDown" to "AAAAAQAAAAEAAAARAw==", "Play" to "AAAAAgAAAJcAAAAaAw==",
            "Pause" to "AAAAAgAAAJcAAAAZAw==", "Prev" to "AAAAAgAAAJcAAAA8Aw==",
            "Next" to "AAAAAgAAAJcAAAA9Aw==", "Rec" to "AAAAAgAAAJcAAAAgAw==",
            "TV" to "AAAAAQAAAAEAAAAkAw==", "Jump" to "AAAAAQAAAAEAAAA7Aw==",
            "ApplicationLauncher" to "AAAAAgAAAMQAAAAqAw==", "ActionMenu" to "AAAAAgAAAMQAAABLAw==",
            "OneTouchView" to "AAAAAgAAABoAAABlAw=="
        )

        private const val SOAP_OK = "<?xml version=\"1.0\"?><s:Envelope " +
            "xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
            "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>" +
            "<u:X_SendIRCCResponse xmlns:u=\"urn:schemas-sony-com:service:IRCC:1\"/></s:Body></s:Envelope>"
        private const val SOAP_FAULT = "<?xml version=\"1.0\"?><s:Envelope " +
            "xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><s:Fault>" +
            "<faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail>" +
            "<UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>800</errorCode>" +
            "</UPnPError></detail></s:Fault></s:Body></s:Envelope>"
    }
}

fun main() {
    val tv = StandInSonyTv(
        SsdpResponder.address(System.getProperty("standin.sony.ssdp", "127.0.0.1:1900")),
        System.getProperty("standin.sony.psk", "0000"),
        System.getProperty("standin.sony.name", "Sony BRAVIA (stand-in)"),
        Integer.getInteger("standin.sony.port", 8080)
    )
    println("Stand-in Sony TV \"${tv.friendlyName}\": SSDP on ${tv.ssdpAddress.hostString}:${tv.ssdpPort}, HTTP port ${tv.httpPort}, pre-shared key ${tv.psk}")
    println("Point the app at it: -Dfluttv.ssdp.address=${tv.ssdpAddress.hostString}:${tv.ssdpPort} -Dfluttv.sony.port=${tv.httpPort}")
    Thread.currentThread().join()
}
