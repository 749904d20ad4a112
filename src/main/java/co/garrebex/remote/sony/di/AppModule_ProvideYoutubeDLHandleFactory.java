package co.garrebex.remote.sony.di;

import ce.g_2;

import co.garrebex.remote.sony.util.youtubedll.YoutubeDLHandler;

import com.yausername.youtubedl_android.YoutubeDL;

import fl.a_2;

/**
 * Builds YoutubeDLHandler around a YoutubeDL. This factory passes no Context to the handler, only
 * the YoutubeDL instance.
 */
public final class AppModule_ProvideYoutubeDLHandleFactory implements a_2 {
  private final a_2<YoutubeDL> youtubeDLProvider;

  public AppModule_ProvideYoutubeDLHandleFactory(a_2<YoutubeDL> youtubeDLProvider) {
    this.youtubeDLProvider = youtubeDLProvider;
  }

  @Override
  public YoutubeDLHandler get() {
    return provideYoutubeDLHandle(youtubeDLProvider.get());
  }

  public static AppModule_ProvideYoutubeDLHandleFactory create(
      a_2<YoutubeDL> youtubeDLProvider) {
    return new AppModule_ProvideYoutubeDLHandleFactory(youtubeDLProvider);
  }

  public static YoutubeDLHandler provideYoutubeDLHandle(YoutubeDL youtubeDL) {
    YoutubeDLHandler youtubeDLHandler = AppModule.INSTANCE.provideYoutubeDLHandle(youtubeDL);
    g_2.s(youtubeDLHandler);
    return youtubeDLHandler;
  }
}
