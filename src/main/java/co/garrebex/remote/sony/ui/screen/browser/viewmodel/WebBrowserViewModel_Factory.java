package co.garrebex.remote.sony.ui.screen.browser.viewmodel;

import co.garrebex.remote.sony.util.youtubedll.YoutubeDLHandler;

import fl.a_2;

/**
 * Creates WebBrowserViewModel instances and pulls the YoutubeDLHandler through the provider only
 * when get() runs.
 */
public final class WebBrowserViewModel_Factory implements a_2<WebBrowserViewModel> {
    private final a_2<YoutubeDLHandler> youtubeDLHandleProvider;

    public WebBrowserViewModel_Factory(a_2<YoutubeDLHandler> youtubeDLHandleProvider) {
        this.youtubeDLHandleProvider = youtubeDLHandleProvider;
    }

    public static WebBrowserViewModel_Factory create(a_2<YoutubeDLHandler> youtubeDLHandleProvider) {
        return new WebBrowserViewModel_Factory(youtubeDLHandleProvider);
    }

    public static WebBrowserViewModel newInstance(YoutubeDLHandler youtubeDLHandler) {
        return new WebBrowserViewModel(youtubeDLHandler);
    }

    @Override
    public WebBrowserViewModel get() {
        // Each call returns a new view model.
        return newInstance(this.youtubeDLHandleProvider.get());
    }
}
