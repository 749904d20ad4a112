package co.garrebex.fluttv.community

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import co.garrebex.fluttv.APP_SERVICE_FILTER
import co.garrebex.fluttv.ConnectSDKProvider
import co.garrebex.fluttv.RecordingListener
import co.garrebex.fluttv.await
import co.garrebex.fluttv.forgetTvSettings
import co.garrebex.fluttv.storage.MLConnectSDKStorage
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.sony.StandInSonyTv

/**
 * The Sony jobs through ConnectSdkImp as ConnectSDKProvider builds it, against stand-in Sony TVs
 * on this machine, found over SSDP as the app's discovery filter asks.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ConnectSdkImpSonyTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val tvs = mutableListOf<StandInSonyTv>()
    private lateinit var tv: StandInSonyTv
    private lateinit var sdk: ConnectSdkImp
    private val listener = RecordingListener()

    // The filter ConnectSDKService.discover gives for Sony TVs.
    private val sonyFilter = Community.DeviceFilter("sony", APP_SERVICE_FILTER)

    @Before
    fun setUp() {
        tv = startTv("Living room Sony")
        // Only the first TV's HTTP port is set, so Sony API calls go to it even when more TVs
        // answer discovery.
        System.setProperty("fluttv.sony.port", tv.httpPort.toString())
        sdk = ConnectSDKProvider.provideConnectSDK(context, "") as ConnectSdkImp
        sdk.setManagerListener(listener)
    }

    @After
    fun tearDown() {
        sdk.stopDiscover()
        tvs.forEach { it.close() }
        forgetTvSettings()
    }

    private fun startTv(name: String): StandInSonyTv {
        val started = StandInSonyTv(InetSocketAddress("127.0.0.1", 0), PSK, name)
        tvs.add(started)
        System.setProperty("fluttv.ssdp.address", tvs.joinToString(",") { "127.0.0.1:${it.ssdpPort}" })
        return started
    }

    private fun discoverTv(): Device {
        sdk.discover(sonyFilter)
        // Connecting goes through the TV's Cast entry, which discovery finds after its DIAL entry
        // (one more request to the DIAL server); a person taps the TV once the list has settled.
        await("a Sony TV with its Cast entry") { listener.found.any { it.serviceClass == "CastService" } }
        // Returns the first device found, which need not be the Cast entry waited for.
        return listener.found.first()
    }

    private fun pairedTv(): Device {
        val device = discoverTv()
        sdk.connect(device)
        await("the pairing request") { listener.pairRequests.isNotEmpty() }
        sdk.sendPairKey(Community.PairKeyRequest(PSK))
        await("the TV to allow the connection") { listener.allowed.isNotEmpty() }
        return device
    }

    @Test
    fun discoverReportsEverySonyTvThatAnswers() {
        startTv("Bedroom Sony")
        sdk.discover(sonyFilter)
        // Names are compared as a set because one TV may be reported once per service entry.
        await("both TVs") { listener.found.map { it.name }.toSet().size == 2 }
        assertEquals(setOf("Living room Sony", "Bedroom Sony"), listener.found.map { it.name }.toSet())
        // Every entry must be either Sony-made or a Cast entry.
        assertTrue(listener.found.all { it.manufacturer.startsWith("Sony") || it.serviceClass == "CastService" })
    }

    @Test
    fun pairingWithTheRightKeyAllowsTheConnectionAndStoresTheKey() {
        val device = discoverTv()
        sdk.connect(device)
        await("the pairing request") { listener.pairRequests.isNotEmpty() }
        assertEquals(Int.MAX_VALUE, listener.pairRequests.first())

        sdk.sendPairKey(Community.PairKeyRequest(PSK))
        await("the TV to allow the connection") { listener.allowed.isNotEmpty() }
        assertEquals(device.address, listener.allowed.first().address)
        // The first value of the storage flow must equal the key just sent.
        assertEquals(PSK, runBlocking { MLConnectSDKStorage.instance.sonyToken.first() })
        assertTrue("power on" in tv.received)

        // With the key stored, the next connection needs no pairing.
        sdk.connect(device)
        // With the key stored, the second connect is allowed without a new pairing request, so
        // pairRequests stays at one.
        await("a second allowed connection") { listener.allowed.size == 2 }
        assertEquals(1, listener.pairRequests.size)
    }

    @Test
    fun aWrongKeyIsRefusedClearedAndAskedForAgain() {
        val device = discoverTv()
        sdk.connect(device)
        await("the pairing request") { listener.pairRequests.isNotEmpty() }

        sdk.sendPairKey(Community.PairKeyRequest("9999"))
        await("a second pairing request") { listener.pairRequests.size == 2 }
        assertTrue(listener.failures.isNotEmpty())
        assertTrue(listener.allowed.isEmpty())
        assertEquals("", runBlocking { MLConnectSDKStorage.instance.sonyToken.first() })
        assertTrue(tv.received.any { it.startsWith("refused setPowerStatus") })
    }

    @Test
    fun remoteKeysAndVolumeReachTheTv() {
        pairedTv()
        sdk.postCommand(Command.HOME)
        sdk.postCommand(Command.VOLUME_UP)
        sdk.postCommand(Command.VOLUME_UP)
        sdk.postCommand(Command.VOLUME_DOWN)
        // Home, two volume ups and one volume down make four key lines.
        await("four keys") { tv.received.count { it.startsWith("key ") } == 4 }
        assertTrue("key Home" in tv.received)
        assertEquals(21, tv.volume)
    }

    @Test
    fun disconnectBeforeConnectingAnswersAndClosingWithNoMediaGoesHome() {
        val device = discoverTv()
        sdk.disconnect(device)
        // Disconnecting a device that was never connected still yields a disconnected notice.
        await("the disconnect's answer") { listener.disconnected.isNotEmpty() }

        pairedTv()
        sdk.closeMedia()
        // With no media playing, closeMedia sends the Home key.
        await("the Home key") { "key Home" in tv.received }
    }

    @Test
    fun textIsTypedOnTheTv() {
        pairedTv()
        sdk.sendText(Community.SendTextRequest("hello tv"))
        await("the text") { "text hello tv" in tv.received }
    }

    @Test
    fun listAppReportsTheTvsAppsAndOpenAppLaunchesOne() {
        pairedTv()
        await("the app list read at connection") { listener.channels.size == tv.apps.size }
        // The app list is already reported once when connecting, so it is cleared to tell apart
        // the listApp reply.
        listener.channels.clear()

        sdk.listApp()
        await("the listed apps") { listener.channels.size == tv.apps.size }
        assertEquals(tv.apps.map { it.first }, listener.channels.map { it.name })

        val netflix = listener.channels.first { it.name == "Netflix" }
        sdk.openApp(netflix)
        await("the launch") { tv.received.any { it.startsWith("launch Netflix") } }
    }

    @Test
    fun castingAMediaUrlFetchesItAndDisconnectEndsTheSession() {
        val served = AtomicLong()
        val media = ByteArray(100_000) { it.toByte() }
        // A local HTTP server adds up the bytes it serves, so the test can tell when the whole
        // clip has been fetched.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/clip.mp4") { exchange ->
                exchange.sendResponseHeaders(200, media.size.toLong())
                exchange.responseBody.use { it.write(media) }
                served.addAndGet(media.size.toLong())
            }
            start()
        }
        try {
            val device = discoverTv()
            sdk.connect(device)
            // This test skips pairing and waits only for the connected notice before casting.
            await("the Cast connection") { listener.connected.isNotEmpty() }

            val url = "http://127.0.0.1:${server.address.port}/clip.mp4"
            sdk.playMedia(
                Community.PlayMediaRequest(
                    url = url, mimeType = "video/mp4", title = "clip", icon = "", loop = false,
                    description = "a clip", inPlaylist = false
                )
            )
            // served grows only after a full write, so equality with the clip size means exactly
            // one complete fetch.
            await("the media to be fetched") { served.get() == media.size.toLong() }

            sdk.disconnect(device)
            await("the disconnection") { listener.disconnected.isNotEmpty() }
            assertEquals(device.address, listener.disconnected.first().address)
        } finally {
            // Stopped in finally, so a failed wait does not leave the server running into later
            // tests.
            server.stop(0)
        }
    }

    private companion object {
        const val PSK = "1234"
    }
}
