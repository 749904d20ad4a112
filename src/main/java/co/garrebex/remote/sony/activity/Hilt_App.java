/*
 * Base Application that builds the singleton component on demand and injects App's fields during
 * onCreate. The manager holds a supplier that builds DaggerApp_HiltComponents_SingletonC with this
 * application as its context. generatedComponent returns that component, and hiltInternalInject
 * casts it to App_GeneratedInjector to inject at most once.
 */
package co.garrebex.remote.sony.activity;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_App extends Application implements GeneratedComponentManagerHolder {
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      // Runs when the manager first needs the component; the application context module gives the
      // graph this Application as its Context.
      return DaggerApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_App.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Guards against injecting the same App more than once.
   */
  private boolean injected = false;

  public void hiltInternalInject() {
    if (!injected) {
      // Flag is set before injecting, so a nested call during injection skips instead of injecting
      // again.
      injected = true;
      ((App_GeneratedInjector) generatedComponent()).injectApp((App) this);
    }
  }

  @Override
  public void onCreate() {
    // Injection runs before super.onCreate(), so App's fields are already set when the platform
    // onCreate runs.
    hiltInternalInject();
    super.onCreate();
  }
}
