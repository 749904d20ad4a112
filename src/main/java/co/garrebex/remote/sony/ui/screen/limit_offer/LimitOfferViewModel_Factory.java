/*
 * Builds a LimitOfferViewModel from a StorekitManager supplied by the injected Provider. get()
 * resolves the manager and passes it to the static newInstance, while create() only wraps the
 * provider.
 */
package co.garrebex.remote.sony.ui.screen.limit_offer;

import dagger.internal.Factory;
import javax.inject.Provider;

import co.garrebex.remote.sony.data.global.StorekitManager;

public final class LimitOfferViewModel_Factory implements Factory<LimitOfferViewModel> {
  private final Provider<StorekitManager> storekitManagerProvider;

  public LimitOfferViewModel_Factory(Provider<StorekitManager> storekitManagerProvider) {
    this.storekitManagerProvider = storekitManagerProvider;
  }

  @Override
  public LimitOfferViewModel get() {
    // Each call fetches the manager again and returns a new view model; nothing is cached in this
    // factory.
    return newInstance(storekitManagerProvider.get());
  }

  public static LimitOfferViewModel_Factory create(
      Provider<StorekitManager> storekitManagerProvider) {
    return new LimitOfferViewModel_Factory(storekitManagerProvider);
  }

  public static LimitOfferViewModel newInstance(StorekitManager storekitManager) {
    return new LimitOfferViewModel(storekitManager);
  }
}
