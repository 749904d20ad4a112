/*
 * Supplies IntroViewModel instances, which take no dependencies. create() returns one shared,
 * stateless factory held in InstanceHolder, while get() builds a new view model on every call.
 */
package co.garrebex.remote.sony.ui.screen.intro.viewmodel;

import dagger.internal.Factory;

public final class IntroViewModel_Factory implements Factory<IntroViewModel> {
  @Override
  public IntroViewModel get() {
    return newInstance();
  }

  public static IntroViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static IntroViewModel newInstance() {
    return new IntroViewModel();
  }

  public static final class InstanceHolder {
    /**
     * Created when InstanceHolder is first loaded, which defers construction until create() is
     * called.
     */
    private static final IntroViewModel_Factory INSTANCE = new IntroViewModel_Factory();

    private InstanceHolder() {}
  }
}
