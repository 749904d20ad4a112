package co.garrebex.fluttv.service.chromecast

import co.garrebex.fluttv.MediaServer
import co.garrebex.fluttv.StandInTvRule
import co.garrebex.fluttv.await
import co.garrebex.fluttv.castLog
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.service.DeviceType
import java.net.InetSocketAddress
import org.junit.Before
import org.junit.Rule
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
    @get:Rule
    val chromecast = StandInTvRule({ StandInChromecast(InetSocketAddress("127.0.0.1", 0)) }, { it.ssdpAddress })
    /**
     * A getter, so every use reads the rule's current SDK.
     */
    private val sdk get() = chromecast.sdk

    @Before
    fun connect() {
        chromecast.discover(DeviceType.CHROMECAST, mapOf("CastService" to "CastDiscoveryProvider"))
        chromecast.connect()
    }

    @Test
    fun castVideoIsFetchedByTheCastService() {
        MediaServer().use { media ->
            sdk.playMedia(Community.PlayMediaRequest(media.url, "video/mp4", "clip", "", false, "", false))
            await(what = "the Cast service to play the clip") {
                "played video/mp4 ${media.url}: 32768 bytes arrived" in castLog()
            }
        }
    }

    @Test
    fun connectingToAnAddressDiscoveryDoesNotKnowFails() {
        // Same device but another loopback address, one discovery never reported, so connect must
        // fail.
        sdk.connect(chromecast.device.copy(address = "127.0.0.2"))
        await(what = "the failure") { "Connection failed" in chromecast.listener.failures }
    }
}
