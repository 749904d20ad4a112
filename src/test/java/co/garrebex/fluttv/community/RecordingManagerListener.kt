package co.garrebex.fluttv.community

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.robolectric.Shadows.shadowOf

/** What ConnectSdkImp tells the app, in order. */
class RecordingManagerListener : Community.ManagerListener {
    val found = CopyOnWriteArrayList<Device>()
    val pairRequests = CopyOnWriteArrayList<Int>()
    val allowed = CopyOnWriteArrayList<Device>()
    val errors = CopyOnWriteArrayList<String>()
    val channels = CopyOnWriteArrayList<Community.TVApp>()
    val connected = CopyOnWriteArrayList<Device>()
    val disconnected = CopyOnWriteArrayList<Device>()
    val playStates = CopyOnWriteArrayList<Community.StateInfo>()
    val isTv = CopyOnWriteArrayList<Boolean>()

    override fun notifyWifiConnecting(isConnecting: Boolean) {}
    override fun notifyError(message: String) { errors.add(message) }
    override fun reconnect() {}
    override fun notifyPairRequire(pairType: Int) { pairRequests.add(pairType) }
    override fun notifyVolumeState(info: Community.VolumeInfo) {}
    override fun notifyMediaSeeking(info: Community.SeekingInfo) {}
    override fun notifyMediaPlayState(info: Community.StateInfo) { playStates.add(info) }
    override fun notifyDeviceFound(device: Device) { found.add(device) }
    override fun notifyDeviceConnected(device: Device) { connected.add(device) }
    override fun notifyDeviceDisconnected(device: Device) { disconnected.add(device) }
    override fun notifyIsTV(isTv: Boolean) { this.isTv.add(isTv) }
    override fun notifyRemoteTV(name: String?) {}
    override fun notifyChannelFound(app: Community.TVApp) { channels.add(app) }
    override fun notifyConnectionFailed(reason: String?) { errors.add(reason ?: "") }
    override fun notifyAllowConnect(device: Device) { allowed.add(device) }
}

/** Runs the main looper until the condition holds, failing after thirty seconds. */
fun await(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(20)
    }
    throw AssertionError("timed out waiting for $what")
}

/** A media file served on this machine as the phone serves it: some bytes, then held open. */
class MediaServer : Closeable {
    private val release = CountDownLatch(1)
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/clip.mp4") { exchange ->
            exchange.sendResponseHeaders(200, 0)
            exchange.responseBody.write(ByteArray(4096))
            exchange.responseBody.flush()
            release.await(10, TimeUnit.SECONDS)
            runCatching { exchange.responseBody.close() }
        }
        executor = java.util.concurrent.Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
        start()
    }
    val url = "http://127.0.0.1:${server.address.port}/clip.mp4"

    override fun close() {
        release.countDown()
        server.stop(0)
    }
}
