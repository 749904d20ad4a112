/*
 * Creates WebBrowserViewModel objects for Dagger. Each time get() runs, it takes a
 * YoutubeDLHandler from the held provider and passes it to the constructor through newInstance.
 */
package co.garrebex.remote.sony.ui.screen.browser.viewmodel;

import dagger.internal.Factory;
import javax.inject.Provider;

import co.garrebex.remote.sony.util.youtubedll.YoutubeDLHandler;

public final class WebBrowserViewModel_Factory implements Factory<WebBrowserViewModel> {
    private final Provider<YoutubeDLHandler> youtubeDLHandleProvider;

    public WebBrowserViewModel_Factory(Provider<YoutubeDLHandler> youtubeDLHandleProvider) {
        this.youtubeDLHandleProvider = youtubeDLHandleProvider;
    }

    public static WebBrowserViewModel_Factory create(Provider<YoutubeDLHandler> youtubeDLHandleProvider) {
        return new WebBrowserViewModel_Factory(youtubeDLHandleProvider);
    }

    /**
     * Static path that skips the provider and builds the view model from a handler the caller
     * already has.
     */
    public static WebBrowserViewModel newInstance(YoutubeDLHandler youtubeDLHandler) {
        return new WebBrowserViewModel(youtubeDLHandler);
    }

    @Override
    public WebBrowserViewModel get() {
        return newInstance(this.youtubeDLHandleProvider.get());
    }
}
