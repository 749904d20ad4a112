/*
 * Wakes a device over UDP: the MAC text is parsed into six bytes, expanded into a 102-byte magic
 * packet and sent once to the given host and port.
 */
package co.garrebex.fluttv.service.sony

import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

object WakeOnLAN {

    private fun createMagicPacket(macBytes: ByteArray): ByteArray {
        // Magic packet is [FF FF FF FF FF FF (MAC address) x 16]
        val packet = ByteArray(6 + 6 * 16)
        for (i in 0..5) {
            packet[i] = 0xFF.toByte()
        }
        var offset = 6
        // Each copy starts 6 bytes after the previous one, so the 16 copies fill offsets 6 through
        // 101.
        for (i in 0..15) {
            System.arraycopy(macBytes, 0, packet, offset, 6)
            offset += 6
        }
        return packet
    }

    private fun getMacBytes(macAddress: String): ByteArray {
        val bytes = ByteArray(6)
        // Colons and dashes both split, even mixed, so "0a-1b:2c:3d-4e:5f" gives six hex parts.
        val hex = macAddress.split(Regex("(\\:|\\-)")).toTypedArray()
        if (hex.size != 6) {
            throw IllegalArgumentException("Invalid MAC address format")
        }
        try {
            for (i in 0..5) {
                bytes[i] = hex[i].toInt(16).toByte()
            }
        } catch (e: NumberFormatException) {
            throw IllegalArgumentException("Invalid hex digit in MAC address")
        }
        return bytes
    }

    fun sendMagicPacket(macAddress: String, ipAddress: String, port: Int) {
        try {
            val macBytes = getMacBytes(macAddress)
            val bytes = createMagicPacket(macBytes)
            val address = InetAddress.getByName(ipAddress)
            val packet = DatagramPacket(bytes, bytes.size, address, port)
            val socket = DatagramSocket()
            // use closes the socket even if send throws; IOException, including an unresolvable
            // host, is only printed, while a bad MAC's IllegalArgumentException reaches the
            // caller.
            socket.use { it.send(packet) }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
