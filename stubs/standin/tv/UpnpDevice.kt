// The discoverable part of a stand-in TV, for runs and tests on this machine: it answers SSDP
// M-SEARCH (through SsdpResponder) on its own address, a UDP port of 127.0.0.1, for the search
// targets it has, and serves its UPnP device description at /description.xml on the TV's HTTP
// server (with the DIAL Application-URL header where the TV has DIAL apps). Point the app at it
// with -Dfluttv.ssdp.address=<the SSDP address>.
package standin.tv

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import standin.SsdpResponder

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

    init {
        http.createContext("/description.xml") { description(it) }
    }

    private val ssdp = SsdpResponder(
        ssdpAddress, uuid, searchTargets.associateWith { "http://${LOOPBACK.hostAddress}:${http.address.port}/description.xml" }
    )

    /** Where it answers M-SEARCH, as host:port for fluttv.ssdp.address. */
    val ssdpAddress: String get() = "${ssdp.address.hostString}:${ssdp.address.port}"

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
    }
}
