/*
 * Turns finished page loads into browser state. GetUrlVideo posts UpdateUrlCurrent at once, then
 * asks YoutubeDLHandler for the page's video info; when info comes back, it posts AddVideoCast
 * with a LocalMedia built from it. onEventTriggered applies each event with setState on a copy of
 * the current viewState value. Found videos stay in arrival order, and no two share one video URL.
 */
package co.garrebex.remote.sony.ui.screen.browser.viewmodel

import android.net.Uri
import co.garrebex.remote.sony.base.BaseViewModel
import co.garrebex.remote.sony.data.model.media.LocalMedia
import co.garrebex.remote.sony.data.model.media.MediaType
import co.garrebex.remote.sony.util.youtubedll.YoutubeDLHandler

class WebBrowserViewModel(
    private val youtubeDLHandler: YoutubeDLHandler
) : BaseViewModel<WebBrowserState, WebBrowserEvent, WebBrowserAction>() {

    override fun initState(): WebBrowserState = WebBrowserState()

    override fun onEventTriggered(event: WebBrowserEvent) {
        when (event) {
            is WebBrowserEvent.UpdateUrlCurrent -> {
                setState(viewState.value.copy(urlCurrent = event.url))
            }

            is WebBrowserEvent.AddVideoCast -> {
                // A video found again on a later visit is not listed twice.
                val list = viewState.value.listVideoCast
                // The match is on videoInfo?.url, so two entries whose URL is null count as the
                // same and only the first is kept.
                if (list.none { it.videoInfo?.url == event.media.videoInfo?.url }) {
                    setState(viewState.value.copy(listVideoCast = list + event.media))
                }
            }
        }
    }

    override fun processAction(action: WebBrowserAction) {
        when (action) {
            is WebBrowserAction.GetUrlVideo -> {
                // The current URL is set before the lookup, so it changes even when the page has
                // no video.
                postEvent(WebBrowserEvent.UpdateUrlCurrent(action.url))
                // A page without a video gives null and adds nothing.
                youtubeDLHandler.requestInfo(action.url) { videoInfo ->
                    if (videoInfo != null) {
                        // The media has no local Uri (Uri.EMPTY) and takes its thumbnail and title
                        // from videoInfo.
                        postEvent(
                            WebBrowserEvent.AddVideoCast(
                                LocalMedia(
                                    Uri.EMPTY, null, -1L, null, 0L,
                                    thumbnail = videoInfo.thumbnail,
                                    title = videoInfo.title,
                                    mediaType = MediaType.VIDEO_ONLINE,
                                    videoInfo = videoInfo
                                )
                            )
                        )
                    }
                }
            }
        }
    }
}
