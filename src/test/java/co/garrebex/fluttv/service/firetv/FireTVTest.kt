package co.garrebex.fluttv.service.firetv

import android.content.Context
import androidx.test.core.app.ApplicationProvider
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
import standin.tv.StandInFireTv

/**
 * The Fire TV path through ConnectSdkImp as the app builds it, against the stand-in Fire TV: found
 * as a Fire TV and as a DIAL server, connected over ADB first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FireTVTest {
    @get:Rule
    val fireTv = StandInTvRule({ StandInFireTv(InetSocketAddress("127.0.0.1", 0)) }, { it.ssdpAddress })
    private val tv get() = fireTv.tv
    private val sdk get() = fireTv.sdk
    private val device get() = fireTv.device
    private val listener get() = fireTv.listener
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun discover() {
        // The same TV also shows up as a DIAL server, so the predicate picks the Fire TV service
        // entry.
        fireTv.discover(
            DeviceType.FIRETV,
            mapOf("FireTVService" to "FireTVDiscoveryProvider", "DIALService" to "SSDPDiscoveryProvider")
        ) { it.deviceType == DeviceType.FIRETV && it.serviceClass == "FireTVService" }
        // The app makes its ADB key on a thread of its own when it starts; a user takes longer.
        await(what = "the app's ADB key") { AdbUtils.readCryptoConfig(context.filesDir) != null }
    }

    private fun connect() = fireTv.connect()

    @Test
    fun connectGoesThroughAdbWithTheAppsKey() {
        connect()
        assertTrue(tv.received.first(), tv.received.first().startsWith("accepted the key"))
    }

    @Test
    fun connectFailsWhenTheTvRefusesAdb() {
        tv.close()
        sdk.connect(device)
        await(what = "the failure") { listener.failures.isNotEmpty() }
        assertTrue(listener.connected.isEmpty())
    }

    @Test
    fun connectFailsForAFireTvThatDiscoveryDoesNotKnow() {
        // Only the name changes, and discovery knows no Fire TV by that name.
        sdk.connect(device.copy(name = "Den Fire TV"))
        await(what = "the failure") { "Connection failed" in listener.failures }
        assertTrue(listener.connected.isEmpty())
    }

    @Test
    fun remoteKeyIsAnAndroidKeyEvent() {
        connect()
        sdk.postCommand(Command.UP)
        // 19 is Android's KEYCODE_DPAD_UP, so the UP command arrives as that key event.
        await(what = "the key") { "key 19" in tv.received }
    }

    @Test
    fun textKeepsItsQuotes() {
        connect()
        sdk.sendText(Community.SendTextRequest("it's on"))
        // The apostrophe must reach the TV as typed.
        await(what = "the text") { "text it's on" in tv.received }
    }

    @Test
    fun installedAppsAreListedByPackage() {
        connect()
        sdk.listApp()
        await(what = "the apps") { listener.channels.size == tv.packages.size }
        // The app ids must match the package list in the same order.
        assertEquals(tv.packages, listener.channels.map { it.id })
    }

    @Test
    fun openAppLaunchesThePackage() {
        connect()
        sdk.openApp(Community.TVApp("com.netflix.ninja", "ninja", ""))
        await(what = "the launch") { "launch com.netflix.ninja" in tv.received }
    }
}
