/*
 * Instances of this factory come from create(), which wraps a Context provider. The static
 * providerFirebase lets a caller that already has a Context get the same null-checked result
 * without a Provider.
 */
package co.garrebex.remote.sony.di;

import android.content.Context;

import dagger.internal.Preconditions;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.google.firebase.FirebaseApp;

/**
 * Returns FirebaseApp as AppModule.providerFirebase builds it from the Context. This class adds no setup
 * of its own.
 */
public final class AppModule_ProviderFirebaseFactory implements Factory<FirebaseApp> {
  private final Provider<Context> contextProvider;

  public AppModule_ProviderFirebaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FirebaseApp get() {
    return providerFirebase(contextProvider.get());
  }

  public static AppModule_ProviderFirebaseFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProviderFirebaseFactory(contextProvider);
  }

  public static FirebaseApp providerFirebase(Context context) {
    FirebaseApp firebase = AppModule.INSTANCE.providerFirebase(context);
    // A null FirebaseApp from the module throws here instead of reaching injection sites.
    Preconditions.checkNotNullFromProvides(firebase);
    return firebase;
  }
}
