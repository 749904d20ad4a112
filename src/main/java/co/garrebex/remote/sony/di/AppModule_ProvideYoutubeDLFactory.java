/*
 * Provides the youtubedl-android YoutubeDL object by passing a Context to
 * AppModule.INSTANCE.provideYoutubeDL. The result is checked for null before it is returned.
 */
package co.garrebex.remote.sony.di;

import android.content.Context;

import dagger.internal.Preconditions;

import com.yausername.youtubedl_android.YoutubeDL;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppModule_ProvideYoutubeDLFactory implements Factory<YoutubeDL> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideYoutubeDLFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public YoutubeDL get() {
    // Any setup that the module method performs on YoutubeDL runs again on each get(), since
    // nothing is kept here.
    return provideYoutubeDL(contextProvider.get());
  }

  public static AppModule_ProvideYoutubeDLFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideYoutubeDLFactory(contextProvider);
  }

  public static YoutubeDL provideYoutubeDL(Context context) {
    YoutubeDL youtubeDL = AppModule.INSTANCE.provideYoutubeDL(context);
    Preconditions.checkNotNullFromProvides(youtubeDL);
    return youtubeDL;
  }
}
