package co.garrebex.fluttv.community

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import co.garrebex.fluttv.ConnectSDKProvider
import co.garrebex.fluttv.MediaServer
import co.garrebex.fluttv.RecordingListener
import co.garrebex.fluttv.await
import co.garrebex.fluttv.castLog
import co.garrebex.fluttv.mp4
import co.garrebex.fluttv.storage.MLConnectSDKStorage
import com.connectsdk.discovery.DiscoveryManager
import java.net.InetSocketAddress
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
import standin.vizio.StandInVizio

/**
 * The Vizio jobs through ConnectSdkImp as ConnectSDKProvider builds it, against a stand-in Vizio
 * on this machine: SmartCast over HTTPS on 7345 for pairing, keys and apps, and its Cast side
 * (found over SSDP as a DIAL server) for media.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ConnectSdkImpVizioTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var tv: StandInVizio
    private lateinit var sdk: ConnectSdkImp
    /**
     * JUnit builds a new instance for each test, so the recorded lists start empty every time.
     */
    private val listener = RecordingListener()

    // The filter the app's discovery gives.
    private val filter = Community.DeviceFilter(
        "vizio",
        mapOf("DIALService" to "SSDPDiscoveryProvider", "CastService" to "CastDiscoveryProvider")
    )

    @Before
    fun setUp() {
        tv = StandInVizio(InetSocketAddress("127.0.0.1", 0), PIN, "Kitchen VIZIO")
        System.setProperty("fluttv.ssdp.address", "127.0.0.1:${tv.ssdpAddress.port}")
        // The cast fails with a ClassCastException if the provider returns another implementation.
        sdk = ConnectSDKProvider.provideConnectSDK(context, "") as ConnectSdkImp
        sdk.setManagerListener(listener)
        // With an empty token, connect asks for a PIN instead of probing a stored one; runBlocking
        // is needed because the setter suspends.
        runBlocking { MLConnectSDKStorage.instance.setVizioToken("") }
    }

    @After
    fun tearDown() {
        sdk.stopDiscover()
        tv.close()
        System.clearProperty("fluttv.ssdp.address")
    }

    /**
     * Takes the flow's first value, which is the token currently stored.
     */
    private fun storedToken() = runBlocking { MLConnectSDKStorage.instance.vizioToken.first() }

    /** The Vizio as discovery reports it, once its Cast side is known too. */
    private fun discoverVizio(): Device {
        // Reports the DIAL side as soon as it is found, but also waits until DiscoveryManager
        // holds the Cast service, because media calls go through that side.
        sdk.discover(filter)
        await("the Vizio") { listener.found.isNotEmpty() }
        await("its Cast side") {
            DiscoveryManager.getInstance().allDevices.values.any { getServiceClass(it) == "CastService" }
        }
        return listener.found.first()
    }

    /**
     * Returns once the TV allows the connection, not once the Cast side connects; tests that cast
     * wait for that themselves.
     */
    private fun pairedVizio(): Device {
        val device = discoverVizio()
        sdk.connect(device)
        await("the pairing request") { listener.pairRequests.isNotEmpty() }
        sdk.sendPairKey(Community.PairKeyRequest(PIN))
        await("the TV to allow the connection") { listener.allowed.isNotEmpty() }
        return device
    }

    @Test
    fun pairingWithThePinAllowsTheConnectionAndTheTokenServesTheNextOne() {
        val device = discoverVizio()
        assertEquals("Kitchen VIZIO", device.name)
        sdk.connect(device)
        await("the pairing request") { listener.pairRequests.isNotEmpty() }
        assertEquals(4, listener.pairRequests.first())

        sdk.sendPairKey(Community.PairKeyRequest(PIN))
        await("the TV to allow the connection") { listener.allowed.isNotEmpty() }
        // The token the TV issued during pairing is the one that is now stored.
        assertTrue(storedToken() in tv.tokens)
        await("the Cast side to connect") { listener.connected.isNotEmpty() }

        // The stored token is probed with a volume up, undone by a volume down; no new pairing.
        sdk.connect(device)
        await("a second allowed connection") { listener.allowed.size == 2 }
        assertEquals(1, listener.pairRequests.size)
        await("the probe") { "key VOL_DOWN KEYPRESS" in tv.received }
        assertEquals(20, tv.volume)
    }

    @Test
    fun aWrongPinIsRefusedAndTheRightOneStillPairs() {
        val device = discoverVizio()
        sdk.connect(device)
        await("the pairing request") { listener.pairRequests.isNotEmpty() }

        sdk.sendPairKey(Community.PairKeyRequest("0000"))
        // A wrong PIN reports "Wrong PIN", allows nothing and stores nothing. The same pairing
        // then accepts the right PIN without a new connect.
        await("the refusal") { listener.errors.isNotEmpty() }
        assertEquals("Wrong PIN", listener.errors.first())
        assertTrue(listener.allowed.isEmpty())
        assertEquals("", storedToken())

        sdk.sendPairKey(Community.PairKeyRequest(PIN))
        await("the TV to allow the connection") { listener.allowed.isNotEmpty() }
        assertEquals(device.address, listener.allowed.first().address)
    }

    @Test
    fun aTokenTheTvRefusesIsClearedAndPairingStartsAgain() {
        runBlocking { MLConnectSDKStorage.instance.setVizioToken("Zstale") }
        sdk.connect(discoverVizio())
        await("a pairing request") { listener.pairRequests.isNotEmpty() }
        assertTrue(tv.received.any { it.startsWith("/key_command refused") })
        assertEquals("", storedToken())
        assertTrue(listener.allowed.isEmpty())
    }

    @Test
    fun remoteKeysAndVolumeReachTheTv() {
        pairedVizio()
        sdk.postCommand(Command.UP)
        sdk.postCommand(Command.VOLUME_UP)
        sdk.postCommand(Command.VOLUME_UP)
        sdk.postCommand(Command.VOLUME_DOWN)
        sdk.postCommand(Command.KEY_WIDE)
        // Five key commands in all: UP, two VOLUME_UP, VOLUME_DOWN and KEY_WIDE.
        await("the keys") { tv.received.count { it.startsWith("key ") } == 5 }
        assertTrue("key UP KEYPRESS" in tv.received)
        // The picture size key (codeset 6, code 2), not the input key.
        assertTrue("key 6/2 KEYPRESS" in tv.received)
        // This test pairs fresh, so there is no probe; starting at 20, up, up, down gives 20+1+1-1
        // = 21.
        assertEquals(21, tv.volume)
    }

    @Test
    fun closingWithNoMediaGoesHome() {
        pairedVizio()
        // With nothing playing, closing sends the Home key.
        sdk.closeMedia()
        await("the Home key") { "key HOME KEYPRESS" in tv.received }
    }

    @Test
    fun listAppGivesTheKnownAppsAndOpenAppOrAHotkeyLaunchesOne() {
        pairedVizio()
        sdk.listApp()
        // The SDK lists exactly six apps for this TV.
        await("the apps") { listener.channels.size == 6 }
        val netflix = listener.channels.first { it.name == "Netflix" }

        sdk.openApp(netflix)
        // Opening the app and pressing its hotkey each reach the TV as a launch command.
        await("the launch") { "launch 1/3" in tv.received }
        sdk.postCommand(Command.KEY_HULU)
        await("the hotkey launch") { "launch 3/2" in tv.received }
    }

    @Test
    fun castMediaShowsItsPlayStateAndIsPausedSoughtAndClosed() {
        pairedVizio()
        await("the Cast side to connect") { listener.connected.isNotEmpty() }
        MediaServer(mp4(60_000)).use { media ->
            sdk.playMedia(
                Community.PlayMediaRequest(
                    url = media.url, mimeType = "video/mp4", title = "clip", icon = "", loop = false,
                    description = "a clip", inPlaylist = false
                )
            )
            // Playing once the TV has the clip and knows its length, which a seek needs
            await("playing") { "playing for 60000 ms" in castLog() && listener.playStates.last().isPlaying == true }

            sdk.playPauseMedia()
            await("paused") { listener.playStates.last().isPlaying == false }
            // Snapshot of the state count, so the close can be told apart from the earlier pause
            // state.
            val paused = listener.playStates.size

            sdk.seek(Community.SeekingInfo(position = 30_000))
            await("the seek") { "seek to 30000 ms" in castLog() }

            sdk.closeMedia()
            await("the close") { listener.playStates.size > paused }
            // Closing reports a new state that is neither playing nor finished.
            assertEquals(Community.StateInfo(isPlaying = false, isFinish = false), listener.playStates.last())
        }
    }

    private companion object {
        const val PIN = "1234"
    }
}
