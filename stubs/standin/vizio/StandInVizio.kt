// A stand-in Vizio SmartCast TV, for runs and tests on this machine (no real TV is reachable). It
// serves the SmartCast API over HTTPS on 127.0.0.1:7345 (the port the app appends to a Vizio's
// address) with a self-signed certificate made when it starts: /pairing/start shows a PIN (here:
// prints it) and gives a pairing request token, /pairing/pair answers the right PIN with an auth
// token and any other with PAIRING_DENIED, /pairing/cancel drops the request, and /key_command/
// and /app/launch take the auth token in the AUTH header (403 for any other). Its Cast side is
// found as a DIAL server: it answers SSDP M-SEARCH on the address it is given and serves a device
// description (manufacturer VIZIO) whose DIAL server knows the "ChromeCast" app. It prints what it
// receives (keys, launched apps, pairing) and keeps it in `received`.
//
// Start it alone with
//   mvn -o -q exec:java -Dexec.mainClass=standin.vizio.StandInVizioKt -Dexec.classpathScope=test
// Settings (Java system properties): standin.vizio.ssdp (host:port it answers SSDP on, default
// 127.0.0.1:1902), standin.vizio.pin (the PIN it shows, default 1234), standin.vizio.name
// (friendly name, default "VIZIO (stand-in)"). Point the app at it with
// -Dfluttv.ssdp.address=127.0.0.1:1902.
package standin.vizio

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.network.tls.certificates.buildKeyStore
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.call
import io.ktor.server.engine.ApplicationEngine
import io.ktor.server.engine.applicationEngineEnvironment
import io.ktor.server.engine.connector
import io.ktor.server.engine.embeddedServer
import io.ktor.server.engine.sslConnector
import io.ktor.server.netty.Netty
import io.ktor.server.request.path
import io.ktor.server.request.receiveText
import io.ktor.server.response.header
import io.ktor.server.response.respondText
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import io.ktor.server.routing.routing
import java.io.Closeable
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.random.Random
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import standin.SsdpResponder

