/*
 * Builds the app's ConnectSDKUseCase by hand for view-model tests, using the generated Dagger
 * factories in a fixed chain: a context provider feeds the SDK provider, that feeds the API
 * provider, and the API goes into the repository and then the use case.
 */
package co.garrebex.remote.sony.ui.screen

import android.content.Context
import co.garrebex.remote.sony.data.repository.ConnectSDKRepositoryImp_Factory
import co.garrebex.remote.sony.di.AppModule_ProvideConnectApiFactory
import co.garrebex.remote.sony.di.AppModule_ProvideConnectSDKRepositoryFactory
import co.garrebex.remote.sony.di.AppModule_ProviderConnectSDKFactory
import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase
import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase_Factory
import dagger.internal.DoubleCheck
import javax.inject.Provider

/** ConnectSDKUseCase as the app's component builds it, each binding a singleton. */
fun appUseCase(context: Context): ConnectSDKUseCase {
    val contextProvider = Provider { context }
    // DoubleCheck keeps one SDK and one API instance and returns them on every later get, as the
    // component's singletons do.
    val api = DoubleCheck.provider(AppModule_ProvideConnectApiFactory.create(
        DoubleCheck.provider(AppModule_ProviderConnectSDKFactory.create(contextProvider)), contextProvider
    ))
    // The repository factory is not wrapped, but it is asked for only once, by this single get()
    // of the use-case factory.
    return ConnectSDKUseCase_Factory.create(
        AppModule_ProvideConnectSDKRepositoryFactory.create(ConnectSDKRepositoryImp_Factory.create(api))
    ).get()
}
