package co.garrebex.fluttv.service.all

import androidx.test.core.app.ApplicationProvider
import co.garrebex.fluttv.APP_SERVICE_FILTER
import co.garrebex.fluttv.ConnectSDKProvider
import co.garrebex.fluttv.RecordingListener
import co.garrebex.fluttv.await
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.service.DeviceType
import co.garrebex.fluttv.showLogs
import java.io.Closeable
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.tv.StandInChromecast
import standin.tv.StandInFireTv
import standin.tv.StandInLgTv
import standin.tv.StandInSamsungTv

/**
 * Discovering all brands at once, with the app's service filter, finds each stand-in TV as its
 * brand.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AllBrandsDiscoveryTest {
    @Test
    fun everyBrandIsFoundAsItself() {
        showLogs()
        val any = InetSocketAddress("127.0.0.1", 0)
        val samsung = StandInSamsungTv(any)
        val fireTv = StandInFireTv(any)
        val lg = StandInLgTv(any)
        val chromecast = StandInChromecast(any)
        val tvs = listOf<Closeable>(samsung, fireTv, lg, chromecast)
        // try/finally closes the TVs and clears the property even when the wait or the assert
        // throws.
        try {
            System.setProperty(
                "fluttv.ssdp.address",
                listOf(samsung.ssdpAddress, fireTv.ssdpAddress, lg.ssdpAddress, chromecast.ssdpAddress).joinToString(",")
            )
            val listener = RecordingListener()
            val sdk = ConnectSDKProvider.provideConnectSDK(ApplicationProvider.getApplicationContext(), null)
            sdk.setManagerListener(listener)
            sdk.discover(Community.DeviceFilter(DeviceType.ALL.type, APP_SERVICE_FILTER))
            val expected = mapOf(
                samsung.friendlyName to DeviceType.SAMSUNG,
                fireTv.friendlyName to DeviceType.FIRETV,
                lg.friendlyName to DeviceType.LG,
                chromecast.friendlyName to DeviceType.CHROMECAST
            )
            // Waits on names only; the brands are checked after all four are present.
            await(what = "every brand") { listener.found.map { it.name }.toSet().containsAll(expected.keys) }
            // associate keeps the last entry for a repeated name, so a name found twice is judged
            // by its last report.
            assertEquals(expected, listener.found.associate { it.name to it.deviceType })
            sdk.stopDiscover()
        } finally {
            tvs.forEach { it.close() }
            System.clearProperty("fluttv.ssdp.address")
        }
    }
}