class StandInVizio(
    ssdpAddress: InetSocketAddress,
    /** The PIN the TV shows when a phone asks to pair. */
    val pin: String = "1234",
    val friendlyName: String = "VIZIO (stand-in)",
) : Closeable {
    val uuid: String = UUID.nameUUIDFromBytes("$friendlyName/$ssdpAddress".toByteArray()).toString()

    /** What the TV was told, in order: "pair start Remote_123456", "key VOL_UP", "launch 1/3"... */
    val received: MutableList<String> = CopyOnWriteArrayList()

    /** The auth tokens of the phones paired with it. */
    val tokens: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()

    @Volatile var volume = 20
        private set

    /** The pairing request waiting for its PIN, and the device that made it. */
    private var pairingRequest: Int? = null
    private var pairingDevice: String? = null

    private val server: ApplicationEngine = embeddedServer(Netty, applicationEngineEnvironment {
        val keyStore = buildKeyStore {
            certificate(KEY_ALIAS) {
                password = KEY_PASSWORD
                domains = listOf(HOST, "localhost")
            }
        }
        sslConnector(keyStore, KEY_ALIAS, { KEY_PASSWORD.toCharArray() }, { KEY_PASSWORD.toCharArray() }) {
            host = HOST
            port = PORT
        }
        connector {
            host = HOST
            port = 0
        }
        module {
            routing {
                get("/dd.xml") {
                    call.response.header("Application-URL", "http://$HOST:$httpPort/apps/")
                    call.respondText(description(), ContentType.Text.Xml)
                }
                get("/apps/{app}") {
                    if (call.parameters["app"] == "ChromeCast") {
                        call.respondText("<service xmlns=\"urn:dial-multiscreen-org:schemas:dial\"><name>ChromeCast</name>" +
                            "<state>stopped</state></service>", ContentType.Text.Xml)
                    } else {
                        call.respondText("", status = HttpStatusCode.NotFound)
                    }
                }
                post("{path...}") { smartCast(call) }
                put("{path...}") { smartCast(call) }
            }
        }
    }).start(wait = false)

    /** The plain HTTP port of the device description and DIAL server. */
    val httpPort: Int = runBlocking { server.resolvedConnectors() }.first { it.port != PORT }.port

    private val ssdp = SsdpResponder(ssdpAddress, uuid,
        mapOf("urn:dial-multiscreen-org:service:dial:1" to "http://$HOST:$httpPort/dd.xml"))

    val ssdpAddress: InetSocketAddress get() = ssdp.address

    private fun record(what: String) {
        println("VIZIO \"$friendlyName\": $what")
        received.add(what)
    }

    private suspend fun smartCast(call: ApplicationCall) {
        val body = call.receiveText().let { if (it.isBlank()) JSONObject() else JSONObject(it) }
        val path = call.request.path().trimEnd('/')
        if (path == "/key_command" || path == "/app/launch") {
            val token = call.request.headers["AUTH"]
            if (token == null || token !in tokens) {
                record("$path refused: token ${token ?: "missing"}")
                call.respondText(status(RESULT_BLOCKED, "not paired"), ContentType.Application.Json,
                    HttpStatusCode.Forbidden)
                return
            }
        }
        val answer = when (path) {
            "/pairing/start" -> synchronized(this) {
                val request = Random.nextInt(1, Int.MAX_VALUE)
                pairingRequest = request
                pairingDevice = body.optString("DEVICE_ID")
                record("pair start ${body.optString("DEVICE_NAME")} ${pairingDevice}: PIN on screen $pin")
                JSONObject(status(RESULT_SUCCESS, "Success"))
                    .put("ITEM", JSONObject().put("PAIRING_REQ_TOKEN", request).put("CHALLENGE_TYPE", 1)).toString()
            }
            "/pairing/pair" -> synchronized(this) {
                val request = body.optInt("PAIRING_REQ_TOKEN")
                val given = body.optString("RESPONSE_VALUE")
                when {
                    request != pairingRequest || body.optString("DEVICE_ID") != pairingDevice -> {
                        record("pair $given: no such pairing request")
                        status(RESULT_INVALID, "no such pairing request")
                    }
                    given != pin -> {
                        record("pair $given: wrong PIN")
                        status(RESULT_DENIED, "Wrong PIN")
                    }
                    else -> {
                        val token = "Z" + UUID.randomUUID().toString().replace("-", "").take(9)
                        tokens.add(token)
                        pairingRequest = null
                        record("pair $given: paired")
                        JSONObject(status(RESULT_SUCCESS, "Success"))
                            .put("ITEM", JSONObject().put("AUTH_TOKEN", token)).toString()
                    }
                }
            }
            "/pairing/cancel" -> synchronized(this) {
                pairingRequest = null
                record("pair cancel")
                status(RESULT_SUCCESS, "Success")
            }
            "/key_command" -> {
                val keys = body.optJSONArray("KEYLIST")
                for (i in 0 until (keys?.length() ?: 0)) {
                    val key = keys!!.getJSONObject(i)
                    val name = KEYS[key.optInt("CODESET") to key.optInt("CODE")]
                        ?: "${key.optInt("CODESET")}/${key.optInt("CODE")}"
                    if (name == "VOL_UP") volume++
                    if (name == "VOL_DOWN") volume--
                    record("key $name ${key.optString("ACTION")}")
                }
                status(RESULT_SUCCESS, "Success")
            }
            "/app/launch" -> {
                val value = body.optJSONObject("VALUE") ?: JSONObject()
                record("launch ${value.optString("APP_ID")}/${value.optInt("NAME_SPACE")}")
                status(RESULT_SUCCESS, "Success")
            }
            else -> {
                record("$path: unknown")
                call.respondText(status(RESULT_INVALID, "unknown uri"), ContentType.Application.Json,
                    HttpStatusCode.NotFound)
                return
            }
        }
        call.respondText(answer, ContentType.Application.Json)
    }

    private fun status(result: String, detail: String): String =
        JSONObject().put("STATUS", JSONObject().put("RESULT", result).put("DETAIL", detail)).toString()

    private fun description(): String =
        "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><specVersion><major>1</major>" +
            "<minor>0</minor></specVersion><device><deviceType>urn:dial-multiscreen-org:device:dial:1</deviceType>" +
            "<friendlyName>$friendlyName</friendlyName><manufacturer>VIZIO</manufacturer>" +
            "<modelName>V505-J09</modelName><modelNumber>V505-J09</modelNumber><UDN>uuid:$uuid</UDN></device></root>"

    override fun close() {
        ssdp.close()
        server.stop(100, 1000)
    }

    companion object {
        const val HOST = "127.0.0.1"
        /** The port the app appends to a Vizio's address (VizioManager.PORT). */
        const val PORT = 7345
        private const val KEY_ALIAS = "vizio"
        private const val KEY_PASSWORD = "standin"
        const val RESULT_SUCCESS = "SUCCESS"
        const val RESULT_DENIED = "PAIRING_DENIED"
        const val RESULT_BLOCKED = "BLOCKED"
        const val RESULT_INVALID = "INVALID_PARAMETER"

        /** SmartCast key codes (CODESET, CODE) by name. */
        val KEYS: Map<Pair<Int, Int>, String> = mapOf(
            (3 to 8) to "UP", (3 to 0) to "DOWN", (3 to 1) to "LEFT", (3 to 7) to "RIGHT", (3 to 2) to "OK",
            (4 to 0) to "BACK", (4 to 3) to "HOME", (4 to 8) to "MENU", (5 to 1) to "VOL_UP",
            (5 to 0) to "VOL_DOWN", (5 to 4) to "MUTE", (8 to 1) to "CH_UP", (8 to 0) to "CH_DOWN",
            (8 to 2) to "PREV_CH", (11 to 2) to "POWER", (7 to 1) to "INPUT", (6 to 0) to "PICTURE_MODE",
            (13 to 1) to "CC", (0 to 45) to "DASH"
        ) + (0..9).associate { (0 to 48 + it) to "NUM_$it" }
    }
}

fun main() {
    val tv = StandInVizio(
        SsdpResponder.address(System.getProperty("standin.vizio.ssdp", "127.0.0.1:1902")),
        System.getProperty("standin.vizio.pin", "1234"),
        System.getProperty("standin.vizio.name", "VIZIO (stand-in)")
    )
    println("Stand-in VIZIO \"${tv.friendlyName}\": SSDP on ${tv.ssdpAddress}, SmartCast on https://${StandInVizio.HOST}:${StandInVizio.PORT}, DIAL on http://${StandInVizio.HOST}:${tv.httpPort}, PIN ${tv.pin}")
    println("Point the app at it: -Dfluttv.ssdp.address=${tv.ssdpAddress.hostString}:${tv.ssdpAddress.port}")
    Thread.currentThread().join()
}
