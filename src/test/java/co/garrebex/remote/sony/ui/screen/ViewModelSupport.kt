package co.garrebex.remote.sony.ui.screen

import android.content.Context
import android.os.Looper
import co.garrebex.remote.sony.data.repository.ConnectSDKRepositoryImp_Factory
import co.garrebex.remote.sony.di.AppModule_ProvideConnectApiFactory
import co.garrebex.remote.sony.di.AppModule_ProvideConnectSDKRepositoryFactory
import co.garrebex.remote.sony.di.AppModule_ProviderConnectSDKFactory
import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase
import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase_Factory
import dagger.internal.DoubleCheck
import javax.inject.Provider
import org.robolectric.Shadows.shadowOf

/** ConnectSDKUseCase as the app's component builds it, each binding a singleton. */
fun appUseCase(context: Context): ConnectSDKUseCase {
    val contextProvider = Provider { context }
    val api = DoubleCheck.provider(AppModule_ProvideConnectApiFactory.create(
        DoubleCheck.provider(AppModule_ProviderConnectSDKFactory.create(contextProvider)), contextProvider
    ))
    return ConnectSDKUseCase_Factory.create(
        AppModule_ProvideConnectSDKRepositoryFactory.create(ConnectSDKRepositoryImp_Factory.create(api))
    ).get()
}

/** Runs the main looper (where view models apply their events) until the condition holds. */
fun await(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        Thread.sleep(20)
    }
}
