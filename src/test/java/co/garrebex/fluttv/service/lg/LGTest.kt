package co.garrebex.fluttv.service.lg

import co.garrebex.fluttv.MediaServer
import co.garrebex.fluttv.StandInTvRule
import co.garrebex.fluttv.await
import co.garrebex.fluttv.community.Command
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.service.DeviceType
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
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
    @get:Rule
    val lg = StandInTvRule({ StandInLgTv(InetSocketAddress("127.0.0.1", 0)) }, { it.ssdpAddress })
    private val tv get() = lg.tv
    private val sdk get() = lg.sdk
    private val device get() = lg.device
    private val listener get() = lg.listener

    @Before
    fun discover() = lg.discover(DeviceType.LG, emptyMap())

    /** Connects with the PIN the TV shows when it asks for it. */
    private fun connect(pin: String = tv.pin) {
        sdk.connect(device)
        // The PIN is sent only after the TV has asked for it.
        await(what = "the PIN request") { listener.pairRequests.isNotEmpty() }
        sdk.sendPairKey(Community.PairKeyRequest(pin))
    }

    private fun connected() {
        connect()
        await(what = "the connection") { device in listener.connected }
    }

    @Test
    fun connectPairsWithThePinTheTvShows() {
        connected()
        // Exactly one pairing request, with the value 8.
        assertEquals(listOf(8), listener.pairRequests)
        assertTrue(tv.received.containsAll(listOf("shows PIN ${tv.pin}", "registered")))
    }

    @Test
    fun aWrongPinFailsTheConnection() {
        // Picks an eight-digit PIN that is not the TV's: if the TV shows 00000000, the test sends
        // 11111111.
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
        // The fraction is sent as hundredths: 0.3 becomes 30.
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
            // The play request carries the MIME type and URL the app gave.
            assertTrue("play video/mp4 ${media.url}" in tv.received)
        }
    }
}
