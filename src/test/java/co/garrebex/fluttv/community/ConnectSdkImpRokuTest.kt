package co.garrebex.fluttv.community

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import co.garrebex.fluttv.ConnectSDKProvider
import co.garrebex.fluttv.MediaServer
import co.garrebex.fluttv.RecordingListener
import co.garrebex.fluttv.await
import co.garrebex.fluttv.service.roku.data.MediaRoku
import co.garrebex.fluttv.service.roku.data.MediaRokuType
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.roku.StandInRoku

/**
 * The Roku jobs through ConnectSdkImp as ConnectSDKProvider builds it, against a stand-in Roku on
 * this machine (ECP on 8060 and its ECP-2 session), found over SSDP.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ConnectSdkImpRokuTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var tv: StandInRoku
    private lateinit var sdk: ConnectSdkImp
    private val listener = RecordingListener()
    /**
     * Set once a device is picked, so tearDown can disconnect it; it stays null in any test that
     * fails before that.
     */
    private var device: Device? = null

    @Before
    fun setUp() {
        tv = StandInRoku(InetSocketAddress("127.0.0.1", 0), "Den Roku")
        System.setProperty("fluttv.ssdp.address", "127.0.0.1:${tv.ssdpAddress.port}")
        sdk = ConnectSDKProvider.provideConnectSDK(context, "") as ConnectSdkImp
        sdk.setManagerListener(listener)
    }

    @After
    fun tearDown() {
        device?.let { sdk.disconnect(it) }
        sdk.stopDiscover()
        tv.close()
        System.clearProperty("fluttv.ssdp.address")
    }

    private fun connectedRoku(): Device {
        sdk.discover(Community.DeviceFilter("roku", emptyMap()))
        await("the Roku") { listener.found.isNotEmpty() }
        val found = listener.found.first()
        device = found
        sdk.connect(found)
        await("the connection") { listener.connected.isNotEmpty() }
        await("the ECP-2 session") { "ecp-2 request-events" in tv.received }
        return found
    }

    @Test
    fun connectOpensTheEcpSessionAndTellsWhetherItIsATv() {
        val found = connectedRoku()
        assertEquals("Den Roku", found.name)
        assertEquals("127.0.0.1", listener.connected.first().address)
        assertTrue("ecp-2 authenticate" in tv.received)
        // isTv is reported asynchronously after connecting, so it is awaited; the list must hold
        // exactly one true.
        await("the device info") { listener.isTv == listOf(true) }
    }

    @Test
    fun remoteKeysVolumeAndHeldKeysReachTheTv() {
        connectedRoku()
        sdk.postCommand(Command.UP)
        sdk.postCommand(Command.VOLUME_UP)
        // A held key sends only keydown; the keyup is checked after keyRelease, once the keydown
        // has been seen.
        sdk.keyHold(Command.RIGHT)
        await("the pressed keys") { "keypress Up" in tv.received && "keypress VolumeUp" in tv.received }
        await("the held key") { "keydown Right" in tv.received }
        sdk.keyRelease(Command.RIGHT)
        await("the released key") { "keyup Right" in tv.received }
    }

    @Test
    fun textIsTypedOnTheTv() {
        connectedRoku()
        sdk.sendText(Community.SendTextRequest("hi tv"))
        // typed gathers the characters as they arrive, so the whole string is compared only once
        // all of it is there.
        await("the text") { tv.typed.toString() == "hi tv" }
    }

    @Test
    fun listAppReportsTheChannelsAndOpenAppLaunchesOne() {
        connectedRoku()
        sdk.listApp()
        await("the channels") { listener.channels.size == tv.apps.size }
        assertEquals(tv.apps.values.toList(), listener.channels.map { it.name })

        sdk.openApp(listener.channels.first { it.name == "Hulu" })
        await("the launch") { tv.activeApp == "2285" }
    }

    @Test
    fun netflixYoutubeHuluAndBrowserShortcutsLaunchTheirChannels() {
        connectedRoku()
        sdk.openNetflix(Community.OpenAppRequest("81234"))
        sdk.openYoutube(Community.OpenAppRequest("dQw4w9WgXcQ", 30))
        sdk.openHulu(Community.OpenAppRequest("hulu-1"))
        sdk.openBrowser(Community.OpenAppRequest("https://example.org/"))
        // The four shortcuts are sent without waiting, so the launches are counted first. Each
        // line carries the channel id, the name and the content id; YouTube's start time 30
        // appears as t=30.
        await("four launches") { tv.received.count { it.startsWith("launch ") } == 4 }
        assertTrue("launch 12 Netflix contentId=81234" in tv.received)
        assertTrue("launch 837 YouTube contentId=dQw4w9WgXcQ t=30" in tv.received)
        assertTrue("launch 2285 Hulu contentId=hulu-1" in tv.received)
        assertTrue("launch 195316 Web Browser X contentId=https://example.org/" in tv.received)
    }

    @Test
    fun castMediaShowsItsPlayStateAndIsPausedSoughtAndClosed() {
        connectedRoku()
        MediaServer().use { media ->
            sdk.playMedia(MediaRoku("1", "clip", media.url, MediaRokuType.Video, thumbnail = "", mimeType = "video/mp4"))
            await("the cast") { tv.received.any { it.startsWith("ecp-2 input 15985 v ${media.url}") } }
            await("playing") { listener.playStates.lastOrNull()?.isPlaying == true }
            await("the TV to fetch the media") { tv.received.any { it.startsWith("fetched") } || tv.mediaUrl == media.url }

            sdk.playPauseMedia()
            await("paused") { listener.playStates.last().isPlaying == false && tv.playerState == "pause" }

            sdk.postCommand(Command.SEEK_FORWARD)
            // Seeking forward reaches the TV as a Fwd key press.
            await("the seek") { "keypress Fwd" in tv.received }

            sdk.closeMedia()
            await("the close") { tv.playerState == "close" }
        }
    }

    @Test
    fun castingOnlineMediaOpensTheCastChannelFirst() {
        connectedRoku()
        MediaServer().use { media ->
            sdk.playMedia(MediaRoku("2", "stream", media.url, MediaRokuType.OnlineMedia))
            await("the channel and the cast") { tv.received.any { it.startsWith("ecp-2 input 15985 c ${media.url}") } }
            assertEquals("570218", tv.activeApp)
            // The index comparison proves that channel 570218 was launched before any ECP-2 input
            // was sent.
            assertTrue(tv.received.indexOfFirst { it.startsWith("launch 570218") } <
                tv.received.indexOfFirst { it.startsWith("ecp-2 input") })
        }
    }

    @Test
    fun aTvThatStopsAnsweringIsTriedAgainAfterAPause() {
        sdk.discover(Community.DeviceFilter("roku", emptyMap()))
        await("the Roku") { listener.found.isNotEmpty() }
        tv.close()
        // Something at the Roku's address that takes each connection and drops it at once.
        val connections = AtomicInteger()
        ServerSocket().use { server ->
            server.reuseAddress = true
            server.bind(InetSocketAddress(StandInRoku.HOST, StandInRoku.PORT))
            thread(isDaemon = true) {
                // runCatching keeps the loop alive when accept throws as the socket closes; the
                // loop ends once isClosed turns true.
                while (!server.isClosed) runCatching { server.accept().close(); connections.incrementAndGet() }
            }
            device = listener.found.first()
            sdk.connect(device!!)
            // A fixed sleep is used, not an await, because the check is on how few attempts happen
            // in a set time.
            Thread.sleep(2000)
        }
        // Ten or more dropped connections within two seconds would mean the SDK retried without
        // pausing.
        assertTrue("${connections.get()} connections in 2 s", connections.get() < 10)
    }
}
