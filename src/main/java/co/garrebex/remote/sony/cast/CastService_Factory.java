/*
 * Builds CastService objects from a Context and a ConnectSDKUseCase. get() pulls one value from
 * each provider and passes both to newInstance, which calls the constructor. As a result, each
 * get() call yields a fresh CastService built from whatever the providers return. create and
 * newInstance let callers use the factory or the constructor path without an instance.
 */
package co.garrebex.remote.sony.cast;

import android.content.Context;

import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CastService_Factory implements Factory<CastService> {
  private final Provider<Context> contextProvider;

  private final Provider<ConnectSDKUseCase> connectSDKUseCaseProvider;

  public CastService_Factory(Provider<Context> contextProvider,
      Provider<ConnectSDKUseCase> connectSDKUseCaseProvider) {
    this.contextProvider = contextProvider;
    this.connectSDKUseCaseProvider = connectSDKUseCaseProvider;
  }

  @Override
  public CastService get() {
    // Providers are read in constructor-argument order, context first, on every get() call.
    return newInstance(contextProvider.get(), connectSDKUseCaseProvider.get());
  }

  public static CastService_Factory create(Provider<Context> contextProvider,
      Provider<ConnectSDKUseCase> connectSDKUseCaseProvider) {
    return new CastService_Factory(contextProvider, connectSDKUseCaseProvider);
  }

  public static CastService newInstance(Context context, ConnectSDKUseCase connectSDKUseCase) {
    return new CastService(context, connectSDKUseCase);
  }
}
