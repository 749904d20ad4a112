/*
 * Builds SettingViewModel, which takes no dependencies. The factory therefore holds no providers,
 * and create returns one shared instance instead of building a new factory on each call.
 */
package co.garrebex.remote.sony.ui.screen.setting.viewmodel;

import dagger.internal.Factory;

public final class SettingViewModel_Factory implements Factory<SettingViewModel> {
  @Override
  public SettingViewModel get() {
    return newInstance();
  }

  public static SettingViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SettingViewModel newInstance() {
    // Each call still builds a new SettingViewModel; only the factory object itself is shared.
    return new SettingViewModel();
  }

  public static final class InstanceHolder {
    private static final SettingViewModel_Factory INSTANCE = new SettingViewModel_Factory();

    private InstanceHolder() {}
  }
}
