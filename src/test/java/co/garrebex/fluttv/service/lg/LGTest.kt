package co.garrebex.fluttv.service.lg

import androidx.test.core.app.ApplicationProvider
import co.garrebex.fluttv.ConnectSDK
import co.garrebex.fluttv.ConnectSDKProvider
import co.garrebex.fluttv.MediaServer
import co.garrebex.fluttv.RecordingListener
import co.garrebex.fluttv.await
import co.garrebex.fluttv.awaitValue
import co.garrebex.fluttv.community.Command
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.service.DeviceType
import co.garrebex.fluttv.showLogs
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.tv.StandInLgTv

/**
 * The LG path through ConnectSdkImp as the app builds it, against the stand-in webOS TV: found as
 * a webOS TV, paired with the PIN the TV shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LGTest {
    private lateinit var tv: StandInLgTv
    private lateinit var sdk: ConnectSDK
    private lateinit var device: Device
    private val listener = RecordingListener()

    @Before
    fun discover() {
        showLogs()
        tv = StandInLgTv(InetSocketAddress("127.0.0.1", 0))
        System.setProperty("fluttv.ssdp.address", tv.ssdpAddress)
        sdk = ConnectSDKProvider.provideConnectSDK(ApplicationProvider.getApplicationContext(), null)
        sdk.setManagerListener(listener)
        sdk.discover(Community.DeviceFilter(DeviceType.LG.type, emptyMap()))
        device = awaitValue(what = "the LG TV") { listener.found.firstOrNull { it.deviceType == DeviceType.LG } }
    }

    /** Connects with the PIN the TV shows when it asks for it. */
    private fun connect(pin: String = tv.pin) {
        sdk.connect(device)
        await(what = "the PIN request") { listener.pairRequests.isNotEmpty() }
        sdk.sendPairKey(Community.PairKeyRequest(pin))
    }

    private fun connected() {
        connect()
        await(what = "the connection") { device in listener.connected }
    }

    @After
    fun close() {
        tv.close()
        System.clearProperty("fluttv.ssdp.address")
        sdk.disconnect(device)
        sdk.stopDiscover()
    }

    @Test
    fun connectPairsWithThePinTheTvShows() {
        connected()
        assertEquals(listOf(8), listener.pairRequests)
        assertTrue(tv.received.containsAll(listOf("shows PIN ${tv.pin}", "registered")))
    }

    @Test
    fun aWrongPinFailsTheConnection() {
        connect(pin = "00000000".takeIf { it != tv.pin } ?: "11111111")
        await(what = "the failure") { listener.failures.isNotEmpty() }
        assertTrue(listener.connected.isEmpty())
    }

    @Test
    fun remoteKeyGoesOverThePointerSocket() {
        connected()
        sdk.postCommand(Command.UP)
        await(what = "the key") { "key UP" in tv.received }
    }

    @Test
    fun volumeIsSetInHundredths() {
        connected()
        sdk.setVolume(Community.VolumeRequest(0.3))
        await(what = "the volume") { "volume 30" in tv.received }
    }

    @Test
    fun textIsTyped() {
        connected()
        sdk.sendText(Community.SendTextRequest("hello"))
        await(what = "the text") { "text hello" in tv.received }
    }

    @Test
    fun openAppLaunchesIt() {
        connected()
        sdk.openApp(Community.TVApp("netflix", "Netflix", ""))
        await(what = "the launch") { "launch netflix" in tv.received }
    }

    @Test
    fun castVideoIsOpenedByTheMediaViewer() {
        connected()
        MediaServer().use { media ->
            sdk.playMedia(Community.PlayMediaRequest(media.url, "video/mp4", "clip", "", false, "", false))
            await(what = "the TV to play the clip") { tv.received.any { it.startsWith("played ${media.url}") } }
            assertTrue("play video/mp4 ${media.url}" in tv.received)
        }
    }
}
