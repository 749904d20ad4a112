package co.garrebex.remote.sony.ui.screen.browser.viewmodel

sealed class WebBrowserAction {
    /**
     * A page finished loading at url: it becomes the current URL and is searched for a video.
     */
    data class GetUrlVideo(val url: String) : WebBrowserAction()
}
