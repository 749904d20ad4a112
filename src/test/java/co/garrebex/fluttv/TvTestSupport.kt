package co.garrebex.fluttv

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.service.DeviceType
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.DataOutputStream
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.fail
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import standin.sony.StandInSonyTv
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
    /** The errors and connection failures told, as text. */
    val errors = CopyOnWriteArrayList<String>()
    val disconnected = CopyOnWriteArrayList<Device>()
    val isTv = CopyOnWriteArrayList<Boolean>()
    val pairRequests = CopyOnWriteArrayList<Int>()
    val channels = CopyOnWriteArrayList<Community.TVApp>()
    val playStates = CopyOnWriteArrayList<Community.StateInfo>()
    val volumes = CopyOnWriteArrayList<Community.VolumeInfo>()

    override fun notifyWifiConnecting(isConnecting: Boolean) {}
    override fun notifyError(message: String) { errors.add(message) }
    override fun reconnect() {}
    override fun notifyPairRequire(pairType: Int) { pairRequests.add(pairType) }
    override fun notifyVolumeState(info: Community.VolumeInfo) { volumes.add(info) }
    override fun notifyMediaSeeking(info: Community.SeekingInfo) {}
    override fun notifyMediaPlayState(info: Community.StateInfo) { playStates.add(info) }
    override fun notifyDeviceFound(device: Device) { found.add(device) }
    override fun notifyDeviceConnected(device: Device) { connected.add(device) }
    override fun notifyDeviceDisconnected(device: Device) { disconnected.add(device) }
    override fun notifyIsTV(isTv: Boolean) { this.isTv.add(isTv) }
    override fun notifyRemoteTV(name: String?) {}
    override fun notifyChannelFound(app: Community.TVApp) { channels.add(app) }
    override fun notifyConnectionFailed(reason: String?) {
        failures.add(reason)
        errors.add(reason ?: "")
    }
    override fun notifyAllowConnect(device: Device) { allowed.add(device) }
}

/**
 * A stand-in TV on this machine and the TV library as the app builds it (ConnectSDKProvider),
 * pointed at the TV's SSDP address; [discover] finds the TV as the app would. Both end after
 * each test.
 */
class StandInTvRule<T : Closeable>(private val start: () -> T, private val ssdpAddress: (T) -> String) : ExternalResource() {
    lateinit var tv: T
    lateinit var sdk: ConnectSDK
    lateinit var device: Device
    val listener = RecordingListener()

    override fun before() {
        showLogs()
        tv = start()
        System.setProperty("fluttv.ssdp.address", ssdpAddress(tv))
        sdk = ConnectSDKProvider.provideConnectSDK(ApplicationProvider.getApplicationContext(), null)
        sdk.setManagerListener(listener)
    }

    /** Discovers with the filter the app gives for [type], until a device that is [wanted] is found. */
    fun discover(type: DeviceType, services: Map<String, String>, wanted: (Device) -> Boolean = { it.deviceType == type }) {
        sdk.discover(Community.DeviceFilter(type.type, services))
        device = awaitValue(what = "the TV") { listener.found.firstOrNull(wanted) }
    }

    /** Connects the device found, until it is [connected]. */
    fun connect(connected: (Device) -> Boolean = { it in listener.connected }) {
        sdk.connect(device)
        await(what = "the connection") { connected(device) }
    }

    override fun after() {
        tv.close()
        System.clearProperty("fluttv.ssdp.address")
        if (::device.isInitialized) sdk.disconnect(device)
        sdk.stopDiscover()
    }
}

/** Points the app's discovery and its Sony API calls at [tv], a stand-in Sony TV on 127.0.0.1. */
fun pointAppAt(tv: StandInSonyTv) {
    System.setProperty("fluttv.ssdp.address", "127.0.0.1:${tv.ssdpPort}")
    System.setProperty("fluttv.sony.port", tv.httpPort.toString())
}

/** Forgets where the tests pointed the app's discovery and its Sony API calls. */
fun forgetTvSettings() {
    System.clearProperty("fluttv.ssdp.address")
    System.clearProperty("fluttv.sony.port")
}

/** What Connect SDK's Cast stand-in (the TV's renderer) logged: each media it played, paused, sought or closed. */
fun castLog(): List<String> = ShadowLog.getLogsForTag("CastService").map { it.msg }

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

fun await(what: String = "a result", timeoutMs: Long = 30_000, condition: () -> Boolean) {
    awaitValue(timeoutMs, what) { if (condition()) true else null }
}

/** An MP4 of [durationMs]: its movie header (timescale 1000) and 64 KB of media data. */
fun mp4(durationMs: Long): ByteArray {
    fun box(type: String, body: ByteArray): ByteArray = ByteArrayOutputStream().also { out ->
        DataOutputStream(out).apply { writeInt(8 + body.size); writeBytes(type); write(body) }
    }.toByteArray()
    val mvhd = ByteArrayOutputStream().also { out ->
        DataOutputStream(out).apply {
            writeInt(0); writeInt(0); writeInt(0) // version and flags, creation, modification
            writeInt(1000); writeInt(durationMs.toInt()) // timescale, duration
            writeInt(0x00010000); writeShort(0x0100); write(ByteArray(10)) // rate, volume
            for (m in intArrayOf(0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000)) writeInt(m)
            write(ByteArray(24)); writeInt(2) // pre-defined, next track id
        }
    }.toByteArray()
    return box("ftyp", "isom".toByteArray() + ByteArray(4) + "isommp41".toByteArray()) +
        box("moov", box("mvhd", mvhd)) + box("mdat", ByteArray(65_536) { (it * 7).toByte() })
}

/** A phone's media server: one clip ([body]) at /media/clip, its requests counted. */
class MediaServer(private val body: ByteArray = ByteArray(32 * 1024) { it.toByte() }) : Closeable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val requests = AtomicInteger()
    val url: String get() = "http://127.0.0.1:${server.address.port}/media/clip"

    init {
        server.createContext("/media/clip") { exchange ->
            requests.incrementAndGet()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
