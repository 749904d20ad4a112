/*
 * Hands out a StateFlow of StorekitState taken from a StorekitManager via
 * AppModule.INSTANCE.providePremium. Injection sites therefore receive the flow typed as
 * StateFlow<StorekitState> rather than the manager itself.
 */
package co.garrebex.remote.sony.di;

import dagger.internal.Preconditions;

import co.garrebex.remote.sony.data.global.StorekitManager;
import co.garrebex.remote.sony.data.global.StorekitState;

import dagger.internal.Factory;
import javax.inject.Provider;

import kotlinx.coroutines.flow.StateFlow;

public final class AppModule_ProvidePremiumFactory implements Factory<StateFlow<StorekitState>> {
  private final Provider<StorekitManager> storekitManagerProvider;

  public AppModule_ProvidePremiumFactory(Provider<StorekitManager> storekitManagerProvider) {
    this.storekitManagerProvider = storekitManagerProvider;
  }

  @Override
  public StateFlow<StorekitState> get() {
    // Each call fetches the manager from its provider and asks the module again. Whether the same
    // flow comes back depends on the provider's and the module's behaviour, not on this class.
    return providePremium(storekitManagerProvider.get());
  }

  public static AppModule_ProvidePremiumFactory create(
      Provider<StorekitManager> storekitManagerProvider) {
    return new AppModule_ProvidePremiumFactory(storekitManagerProvider);
  }

  public static StateFlow<StorekitState> providePremium(StorekitManager storekitManager) {
    StateFlow<StorekitState> premium = AppModule.INSTANCE.providePremium(storekitManager);
    Preconditions.checkNotNullFromProvides(premium);
    return premium;
  }
}
