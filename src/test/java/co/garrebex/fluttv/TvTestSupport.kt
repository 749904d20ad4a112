package co.garrebex.fluttv

import android.os.Looper
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import timber.log.Timber

/** The filter the app discovers with (ConnectSDKService.discover). */
val APP_SERVICE_FILTER = mapOf(
    "DIALService" to "SSDPDiscoveryProvider",
    "CastService" to "CastDiscoveryProvider",
    "DLNAService" to "SSDPDiscoveryProvider",
    "RokuService" to "SSDPDiscoveryProvider",
    "NetcastTVService" to "SSDPDiscoveryProvider",
    "WebOSTVService" to "SSDPDiscoveryProvider",
    "FireTVService" to "FireTVDiscoveryProvider"
)

/** What the TV library tells the app, kept in order. */
class RecordingListener : Community.ManagerListener {
    val found = CopyOnWriteArrayList<Device>()
    val connected = CopyOnWriteArrayList<Device>()
    val allowed = CopyOnWriteArrayList<Device>()
    val failures = CopyOnWriteArrayList<String?>()
    val pairRequests = CopyOnWriteArrayList<Int>()
    val channels = CopyOnWriteArrayList<Community.TVApp>()
    val playStates = CopyOnWriteArrayList<Community.StateInfo>()
    val volumes = CopyOnWriteArrayList<Community.VolumeInfo>()

    override fun notifyWifiConnecting(isConnecting: Boolean) {}
    override fun notifyError(message: String) {}
    override fun reconnect() {}
    override fun notifyPairRequire(pairType: Int) { pairRequests.add(pairType) }
    override fun notifyVolumeState(info: Community.VolumeInfo) { volumes.add(info) }
    override fun notifyMediaSeeking(info: Community.SeekingInfo) {}
    override fun notifyMediaPlayState(info: Community.StateInfo) { playStates.add(info) }
    override fun notifyDeviceFound(device: Device) { found.add(device) }
    override fun notifyDeviceConnected(device: Device) { connected.add(device) }
    override fun notifyDeviceDisconnected(device: Device) {}
    override fun notifyIsTV(isTv: Boolean) {}
    override fun notifyRemoteTV(name: String?) {}
    override fun notifyChannelFound(app: Community.TVApp) { channels.add(app) }
    override fun notifyConnectionFailed(reason: String?) { failures.add(reason) }
    override fun notifyAllowConnect(device: Device) { allowed.add(device) }
}

/** Shows the library's log (android.util.Log and Timber) in the test output. */
fun showLogs() {
    ShadowLog.stream = System.out
    if (Timber.treeCount == 0) Timber.plant(Timber.DebugTree())
}

/**
 * Runs the main looper (where results are delivered) until the value is there; fails after
 * timeoutMs.
 */
fun <T> awaitValue(timeoutMs: Long = 30_000, what: String = "a result", value: () -> T?): T {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        if (System.currentTimeMillis() > deadline) fail("timed out waiting for $what")
        Thread.sleep(20)
    }
}

fun await(timeoutMs: Long = 30_000, what: String = "a result", condition: () -> Boolean) {
    awaitValue(timeoutMs, what) { if (condition()) true else null }
}

/** A phone's media server: one clip at /media/clip, its requests counted. */
class MediaServer : Closeable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val requests = AtomicInteger()
    val url: String get() = "http://127.0.0.1:${server.address.port}/media/clip"

    init {
        server.createContext("/media/clip") { exchange ->
            requests.incrementAndGet()
            val body = ByteArray(32 * 1024) { it.toByte() }
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
