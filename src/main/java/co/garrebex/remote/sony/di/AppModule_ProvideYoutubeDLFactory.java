package co.garrebex.remote.sony.di;

import android.content.Context;

import ce.g_2;

import com.yausername.youtubedl_android.YoutubeDL;

import fl.a_2;

/**
 * Factory for YoutubeDL, built from a Context. AppModule_ProvideYoutubeDLHandleFactory wraps its
 * output.
 */
public final class AppModule_ProvideYoutubeDLFactory implements a_2 {
  private final a_2<Context> contextProvider;

  public AppModule_ProvideYoutubeDLFactory(a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public YoutubeDL get() {
    return provideYoutubeDL(contextProvider.get());
  }

  public static AppModule_ProvideYoutubeDLFactory create(a_2<Context> contextProvider) {
    return new AppModule_ProvideYoutubeDLFactory(contextProvider);
  }

  /**
   * All construction happens in AppModule.provideYoutubeDL. This method only forwards the Context.
   */
  public static YoutubeDL provideYoutubeDL(Context context) {
    YoutubeDL youtubeDL = AppModule.INSTANCE.provideYoutubeDL(context);
    g_2.s(youtubeDL);
    return youtubeDL;
  }
}
