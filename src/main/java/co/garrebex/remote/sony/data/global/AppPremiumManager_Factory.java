/*
 * Supplies AppPremiumManager objects from a single StorekitManager Provider. create() wraps the
 * Provider in a factory, and each get() reads it once and passes the value to newInstance(), which
 * calls the constructor.
 */
package co.garrebex.remote.sony.data.global;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppPremiumManager_Factory implements Factory<AppPremiumManager> {
  private final Provider<StorekitManager> storekitManagerProvider;

  public AppPremiumManager_Factory(Provider<StorekitManager> storekitManagerProvider) {
    this.storekitManagerProvider = storekitManagerProvider;
  }

  @Override
  public AppPremiumManager get() {
    // Each call builds a new AppPremiumManager, and whether it shares a StorekitManager depends
    // only on what the Provider returns.
    return newInstance(storekitManagerProvider.get());
  }

  public static AppPremiumManager_Factory create(
      Provider<StorekitManager> storekitManagerProvider) {
    return new AppPremiumManager_Factory(storekitManagerProvider);
  }

  /**
   * Static path for callers that already hold a StorekitManager and do not need the
   * Provider.
   */
  public static AppPremiumManager newInstance(StorekitManager storekitManager) {
    return new AppPremiumManager(storekitManager);
  }
}
