package co.garrebex.fluttv.service.chromecast

import androidx.test.core.app.ApplicationProvider
import co.garrebex.fluttv.ConnectSDK
import co.garrebex.fluttv.ConnectSDKProvider
import co.garrebex.fluttv.MediaServer
import co.garrebex.fluttv.RecordingListener
import co.garrebex.fluttv.await
import co.garrebex.fluttv.awaitValue
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.service.DeviceType
import co.garrebex.fluttv.showLogs
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.tv.StandInChromecast

/**
 * The Chromecast path through ConnectSdkImp as the app builds it: found over DIAL, connected and
 * cast to through Connect SDK's Cast service stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChromeCastTest {
    private lateinit var chromecast: StandInChromecast
    private lateinit var sdk: ConnectSDK
    private lateinit var device: Device
    private val listener = RecordingListener()

    @Before
    fun connect() {
        showLogs()
        chromecast = StandInChromecast(InetSocketAddress("127.0.0.1", 0))
        System.setProperty("fluttv.ssdp.address", chromecast.ssdpAddress)
        sdk = ConnectSDKProvider.provideConnectSDK(ApplicationProvider.getApplicationContext(), null)
        sdk.setManagerListener(listener)
        sdk.discover(Community.DeviceFilter(DeviceType.CHROMECAST.type, mapOf("CastService" to "CastDiscoveryProvider")))
        device = awaitValue(what = "the Chromecast") { listener.found.firstOrNull { it.deviceType == DeviceType.CHROMECAST } }
        sdk.connect(device)
        await(what = "the connection") { device in listener.connected }
    }

    @After
    fun close() {
        chromecast.close()
        System.clearProperty("fluttv.ssdp.address")
        sdk.disconnect(device)
        sdk.stopDiscover()
    }

    @Test
    fun castVideoIsFetchedByTheCastService() {
        MediaServer().use { media ->
            sdk.playMedia(Community.PlayMediaRequest(media.url, "video/mp4", "clip", "", false, "", false))
            await(what = "the clip to be fetched") { media.requests.get() == 1 }
        }
    }
}
