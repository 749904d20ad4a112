package co.garrebex.fluttv.service.samsung

import android.os.Looper
import co.garrebex.fluttv.APP_SERVICE_FILTER
import co.garrebex.fluttv.MediaServer
import co.garrebex.fluttv.StandInTvRule
import co.garrebex.fluttv.await
import co.garrebex.fluttv.community.Command
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.SocketCommand
import co.garrebex.fluttv.mp4
import co.garrebex.fluttv.service.DeviceType
import co.garrebex.fluttv.storage.MLConnectSDKStorage
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.DiscoveryManagerListener
import com.connectsdk.service.command.ServiceCommandError
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.tv.StandInSamsungTv

/**
 * The Samsung path through ConnectSdkImp as the app builds it, against the stand-in Samsung TV:
 * found by discovering all brands, connected over DLNA and the Smart View remote channel.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SamsungTest {
    @get:Rule
    val samsung = StandInTvRule({ StandInSamsungTv(InetSocketAddress("127.0.0.1", 0)) }, { it.ssdpAddress })
    private val tv get() = samsung.tv
    private val sdk get() = samsung.sdk
    private val listener get() = samsung.listener

    @Before
    fun connect() {
        // Discovery covers all brands, so the Samsung entry is picked by its type.
        samsung.discover(DeviceType.ALL, APP_SERVICE_FILTER) { it.deviceType == DeviceType.SAMSUNG }
        // Connected once the TV allows the remote.
        samsung.connect { it in listener.connected && it in listener.allowed }
    }

    @Test
    fun connectKeepsTheTokenTheTvGave() {
        await(what = "the token to be stored") {
            runBlocking { MLConnectSDKStorage.instance.samsungToken.first() } == tv.token
        }
    }

    @Test
    fun installedAppsAreListedWithTheirType() {
        await(what = "the TV's apps") { listener.channels.size == tv.apps.size }
        // Compares id, name and app type, in the TV's order.
        assertEquals(
            tv.apps.map { Triple(it.first, it.second, it.third) },
            listener.channels.map { Triple(it.id, it.name, it.appType) }
        )
    }

    @Test
    fun remoteKeyReachesTheTv() {
        // Goes through the socket command call, not postCommand.
        sdk.postCommandSocket(SocketCommand.KEY_VOLUP)
        await(what = "the key") { "key KEY_VOLUP" in tv.received }
    }

    @Test
    fun openAppLaunchesIt() {
        sdk.openApp(Community.TVApp("3201907018807", "Netflix", "", 2))
        await(what = "the launch") { "launch 3201907018807" in tv.received }
    }

    @Test
    fun castVideoIsPlayedByTheTvsPlayer() {
        MediaServer().use { media ->
            sdk.playMedia(Community.PlayMediaRequest(media.url, "video/*", "clip", "", false, "", false))
            await(what = "the TV to play the clip") { tv.received.any { it.startsWith("played ${media.url}") } }
            assertEquals(1, media.requests.get())
        }
    }

    /**
     * A video/mp4 clip goes to the DLNA renderer instead.
     */
    @Test
    fun castMp4GoesToTheRendererAndIsPausedSoughtAndClosed() {
        MediaServer(mp4(60_000)).use { media ->
            sdk.playMedia(Community.PlayMediaRequest(media.url, "video/mp4", "clip", "", false, "", false))
            await(what = "the renderer to play the clip") { tv.received.any { it.startsWith("dlna played ${media.url}") } }
            await(what = "playing") { listener.playStates.lastOrNull()?.isPlaying == true }

            sdk.postCommand(Command.PLAY_PAUSE)
            await(what = "the pause") { "dlna pause" in tv.received }
            sdk.seek(Community.SeekingInfo(position = 30_000))
            // 30000 ms is sent as the renderer time string 0:00:30.
            await(what = "the seek") { "dlna seek 0:00:30" in tv.received }
            sdk.closeMedia()
            await(what = "the stop") { "dlna stop" in tv.received }
        }
    }

    @Test
    fun aTvThatIsGoneIsNotFoundAgain() {
        // Set from the discovery callback, which may run on another thread, and read by the
        // waiting test.
        val gone = AtomicBoolean()
        val removals = object : DiscoveryManagerListener {
            override fun onDeviceAdded(manager: DiscoveryManager, device: ConnectableDevice) {}
            override fun onDeviceUpdated(manager: DiscoveryManager, device: ConnectableDevice) {}
            override fun onDeviceRemoved(manager: DiscoveryManager, device: ConnectableDevice) { gone.set(true) }
            override fun onDiscoveryFailed(manager: DiscoveryManager, error: ServiceCommandError) {}
        }
        // DiscoveryManager is a single shared instance, so this listener is removed again below.
        DiscoveryManager.getInstance().addListener(removals)
        // Discovering Samsung TVs alone goes through the Samsung repository's own listener.
        val before = listener.found.size
        sdk.discover(Community.DeviceFilter(DeviceType.SAMSUNG.type, APP_SERVICE_FILTER))
        await(what = "the TV found again") { listener.found.drop(before).any { it.deviceType == DeviceType.SAMSUNG } }
        val found = listener.found.toList()
        // The TV stops answering discovery; it is reported gone after three missed searches.
        tv.close()
        // Allows up to a minute for the missed searches that mark the TV gone.
        await(what = "the TV to be gone", timeoutMs = 60_000) { gone.get() }
        DiscoveryManager.getInstance().removeListener(removals)
        // Runs callbacks still queued on the main looper before the list is compared.
        shadowOf(Looper.getMainLooper()).idle()
        // The removal adds and drops nothing from what the app was told it found.
        assertEquals(found, listener.found.toList())
    }
}
