// A stand-in Amazon Fire TV, for runs and tests on this machine (no real TV is reachable). It is a
// small adbd on 127.0.0.1:5555 (the ADB wire protocol: CNXN, AUTH, OPEN, OKAY, WRTE, CLSE): it
// accepts the public key a phone offers and opens a shell that answers the commands the app sends:
// `pm list packages -3 -f` (its apps), `input keyevent N`, `input text '...'` and
// `monkey -p <package> -c android.intent.category.LAUNCHER 1`. It also answers SSDP as a DIAL
// server made by Amazon (see UpnpDevice). It prints what it receives and keeps it in `received`.
//
// Start it alone with
//   mvn -o -q exec:java -Dexec.mainClass=standin.tv.StandInFireTvKt -Dexec.classpathScope=test
// Settings (Java system properties): standin.firetv.ssdp (host:port it answers SSDP on, default
// 127.0.0.1:1902), standin.firetv.name (friendly name). Point the app at it with
// -Dfluttv.ssdp.address=<the SSDP address>.
package standin.tv

import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.io.DataInputStream
import java.io.EOFException
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import standin.SsdpResponder

class StandInFireTv(
    ssdpAddress: InetSocketAddress,
    val friendlyName: String = "Fire TV (stand-in)"
) : Closeable {
    /** What the TV was told, in order: "key 19", "text hello", "launch <package>"... */
    val received: MutableList<String> = CopyOnWriteArrayList()

    /** The apps installed by the user, by package. */
    val packages = listOf("com.netflix.ninja", "com.google.android.youtube.tv", "com.amazon.avod")

    /** The public keys this TV has accepted. */
    private val acceptedKeys = ConcurrentHashMap.newKeySet<String>()

    private val http: HttpServer = HttpServer.create(InetSocketAddress(UpnpDevice.LOOPBACK, 0), 0)
    private val upnp: UpnpDevice
    private val adb = ServerSocket()
    private val clients = CopyOnWriteArrayList<Socket>()

    val ssdpAddress: String get() = upnp.ssdpAddress

    init {
        upnp = UpnpDevice(
            ssdpAddress, listOf("urn:dial-multiscreen-org:service:dial:1"), friendlyName, "Amazon",
            "AFTMM (stand-in)", http, "http://${UpnpDevice.LOOPBACK.hostAddress}:${http.address.port}/apps/"
        )
        http.start()
        adb.reuseAddress = true
        adb.bind(InetSocketAddress(UpnpDevice.LOOPBACK, ADB_PORT))
        Thread({ accept() }, "adbd").apply { isDaemon = true }.start()
    }

    private fun log(line: String) {
        received.add(line)
        println("[Fire TV stand-in] $line")
    }

    private fun accept() {
        while (!adb.isClosed) {
            val socket = try {
                adb.accept()
            } catch (e: Exception) {
                return
            }
            clients.add(socket)
            Thread({ serve(socket) }, "adbd-client").apply { isDaemon = true }.start()
        }
    }

    private class Message(val command: Int, val arg0: Int, val arg1: Int, val data: ByteArray)

    private fun read(input: DataInputStream): Message {
        val header = ByteArray(24)
        input.readFully(header)
        val b = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN)
        val command = b.int
        val arg0 = b.int
        val arg1 = b.int
        val length = b.int
        val data = ByteArray(length)
        input.readFully(data)
        return Message(command, arg0, arg1, data)
    }

    private fun write(out: OutputStream, command: Int, arg0: Int, arg1: Int, data: ByteArray = ByteArray(0)) {
        val b = ByteBuffer.allocate(24 + data.size).order(ByteOrder.LITTLE_ENDIAN)
        b.putInt(command).putInt(arg0).putInt(arg1).putInt(data.size)
        b.putInt(data.fold(0) { sum, byte -> sum + (byte.toInt() and 0xff) })
        b.putInt(command.inv())
        b.put(data)
        synchronized(out) {
            out.write(b.array())
            out.flush()
        }
    }

    private fun serve(socket: Socket) {
        val input = DataInputStream(socket.getInputStream())
        val out = socket.getOutputStream()
        val token = ByteArray(20).also { SecureRandom().nextBytes(it) }
        val shells = HashMap<Int, StringBuilder>()
        var nextId = 1
        try {
            while (true) {
                val m = read(input)
                when (m.command) {
                    CNXN -> write(out, AUTH, AUTH_TOKEN, 0, token)
                    AUTH -> when (m.arg0) {
                        // A signature by a key it does not know yet: ask again, so the phone offers the key.
                        AUTH_SIGNATURE -> write(out, AUTH, AUTH_TOKEN, 0, token)
                        AUTH_RSAPUBLICKEY -> {
                            val key = String(m.data, Charsets.UTF_8).trimEnd('\u0000')
                            acceptedKeys.add(key)
                            log("accepted the key of ${key.substringAfter(' ', "a phone")}")
                            write(out, CNXN, VERSION, MAX_DATA, "device::ro.product.name=$friendlyName;\u0000".toByteArray())
                        }
                    }
                    OPEN -> {
                        val service = String(m.data, Charsets.UTF_8).trimEnd('\u0000')
                        if (!service.startsWith("shell:")) {
                            write(out, CLSE, 0, m.arg0)
                            continue
                        }
                        val id = nextId++
                        // adblib waits for this answer without looking whether it came already, so
                        // on the loopback it must come a moment later, as it does over a network.
                        Thread.sleep(OPEN_ANSWER_DELAY_MS)
                        write(out, OKAY, id, m.arg0)
                        val command = service.removePrefix("shell:")
                        if (command.isNotEmpty()) {
                            write(out, WRTE, id, m.arg0, run(command).toByteArray())
                            write(out, CLSE, id, m.arg0)
                        } else {
                            shells[id] = StringBuilder()
                            write(out, WRTE, id, m.arg0, PROMPT.toByteArray())
                        }
                    }
                    WRTE -> {
                        write(out, OKAY, m.arg1, m.arg0)
                        val pending = shells[m.arg1] ?: continue
                        // adblib ends each string it writes with a NUL, which is no part of the line
                        pending.append(String(m.data, Charsets.UTF_8).replace("\u0000", ""))
                        while (pending.contains('\n')) {
                            val line = pending.substring(0, pending.indexOf('\n')).trimEnd('\r')
                            pending.delete(0, pending.indexOf('\n') + 1)
                            write(out, WRTE, m.arg1, m.arg0, (line + "\r\n" + run(line) + PROMPT).toByteArray())
                        }
                    }
                    CLSE -> {
                        shells.remove(m.arg1)
                        write(out, CLSE, m.arg1, m.arg0)
                    }
                    OKAY -> {}
                }
            }
        } catch (e: EOFException) {
            // the phone went away
        } catch (e: Exception) {
            if (!socket.isClosed) println("[Fire TV stand-in] error: $e")
        } finally {
            socket.close()
            clients.remove(socket)
        }
    }

    /** Runs one shell line; its output, each line ending in \r\n. */
    private fun run(line: String): String {
        val args = shellWords(line)
        if (args.isEmpty()) return ""
        return when {
            args.take(3) == listOf("pm", "list", "packages") ->
                packages.joinToString("") { "package:/data/app/$it-1/base.apk=$it\r\n" }
            args.take(2) == listOf("input", "keyevent") && args.size == 3 -> {
                log("key ${args[2]}")
                ""
            }
            args.take(2) == listOf("input", "text") && args.size == 3 -> {
                log("text ${args[2]}")
                ""
            }
            args[0] == "monkey" && args.indexOf("-p") in 0 until args.size - 1 -> {
                val pkg = args[args.indexOf("-p") + 1]
                if (pkg in packages) {
                    log("launch $pkg")
                    "Events injected: 1\r\n"
                } else {
                    "** No activities found to run, monkey aborted.\r\n"
                }
            }
            else -> "/system/bin/sh: ${args[0]}: not found\r\n"
        }
    }

    override fun close() {
        upnp.close()
        http.stop(0)
        adb.close()
        clients.forEach { it.close() }
    }

    companion object {
        const val ADB_PORT = 5555
        private const val OPEN_ANSWER_DELAY_MS = 50L
        private const val PROMPT = "firetv:/ $ "
        private const val CNXN = 0x4e584e43
        private const val AUTH = 0x48545541
        private const val OPEN = 0x4e45504f
        private const val OKAY = 0x59414b4f
        private const val CLSE = 0x45534c43
        private const val WRTE = 0x45545257
        private const val AUTH_TOKEN = 1
        private const val AUTH_SIGNATURE = 2
        private const val AUTH_RSAPUBLICKEY = 3
        private const val VERSION = 0x01000000
        private const val MAX_DATA = 4096

        /** The words of a shell line, with single quotes and backslashes as sh reads them. */
        fun shellWords(line: String): List<String> {
            val words = ArrayList<String>()
            val word = StringBuilder()
            var inWord = false
            var i = 0
            while (i < line.length) {
                val c = line[i]
                when {
                    c == '\'' -> {
                        val end = line.indexOf('\'', i + 1).let { if (it < 0) line.length else it }
                        word.append(line, i + 1, end)
                        inWord = true
                        i = end
                    }
                    c == '\\' && i + 1 < line.length -> {
                        word.append(line[i + 1])
                        inWord = true
                        i++
                    }
                    c.isWhitespace() -> {
                        if (inWord) words.add(word.toString())
                        word.setLength(0)
                        inWord = false
                    }
                    else -> {
                        word.append(c)
                        inWord = true
                    }
                }
                i++
            }
            if (inWord) words.add(word.toString())
            return words
        }
    }
}

fun main() {
    val tv = StandInFireTv(
        SsdpResponder.address(System.getProperty("standin.firetv.ssdp", "127.0.0.1:1902")),
        System.getProperty("standin.firetv.name", "Fire TV (stand-in)")
    )
    println("Fire TV stand-in: SSDP on ${tv.ssdpAddress}, adbd on 127.0.0.1:${StandInFireTv.ADB_PORT}; stop with Ctrl-C")
    Runtime.getRuntime().addShutdownHook(Thread { tv.close() })
    Thread.currentThread().join()
}
