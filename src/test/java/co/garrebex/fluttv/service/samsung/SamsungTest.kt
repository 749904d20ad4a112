package co.garrebex.fluttv.service.samsung

import androidx.test.core.app.ApplicationProvider
import co.garrebex.fluttv.APP_SERVICE_FILTER
import co.garrebex.fluttv.ConnectSDK
import co.garrebex.fluttv.ConnectSDKProvider
import co.garrebex.fluttv.MediaServer
import co.garrebex.fluttv.RecordingListener
import co.garrebex.fluttv.await
import co.garrebex.fluttv.awaitValue
import co.garrebex.fluttv.mp4
import co.garrebex.fluttv.showLogs
import co.garrebex.fluttv.community.Command
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.community.SocketCommand
import co.garrebex.fluttv.service.DeviceType
import co.garrebex.fluttv.storage.MLConnectSDKStorage
import java.net.InetSocketAddress
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.tv.StandInSamsungTv

/**
 * The Samsung path through ConnectSdkImp as the app builds it, against the stand-in Samsung TV:
 * found by discovering all brands, connected over DLNA and the Smart View remote channel.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SamsungTest {
    private lateinit var tv: StandInSamsungTv
    private lateinit var sdk: ConnectSDK
    private lateinit var device: Device
    private val listener = RecordingListener()

    @Before
    fun connect() {
        showLogs()
        tv = StandInSamsungTv(InetSocketAddress("127.0.0.1", 0))
        System.setProperty("fluttv.ssdp.address", tv.ssdpAddress)
        sdk = ConnectSDKProvider.provideConnectSDK(ApplicationProvider.getApplicationContext(), null)
        sdk.setManagerListener(listener)
        sdk.discover(Community.DeviceFilter(DeviceType.ALL.type, APP_SERVICE_FILTER))
        device = awaitValue(what = "the Samsung TV") { listener.found.firstOrNull { it.deviceType == DeviceType.SAMSUNG } }
        sdk.connect(device)
        await(what = "the TV to allow the remote") { device in listener.connected && device in listener.allowed }
    }

    @After
    fun close() {
        tv.close()
        System.clearProperty("fluttv.ssdp.address")
        sdk.disconnect(device)
        sdk.stopDiscover()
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
        assertEquals(
            tv.apps.map { Triple(it.first, it.second, it.third) },
            listener.channels.map { Triple(it.id, it.name, it.appType) }
        )
    }

    @Test
    fun remoteKeyReachesTheTv() {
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

    @Test
    fun castMp4GoesToTheRendererAndIsPausedSoughtAndClosed() {
        MediaServer(mp4(60_000)).use { media ->
            sdk.playMedia(Community.PlayMediaRequest(media.url, "video/mp4", "clip", "", false, "", false))
            await(what = "the renderer to play the clip") { tv.received.any { it.startsWith("dlna played ${media.url}") } }
            await(what = "playing") { listener.playStates.lastOrNull()?.isPlaying == true }

            sdk.postCommand(Command.PLAY_PAUSE)
            await(what = "the pause") { "dlna pause" in tv.received }
            sdk.seek(Community.SeekingInfo(position = 30_000))
            await(what = "the seek") { "dlna seek 0:00:30" in tv.received }
            sdk.closeMedia()
            await(what = "the stop") { "dlna stop" in tv.received }
        }
    }
}
