/*
 * Keeps one ADB link with two daemon threads. The reader thread started by startConnect connects
 * using the listener's key pair and opens a shell stream. It then hands each chunk the shell
 * prints to receivedData. Once the shell is open, it starts a writer thread that blocks on the
 * command queue. close can be called from either thread or from outside. It marks the connection
 * closed, interrupts the writer and closes the stream and the link.
 */
package co.garrebex.fluttv.service.firetv.devconn

import com.tananaev.adblib.AdbConnection
import com.tananaev.adblib.AdbStream
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.LinkedBlockingQueue

/**
 * An ADB shell on host:port. startConnect opens it on a thread of its own; queued commands are
 * written to the shell in order, and what the shell prints goes to the listener.
 */
class DeviceConnection(
    private val listener: DeviceConnectionListener,
    val host: String,
    val port: Int
) {
    private val commands = LinkedBlockingQueue<String>()
    private var adbConnection: AdbConnection? = null
    private var shell: AdbStream? = null

    @Volatile
    private var writer: Thread? = null

    @Volatile
    var isClosed = false
        private set

    /**
     * Commands queued before the shell opens wait in the queue and are written once the writer
     * thread starts.
     */
    fun queueCommand(command: String) {
        commands.add(command)
    }

    fun startConnect() {
        Thread({ run() }, "adb-$host").apply { isDaemon = true }.start()
    }

    private fun run() {
        val stream: AdbStream
        // Any failure here (no key pair, a socket that does not connect within CONNECT_TIMEOUT_MS,
        // a refused handshake) closes what was opened and is reported once, as a connection
        // failure.
        try {
            val crypto = listener.loadAdbCrypto(this)
                ?: throw IllegalStateException("no ADB key pair")
            val socket = Socket()
            socket.connect(InetSocketAddress(host, port), CONNECT_TIMEOUT_MS)
            val connection = AdbConnection.create(socket, crypto)
            adbConnection = connection
            connection.connect()
            stream = connection.open("shell:")
            shell = stream
        } catch (e: Exception) {
            close()
            listener.notifyConnectionFailed(this, e)
            return
        }
        listener.notifyConnectionEstablished(this)
        // The writer starts only after the shell exists, so no command is written to a missing
        // stream.
        Thread({ writeCommands(stream) }, "adb-$host-write").apply { isDaemon = true; writer = this }.start()
        try {
            while (!stream.isClosed) {
                val data = stream.read()
                listener.receivedData(this, data, 0, data.size)
            }
            listener.notifyStreamClosed(this)
        } catch (e: Exception) {
            // A read failure after close() is the expected result of closing, so only unexpected
            // ones are reported.
            if (!isClosed) listener.notifyStreamFailed(this, e)
        } finally {
            close()
        }
    }

    private fun writeCommands(stream: AdbStream) {
        try {
            // take() blocks until a command arrives; the interrupt from close() ends that wait
            // with an exception, which ends the thread.
            while (!isClosed) stream.write(commands.take())
        } catch (e: Exception) {
            // the shell is gone; reading reports it
        }
    }

    fun close() {
        isClosed = true
        writer?.interrupt()
        try {
            shell?.close()
            adbConnection?.close()
        } catch (e: Exception) {
            // already closed
        }
    }

    companion object {
        private const val CONNECT_TIMEOUT_MS = 5000
    }
}
