package co.garrebex.remote.sony.di;

import android.content.Context;

import ce.g_2;

import co.garrebex.remote.sony.cast.CastApi;
import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase;

import fl.a_2;

/**
 * Factory for CastApi. It depends on ConnectSDKUseCase, so that binding is resolved before the
 * cast service is built.
 */
public final class AppModule_ProvideCastServiceFactory implements a_2 {
  private final a_2<Context> contextProvider;

  private final a_2<ConnectSDKUseCase> connectSDKUseCaseProvider;

  public AppModule_ProvideCastServiceFactory(a_2<Context> contextProvider,
      a_2<ConnectSDKUseCase> connectSDKUseCaseProvider) {
    this.contextProvider = contextProvider;
    this.connectSDKUseCaseProvider = connectSDKUseCaseProvider;
  }

  @Override
  public CastApi get() {
    // Both providers are queried on every get call, the context first and then the use case.
    // Nothing is cached in this class.
    return provideCastService(contextProvider.get(), connectSDKUseCaseProvider.get());
  }

  public static AppModule_ProvideCastServiceFactory create(a_2<Context> contextProvider,
      a_2<ConnectSDKUseCase> connectSDKUseCaseProvider) {
    return new AppModule_ProvideCastServiceFactory(contextProvider, connectSDKUseCaseProvider);
  }

  /**
   * Static entry point, so a caller already holding both dependencies can build a CastApi without
   * a factory instance.
   */
  public static CastApi provideCastService(Context context, ConnectSDKUseCase connectSDKUseCase) {
    CastApi castApi = AppModule.INSTANCE.provideCastService(context, connectSDKUseCase);
    g_2.s(castApi);
    return castApi;
  }
}
