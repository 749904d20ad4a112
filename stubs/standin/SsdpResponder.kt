// Part of the stand-in TVs (runs and tests on this machine, no real TV is reachable): answers SSDP
// M-SEARCH on a unicast address of this machine, as a TV answers on the multicast group (or on a
// multicast group itself, joined on 127.0.0.1). Each search target it knows (or ssdp:all) gets an
// answer with that target's LOCATION.
package standin

import java.io.Closeable
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.MulticastSocket
import java.net.NetworkInterface
import java.util.Locale

class SsdpResponder(
    bindAddress: InetSocketAddress,
    private val uuid: String,
    /** Search target (ST) to the LOCATION of its description. */
    private val targets: Map<String, String>,
) : Closeable {
    private val socket = if (bindAddress.address.isMulticastAddress) {
        MulticastSocket(bindAddress.port).apply {
            joinGroup(bindAddress, NetworkInterface.getByInetAddress(InetAddress.getByName("127.0.0.1")))
        }
    } else {
        DatagramSocket(bindAddress)
    }

    /** Where it answers: the address it was given, with the port it got for port 0. */
    val address: InetSocketAddress = InetSocketAddress(bindAddress.address, socket.localPort)
    private val thread = Thread({ answer() }, "standin-ssdp").apply { isDaemon = true; start() }

    private fun answer() {
        val buffer = ByteArray(8192)
        while (!socket.isClosed) {
            val packet = DatagramPacket(buffer, buffer.size)
            try {
                socket.receive(packet)
            } catch (e: Exception) {
                return
            }
            val message = String(packet.data, 0, packet.length, Charsets.UTF_8)
            if (!message.startsWith("M-SEARCH")) continue
            val st = message.split("\r\n").firstOrNull { it.uppercase(Locale.ROOT).startsWith("ST:") }
                ?.substringAfter(':')?.trim() ?: continue
            for ((target, location) in targets) {
                if (st != target && st != "ssdp:all") continue
                val reply = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\n" +
                    "LOCATION: $location\r\nSERVER: stand-in UPnP/1.0\r\nST: $target\r\n" +
                    "USN: uuid:$uuid::$target\r\n\r\n").toByteArray(Charsets.US_ASCII)
                try {
                    socket.send(DatagramPacket(reply, reply.size, packet.socketAddress))
                } catch (e: Exception) {
                    if (socket.isClosed) return
                }
            }
        }
    }

    override fun close() {
        socket.close()
        thread.join(1000)
    }

    companion object {
        /** A host:port text as an address. */
        fun address(text: String): InetSocketAddress =
            InetSocketAddress(text.substringBeforeLast(':'), text.substringAfterLast(':').toInt())
    }
}
