package co.garrebex.remote.sony.start

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import co.garrebex.remote.sony.activity.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Wi-Fi lost, from the start: with no Wi-Fi (as Robolectric's connectivity service reports it)
 * splash and home send the user to the connect-Wi-Fi screen, which closes once Wi-Fi is back and
 * the app has loaded again.
 */
@RunWith(RobolectricTestRunner::class)
class WifiLostTest {
    private val app = createAndroidComposeRule<MainActivity>()
    private val connectivity = ApplicationProvider.getApplicationContext<android.content.Context>()
        .getSystemService(ConnectivityManager::class.java)!!
    private lateinit var wifi: Network

    /** Before launch: the phone's Wi-Fi network is there but carries no Wi-Fi. */
    private val noWifi = object : ExternalResource() {
        override fun before() {
            wifi = connectivity.allNetworks.first {
                connectivity.getNetworkCapabilities(it)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
            }
            wifiLost()
        }
    }

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(returningUser()).around(noWifi).around(app)

    private fun wifiLost() = shadowOf(connectivity).setNetworkCapabilities(wifi, ShadowNetworkCapabilities.newInstance())

    /** Wi-Fi back, with the capabilities a Wi-Fi network with internet has. */
    private fun wifiBack() {
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        for (capability in listOf(
            NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED,
            NetworkCapabilities.NET_CAPABILITY_TRUSTED, NetworkCapabilities.NET_CAPABILITY_NOT_VPN,
            NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED, NetworkCapabilities.NET_CAPABILITY_VALIDATED
        )) shadowOf(capabilities).addCapability(capability)
        shadowOf(connectivity).setNetworkCapabilities(wifi, capabilities)
    }

    private fun waitGone(text: String) = app.settleUntil("\"$text\" gone") { !app.shows(text) }

    @Test
    fun splashAndHomeSendTheUserToConnectWifiUntilItIsBack() {
        app.waitFor("Your Wi-Fi is disconnected")
        wifiBack()
        waitGone("Your Wi-Fi is disconnected")
        app.waitFor("ic_close")
        app.tap("ic_close")
        app.waitFor("Connect to TV")

        wifiLost()
        app.waitFor("Your Wi-Fi is disconnected")
        wifiBack()
        waitGone("Your Wi-Fi is disconnected")
        app.waitFor("Connect to TV")
    }
}
