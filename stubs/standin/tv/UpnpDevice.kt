// The discoverable part of a stand-in TV, for runs and tests on this machine: it answers SSDP
// M-SEARCH on its own address (a UDP port of 127.0.0.1) for the search targets it has, and serves
// its UPnP device description at /description.xml on the TV's HTTP server (with the DIAL
// Application-URL header where the TV has DIAL apps). Point the app at it with
// -Dfluttv.ssdp.address=<the SSDP address>.
package standin.tv

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID

class UpnpDevice(
    ssdpAddress: InetSocketAddress,
    private val searchTargets: List<String>,
    val friendlyName: String,
    private val manufacturer: String,
    private val modelName: String,
    private val http: HttpServer,
    private val applicationUrl: String? = null,
    /** The UPnP services it has: service type to control URL. */
    private val services: Map<String, String> = emptyMap()
) : Closeable {
    val uuid: String = UUID.nameUUIDFromBytes("$friendlyName/$manufacturer".toByteArray()).toString()

    private val ssdp = DatagramSocket(ssdpAddress)

    /** Where it answers M-SEARCH, as host:port for fluttv.ssdp.address. */
    val ssdpAddress: String get() = "${LOOPBACK.hostAddress}:${ssdp.localPort}"

    init {
        http.createContext("/description.xml") { description(it) }
        Thread({ answerSearches() }, "ssdp-$friendlyName").apply { isDaemon = true }.start()
    }

    private fun answerSearches() {
        val buffer = ByteArray(2048)
        while (!ssdp.isClosed) {
            val packet = DatagramPacket(buffer, buffer.size)
            try {
                ssdp.receive(packet)
            } catch (e: Exception) {
                return
            }
            val lines = String(packet.data, 0, packet.length, Charsets.UTF_8).split("\r\n")
            if (!lines[0].startsWith("M-SEARCH")) continue
            val st = lines.firstOrNull { it.startsWith("ST:", ignoreCase = true) }?.substring(3)?.trim() ?: continue
            val targets = if (st == "ssdp:all") searchTargets else searchTargets.filter { it == st }
            for (target in targets) {
                val answer = "HTTP/1.1 200 OK\r\n" +
                    "CACHE-CONTROL: max-age=1800\r\n" +
                    "EXT:\r\n" +
                    "LOCATION: http://${LOOPBACK.hostAddress}:${http.address.port}/description.xml\r\n" +
                    "SERVER: Linux/4.4 UPnP/1.0 stand-in/1.0\r\n" +
                    "ST: $target\r\n" +
                    "USN: uuid:$uuid::$target\r\n\r\n"
                val bytes = answer.toByteArray(Charsets.US_ASCII)
                try {
                    ssdp.send(DatagramPacket(bytes, bytes.size, packet.socketAddress))
                } catch (e: Exception) {
                    return
                }
            }
        }
    }

    private fun description(exchange: HttpExchange) {
        val body = """<?xml version="1.0"?>
            |<root xmlns="urn:schemas-upnp-org:device-1-0">
            |  <specVersion><major>1</major><minor>0</minor></specVersion>
            |  <device>
            |    <deviceType>${searchTargets.first()}</deviceType>
            |    <friendlyName>$friendlyName</friendlyName>
            |    <manufacturer>$manufacturer</manufacturer>
            |    <modelName>$modelName</modelName>
            |    <modelNumber>1.0</modelNumber>
            |    <UDN>uuid:$uuid</UDN>
            |    <serviceList>${services.entries.joinToString("") { (type, control) ->
                "<service><serviceType>$type</serviceType><controlURL>$control</controlURL></service>" }}</serviceList>
            |  </device>
            |</root>
            |""".trimMargin().toByteArray()
        if (applicationUrl != null) exchange.responseHeaders.add("Application-URL", applicationUrl)
        exchange.responseHeaders.add("Content-Type", "text/xml; charset=utf-8")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    override fun close() {
        ssdp.close()
    }

    companion object {
        val LOOPBACK: InetAddress = InetAddress.getByName("127.0.0.1")

        /** "host:port" as a socket address. */
        fun address(text: String): InetSocketAddress {
            val colon = text.lastIndexOf(':')
            return InetSocketAddress(text.substring(0, colon), text.substring(colon + 1).toInt())
        }
    }
}
