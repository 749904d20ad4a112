/*
 * Wraps a YoutubeDL in a YoutubeDLHandler through AppModule.INSTANCE.provideYoutubeDLHandle. The
 * YoutubeDL argument comes from youtubeDLProvider, whose type matches what
 * AppModule_ProvideYoutubeDLFactory supplies. youtubeDLProvider.get() therefore runs before the
 * module method.
 */
package co.garrebex.remote.sony.di;

import dagger.internal.Preconditions;

import co.garrebex.remote.sony.util.youtubedll.YoutubeDLHandler;

import com.yausername.youtubedl_android.YoutubeDL;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppModule_ProvideYoutubeDLHandleFactory implements Factory<YoutubeDLHandler> {
  private final Provider<YoutubeDL> youtubeDLProvider;

  public AppModule_ProvideYoutubeDLHandleFactory(Provider<YoutubeDL> youtubeDLProvider) {
    this.youtubeDLProvider = youtubeDLProvider;
  }

  @Override
  public YoutubeDLHandler get() {
    return provideYoutubeDLHandle(youtubeDLProvider.get());
  }

  public static AppModule_ProvideYoutubeDLHandleFactory create(
      Provider<YoutubeDL> youtubeDLProvider) {
    return new AppModule_ProvideYoutubeDLHandleFactory(youtubeDLProvider);
  }

  public static YoutubeDLHandler provideYoutubeDLHandle(YoutubeDL youtubeDL) {
    YoutubeDLHandler youtubeDLHandler = AppModule.INSTANCE.provideYoutubeDLHandle(youtubeDL);
    // A null handler from the module stops here as a NullPointerException.
    Preconditions.checkNotNullFromProvides(youtubeDLHandler);
    return youtubeDLHandler;
  }
}
