/*
 * Drives ConnectSDKUseCase against a StandInSonyTv started on a free local port for each test. The
 * use case's flows are watched through latest(), which collects on an unconfined scope and returns
 * a getter for the last value. await polls such getters for up to 10 seconds. Each test discovers
 * the TV and connects until the TV asks for its key. It then sends PSK or a wrong key and watches
 * the allowed device, the errors, the channels or the keys the TV received. Every test must call
 * useCase(), since stopTv uses the field.
 */
package co.garrebex.remote.sony.connectmanager

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import co.garrebex.fluttv.community.Command
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.forgetTvSettings
import co.garrebex.fluttv.pointAppAt
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.data.repository.ConnectSDKRepositoryImp_Factory
import co.garrebex.remote.sony.di.AppModule_ProvideConnectApiFactory
import co.garrebex.remote.sony.di.AppModule_ProvideConnectSDKRepositoryFactory
import co.garrebex.remote.sony.di.AppModule_ProviderConnectSDKFactory
import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase
import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase_Factory
import dagger.internal.DoubleCheck
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.sony.StandInSonyTv

/**
 * The app's TV chain as its component wires it (ConnectSDKUseCase, repository, ConnectSDKService,
 * the TV library), against a stand-in Sony TV on this machine.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ConnectSDKServiceTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Unconfined, so the collectors started by latest() begin at once in the calling thread;
     * stopTv cancels it.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private lateinit var tv: StandInSonyTv
    private lateinit var useCase: ConnectSDKUseCase

    @Before
    fun startTv() {
        // Port 0 lets the system pick a free port; stopTv undoes pointAppAt with forgetTvSettings.
        tv = StandInSonyTv(InetSocketAddress("127.0.0.1", 0), PSK)
        pointAppAt(tv)
    }

    @After
    fun stopTv() {
        // Cancelling the scope first stops the latest() collectors before discovery stops and the
        // TV closes. useCase is lateinit, so a test that never called useCase() throws here.
        scope.cancel()
        useCase.stopDiscover()
        tv.close()
        forgetTvSettings()
    }

    /**
     * Starts collecting at once and returns a reader of the last value seen, null until the flow
     * emits. It is set up before the call that makes the flow emit, so that emission is not
     * missed.
     */
    private fun <T> Flow<T>.latest(): () -> T? {
        var value: T? = null
        scope.launch { collect { value = it } }
        return { value }
    }

    /**
     * Waits up to 10,000 ms for condition; what describes what is awaited.
     */
    private fun await(what: String, condition: () -> Boolean) = co.garrebex.fluttv.await(what, 10_000, condition)

    /** ConnectSDKUseCase as the app's component builds it, each binding a singleton. */
    private fun useCase(): ConnectSDKUseCase {
        val contextProvider = Provider { context }
        // DoubleCheck makes the SDK and API providers return one instance each.
        val api = DoubleCheck.provider(AppModule_ProvideConnectApiFactory.create(
            DoubleCheck.provider(AppModule_ProviderConnectSDKFactory.create(contextProvider)), contextProvider
        ))
        // Kept in the field as well, so stopTv can stop discovery on it.
        useCase = ConnectSDKUseCase_Factory.create(
            AppModule_ProvideConnectSDKRepositoryFactory.create(ConnectSDKRepositoryImp_Factory.create(api))
        ).get()
        return useCase
    }

    /** Discovers the TV and connects to it, up to the TV asking for its key. */
    private fun connect(useCase: ConnectSDKUseCase): Device {
        // Both collectors start before discover, so neither the device list nor the key request is
        // missed.
        val found = useCase.deviceFound.latest()
        val pairCode = useCase.pairRequire().latest()
        useCase.discover()
        await("the TV") { !found().isNullOrEmpty() }
        // The first device found is used.
        val device = found()!!.first()
        useCase.connectDevice(device)
        // The TV counts as asking for its key once the pair-code flow gives a number above 0; null
        // counts as 0.
        await("the TV to ask for its key") { (pairCode() ?: 0) > 0 }
        return device
    }

    @Test
    fun discoversConnectsWithTheKeyAndSendsAKey() {
        val useCase = useCase()
        val allowed = useCase.isAllowConnect.latest()
        val device = connect(useCase)

        // The right key, PSK, makes isAllowConnect emit the device at the TV's address.
        useCase.sendPaidCode(PSK)
        await("the TV to allow the connection") { allowed() != null }
        assertEquals(device.address, allowed()!!.address)

        useCase.postCommand(Command.VOLUME_UP)
        await("the key") { tv.received.any { it.startsWith("key VolumeUp") } }
        // One VOLUME_UP is expected to leave the TV at volume 21.
        assertEquals(21, tv.volume)
    }

    @Test
    fun aWrongKeyIsReportedAsAWrongCodeAndTheKeyIsAskedForAgain() {
        val useCase = useCase()
        val allowed = useCase.isAllowConnect.latest()
        val pairCode = useCase.pairRequire().latest()
        val errors = CopyOnWriteArrayList<String>()
        useCase.connectionError { errors.add(it) }
        connect(useCase)

        // A wrong key must bring the wrong-code string through connectionError and a new key
        // request, while allowed stays null.
        useCase.sendPaidCode("9999")
        await("the wrong-code message") { context.getString(R.string.enter_the_wrong_code) in errors }
        await("the TV to ask again") { (pairCode() ?: 0) > 0 }
        assertNull(allowed())
    }

    @Test
    fun anotherTvAtTheAddressListsItsOwnAppsNotThoseOfTheTvBefore() {
        val useCase = useCase()
        val allowed = useCase.isAllowConnect.latest()
        val channels = useCase.channel.latest()
        val device = connect(useCase)
        useCase.sendPaidCode(PSK)
        // Waits until the channel list is as long as the first TV's app list, so the switch starts
        // from a known list.
        await("the first TV's apps") { channels()?.size == tv.apps.size }

        // A second TV on another port. Setting fluttv.sony.port to its HTTP port before
        // reconnecting the same device sends the connection to it.
        StandInSonyTv(InetSocketAddress("127.0.0.1", 0), PSK, "Another Sony").use { other ->
            System.setProperty("fluttv.sony.port", other.httpPort.toString())
            useCase.connectDevice(device)
            await("the other TV to allow the connection") { "power on" in other.received && allowed() != null }
            // Counts the channels whose icon URL holds the other TV's port, as ":port/", until the
            // count equals its number of apps.
            await("its apps") { channels().orEmpty().count { ":${other.httpPort}/" in it.iconURL } == other.apps.size }
            // distinct() folds repeated icon URLs; the result must equal the other TV's icons
            // exactly and in order, so none of the first TV's apps may remain.
            assertEquals(
                other.apps.map { "http://127.0.0.1:${other.httpPort}/icons/${it.third}.png" },
                channels()!!.map { it.iconURL }.distinct()
            )
        }
    }

    private companion object {
        /**
         * The key both TVs are made with, which sendPaidCode must send for the connection to be
         * allowed.
         */
        const val PSK = "5123"
    }
}
