// A stand-in Chromecast, for runs and tests on this machine (no real device is reachable). Cast
// itself goes through Play services, which are not served: Connect SDK's CastService stand-in plays
// media on its own. This device only lets the app find it: it answers SSDP as a DIAL server made by
// Google (see UpnpDevice) whose DIAL server knows the ChromeCast app, which is how the
// CastDiscoveryProvider stand-in tells a Cast device.
//
// Start it alone with
//   mvn -o -q exec:java -Dexec.mainClass=standin.tv.StandInChromecastKt -Dexec.classpathScope=test
// Settings (Java system properties): standin.chromecast.ssdp (host:port it answers SSDP on, default
// 127.0.0.1:1904), standin.chromecast.name (friendly name). Point the app at it with
// -Dfluttv.ssdp.address=<the SSDP address>.
package standin.tv

import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.net.InetSocketAddress
import standin.SsdpResponder

class StandInChromecast(
    ssdpAddress: InetSocketAddress,
    val friendlyName: String = "Living Room Chromecast (stand-in)"
) : Closeable {
    private val http: HttpServer = HttpServer.create(InetSocketAddress(UpnpDevice.LOOPBACK, 0), 0)
    private val upnp: UpnpDevice

    val ssdpAddress: String get() = upnp.ssdpAddress

    init {
        val apps = "http://${UpnpDevice.LOOPBACK.hostAddress}:${http.address.port}/apps/"
        upnp = UpnpDevice(
            ssdpAddress, listOf("urn:dial-multiscreen-org:service:dial:1"), friendlyName, "Google Inc.",
            "Eureka Dongle", http, apps
        )
        http.createContext("/apps/ChromeCast") { exchange ->
            val body = """<?xml version="1.0" encoding="UTF-8"?>
                |<service xmlns="urn:dial-multiscreen-org:schemas:dial"><name>ChromeCast</name><state>stopped</state></service>
                |""".trimMargin().toByteArray()
            exchange.responseHeaders.add("Content-Type", "text/xml")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        http.start()
    }

    override fun close() {
        upnp.close()
        http.stop(0)
    }
}

fun main() {
    val device = StandInChromecast(
        SsdpResponder.address(System.getProperty("standin.chromecast.ssdp", "127.0.0.1:1904")),
        System.getProperty("standin.chromecast.name", "Living Room Chromecast (stand-in)")
    )
    println("Chromecast stand-in: SSDP on ${device.ssdpAddress}; stop with Ctrl-C")
    Runtime.getRuntime().addShutdownHook(Thread { device.close() })
    Thread.currentThread().join()
}
