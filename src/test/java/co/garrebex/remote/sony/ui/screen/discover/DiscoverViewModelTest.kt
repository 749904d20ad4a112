/*
 * Runs DiscoverViewModel against a StandInSonyTv on the loopback address and checks pairing: the
 * TV appears in the list, asks for a PIN, rejects a wrong one and then accepts the right one.
 * startTv points the app at the TV before each test; stopTv stops discovery, closes the TV and
 * forgets the TV settings, so no test inherits a pairing.
 */
package co.garrebex.remote.sony.ui.screen.discover

import co.garrebex.fluttv.await

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import co.garrebex.fluttv.forgetTvSettings
import co.garrebex.fluttv.pointAppAt
import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase
import co.garrebex.remote.sony.ui.screen.appUseCase
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.sony.StandInSonyTv

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DiscoverViewModelTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var tv: StandInSonyTv
    private lateinit var useCase: ConnectSDKUseCase

    @Before
    fun startTv() {
        // Port 0 lets the system pick a free port; PSK is the PIN this TV accepts.
        tv = StandInSonyTv(InetSocketAddress("127.0.0.1", 0), PSK)
        pointAppAt(tv)
    }

    @After
    fun stopTv() {
        // Stops the discovery the use case started, then closes the TV and clears the stored TV
        // settings.
        useCase.stopDiscover()
        tv.close()
        forgetTvSettings()
    }

    @Test
    fun aWrongPinShowsThePinErrorNotTheErrorDialogAndTheRightPinThenConnects() {
        // Kept in a field so stopTv can stop its discovery after the test.
        useCase = appUseCase(context)
        val model = DiscoverViewModel_Factory.newInstance(useCase)
        await(what = "the TV in the list") { model.viewState.value.sonyDevices.isNotEmpty() }
        val device = model.viewState.value.sonyDevices.first()
        model.postAction(DiscoverAction.ActionConnectDevice(device))
        await(what = "the PIN prompt") { model.viewState.value.isPairRequire }

        // "9999" differs from PSK "5123", so the TV rejects it.
        model.postAction(DiscoverAction.ActionSendPairCode("9999"))
        await(what = "the PIN error") { model.viewState.value.pairCodeError }
        // A wrong PIN shows only as the PIN error: the typed code is cleared to "", with no error
        // dialog and no connection.
        with(model.viewState.value) {
            assertEquals("", inputPairCode)
            assertFalse(isErrorDialog)
            assertFalse(isConnectSuccess)
        }

        // The TV prompts again after the failure, so the right PIN is sent only once isPairRequire
        // is back.
        await(what = "the TV to ask again") { model.viewState.value.isPairRequire }
        model.postAction(DiscoverAction.ActionSendPairCode(PSK))
        await(what = "the connection") { model.viewState.value.isConnectSuccess }
        assertFalse(model.viewState.value.pairCodeError)
        // The connected device is the one picked from the list, matched by address.
        assertEquals(device.address, model.viewState.value.deviceCurrent?.address)
    }

    private companion object {
        const val PSK = "5123"
    }
}
