/*
 * Yields a CastApi built by AppModule.INSTANCE.provideCastService from an Android Context and a
 * ConnectSDKUseCase. get() resolves both providers in that order and forwards them to the static
 * provideCastService. That method rejects a null module result through Dagger's Preconditions
 * check with a NullPointerException, so injection sites never receive null.
 */
package co.garrebex.remote.sony.di;

import android.content.Context;

import dagger.internal.Preconditions;

import co.garrebex.remote.sony.cast.CastApi;
import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppModule_ProvideCastServiceFactory implements Factory<CastApi> {
  private final Provider<Context> contextProvider;

  private final Provider<ConnectSDKUseCase> connectSDKUseCaseProvider;

  public AppModule_ProvideCastServiceFactory(Provider<Context> contextProvider,
      Provider<ConnectSDKUseCase> connectSDKUseCaseProvider) {
    this.contextProvider = contextProvider;
    this.connectSDKUseCaseProvider = connectSDKUseCaseProvider;
  }

  @Override
  public CastApi get() {
    // This factory does no caching: every get() asks both providers again and calls the module
    // method anew.
    return provideCastService(contextProvider.get(), connectSDKUseCaseProvider.get());
  }

  public static AppModule_ProvideCastServiceFactory create(Provider<Context> contextProvider,
      Provider<ConnectSDKUseCase> connectSDKUseCaseProvider) {
    return new AppModule_ProvideCastServiceFactory(contextProvider, connectSDKUseCaseProvider);
  }

  public static CastApi provideCastService(Context context, ConnectSDKUseCase connectSDKUseCase) {
    CastApi castApi = AppModule.INSTANCE.provideCastService(context, connectSDKUseCase);
    Preconditions.checkNotNullFromProvides(castApi);
    return castApi;
  }
}
