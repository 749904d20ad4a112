/*
 * Builds a list of online videos from the pages the browser loads, and casts them one at a time to
 * the connected device. processAction turns each user action into calls on ConnectSDKUseCase or
 * youtubeDLHandler and into events. onEventTriggered is the only place here that applies an event
 * to the state, and it always does so by copying the current value. Two collectors started in init
 * copy the device's play state and seek position into the state. Every move between videos,
 * including replaying a finished one, goes through ShowCastMediaPosition, which looks the index up
 * in listVideo.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo

import android.net.Uri
import androidx.lifecycle.viewModelScope
import co.garrebex.remote.sony.base.BaseViewModel
import co.garrebex.remote.sony.data.model.media.LocalMedia
import co.garrebex.remote.sony.data.model.media.MediaType
import co.garrebex.remote.sony.di.service.SharePreferenceService
import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase
import co.garrebex.remote.sony.util.youtubedll.YoutubeDLHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Collects the videos youtube-dl finds on the pages the browser loads, and steps a cast device
 * through them. Premium state is read once here.
 */
class CastVideoViewModel(
    private val connectSDKUseCase: ConnectSDKUseCase,
    private val youtubeDLHandler: YoutubeDLHandler,
    private val sharePreferenceService: SharePreferenceService
) : BaseViewModel<CastVideoState, CastVideoEvent, CastVideoAction>() {

    private val TAG = "CastVideoViewModel"

    init {
        postEvent(CastVideoEvent.UpdatePremium(sharePreferenceService.isPremium))
        // Each value of the device's play-state flow becomes an UpdateMediaStateInfo event. The
        // collection runs on the IO dispatcher until viewModelScope is cancelled, and PauseVideo
        // later reads isFinish and isPlaying from this info.
        viewModelScope.launch(Dispatchers.IO) {
            connectSDKUseCase.mediaPlayState().collectLatest {
                postEvent(CastVideoEvent.UpdateMediaStateInfo(it))
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            connectSDKUseCase.mediaSeeking().collectLatest {
                postEvent(CastVideoEvent.UpdateSeekingInfo(it))
            }
        }
    }

    override fun initState(): CastVideoState {
        return CastVideoState()
    }

    /**
     * Each branch reads viewState.value afresh rather than holding one copy. An earlier setState
     * in the same branch, or in the nested call from AddVideo, has already changed it.
     */
    override fun onEventTriggered(event: CastVideoEvent) {
        when (event) {
            is CastVideoEvent.UpdateUrlCurrent -> {
                setState(viewState.value.copy(urlCurrent = event.url))
            }

            is CastVideoEvent.AddVideo -> {
                // A video already in the list is not added again.
                val listVideo = viewState.value.listVideo
                // Media are matched on their videoInfo url. Two media with a null videoInfo would
                // match each other, but each media built in GetUrlVideo carries one.
                if (listVideo.none { it.videoInfo?.url == event.media.videoInfo?.url }) {
                    // The nested call is direct, not through postEvent, and passes the current
                    // media and index unchanged. Example: at index 2 of 3 videos enableNext is
                    // false; once a fourth is added, size 4 minus 1 is 3, which is above 2, so it
                    // turns on.
                    setState(viewState.value.copy(listVideo = listVideo + event.media))
                    // The arrows are worked out again against the longer list.
                    onEventTriggered(CastVideoEvent.UpdateMediaCurrent(viewState.value.mediaCurrent, viewState.value.indexMedia))
                }
            }

            is CastVideoEvent.UpdateShowCast -> {
                setState(viewState.value.copy(isCast = event.isCast))
            }

            is CastVideoEvent.UpdateMediaCurrent -> {
                // With 5 videos, index 3 enables next and index 4 does not. A cleared media hides
                // both arrows.
                val hasMedia = event.media != null && event.index != null
                // The && stops at a false hasMedia, so event.index!! is evaluated only when the
                // index is known and cannot throw. Both flags come from the event's index, not the
                // stored one.
                setState(
                    viewState.value.copy(
                        enableNext = hasMedia && viewState.value.listVideo.size - 1 > event.index!!,
                        enablePrevious = hasMedia && event.index!! > 0
                    )
                )
                setState(viewState.value.copy(mediaCurrent = event.media, indexMedia = event.index))
            }

            is CastVideoEvent.UpdateMediaStateInfo -> {
                setState(viewState.value.copy(mediaStateInfo = event.mediaStateInfo))
            }

            is CastVideoEvent.UpdateSeekingInfo -> {
                setState(viewState.value.copy(mediaSeekingInfo = event.mediaSeekingInfo))
            }

            is CastVideoEvent.UpdateAutoPlay -> {
                setState(viewState.value.copy(isAutoPlay = event.isAutoPlay))
            }

            is CastVideoEvent.UpdateShowDialogSupport -> {
                setState(viewState.value.copy(isShowDialogSupport = event.isShow))
            }

            is CastVideoEvent.UpdatePremium -> {
                setState(viewState.value.copy(isPremium = event.isPremium))
            }
        }
    }

    override fun processAction(action: CastVideoAction) {
        when (action) {
            is CastVideoAction.GetUrlVideo -> {
                // The URL is recorded whether or not youtube-dl finds a video on that page.
                postEvent(CastVideoEvent.UpdateUrlCurrent(action.url))
                youtubeDLHandler.requestInfo(action.url) { videoInfo ->
                    // A page without a video gives null, and the list stays as it is.
                    if (videoInfo != null) {
                        // Only the positional fields get Uri.EMPTY, null, -1L and null. The named
                        // fields carry the youtube-dl title, thumbnail and duration, and
                        // VIDEO_ONLINE marks the media as an online video.
                        val media = LocalMedia(
                            Uri.EMPTY, null, -1L, null,
                            duration = videoInfo.duration.toLong(),
                            thumbnail = videoInfo.thumbnail,
                            title = videoInfo.title,
                            mediaType = MediaType.VIDEO_ONLINE,
                            videoInfo = videoInfo
                        )
                        postEvent(CastVideoEvent.AddVideo(media))
                        Timber.tag(TAG)
                        Timber.d("Video found: ${videoInfo.url}")
                    }
                }
            }

            is CastVideoAction.ShowCastMedia -> {
                if (action.isCast) {
                    // The old play and seek info is cleared before the new URL is cast. The view
                    // is shown before UpdateMediaCurrent stores the media and works out the
                    // arrows.
                    setDefaultStateInfo()
                    connectSDKUseCase.castVideoUrl(action.media?.videoInfo)
                    postEvent(CastVideoEvent.UpdateShowCast(true))
                    postEvent(CastVideoEvent.UpdateMediaCurrent(action.media, action.index))
                } else {
                    // Only the view is hidden, so ReOpenCastVideoOnline can show it again.
                    postEvent(CastVideoEvent.UpdateShowCast(false))
                }
            }

            is CastVideoAction.ShowCastMediaPosition -> {
                // isCast is not touched on this path, so Next, Previous and a replay leave the
                // cast view as it is.
                if (action.index != null) {
                    // An index past either end finds no video, and nothing changes.
                    viewState.value.listVideo.getOrNull(action.index)?.let { media ->
                        setDefaultStateInfo()
                        connectSDKUseCase.castVideoUrl(media.videoInfo)
                        postEvent(CastVideoEvent.UpdateMediaCurrent(media, action.index))
                    }
                } else {
                    postEvent(CastVideoEvent.UpdateShowCast(false))
                    postEvent(CastVideoEvent.UpdateMediaCurrent(null, null))
                }
            }

            is CastVideoAction.NextMedia -> {
                // With no current index, nothing is cast and nothing happens. The upper end is
                // left to ShowCastMediaPosition: from index 4 of 5 videos, index 5 finds nothing.
                val index = viewState.value.indexMedia ?: return
                postAction(CastVideoAction.ShowCastMediaPosition(index + 1))
            }

            is CastVideoAction.PreviousMedia -> {
                val index = viewState.value.indexMedia ?: return
                // Moving back past the first video is ignored.
                if (index - 1 < 0) return
                postAction(CastVideoAction.ShowCastMediaPosition(index - 1))
            }

            is CastVideoAction.PauseVideo -> {
                // A finished video is cast again at the same index instead of toggling.
                if (viewState.value.mediaStateInfo?.isFinish == true) {
                    // With no current index this posts ShowCastMediaPosition(null), which closes
                    // the cast view and clears the current media.
                    postAction(CastVideoAction.ShowCastMediaPosition(viewState.value.indexMedia))
                } else {
                    // This is also false when no play state has arrived yet, as right after
                    // setDefaultStateInfo has cleared it.
                    val isPlaying = viewState.value.mediaStateInfo?.isPlaying == true
                    connectSDKUseCase.playPauseMedia(isPlaying)
                }
            }

            is CastVideoAction.ChangeSeek -> {
                // The block given to setSeek opens the support dialog; when it runs is decided by
                // the use case.
                connectSDKUseCase.setSeek(action.rqt) {
                    postEvent(CastVideoEvent.UpdateShowDialogSupport(true))
                }
            }

            is CastVideoAction.AutoPlayAction -> {
                postEvent(CastVideoEvent.UpdateAutoPlay(action.isAutoPlay))
            }

            is CastVideoAction.CloseDialog -> {
                postEvent(CastVideoEvent.UpdateShowDialogSupport(false))
            }

            is CastVideoAction.CloseMedia -> {
                // The cast state is cleared before the media is closed on the device.
                postAction(CastVideoAction.ClearCast)
                connectSDKUseCase.closeMedia()
            }

            is CastVideoAction.ClearCast -> {
                // Closes the cast view, clears the current media and index, and turns auto-play
                // off, each through its own action.
                postAction(CastVideoAction.ShowCastMediaPosition(null))
                postAction(CastVideoAction.AutoPlayAction(false))
            }

            is CastVideoAction.ReOpenCastVideoOnline -> {
                // Shows the view again with the media and index left from before, since hiding it
                // through ShowCastMedia did not clear them.
                postEvent(CastVideoEvent.UpdateShowCast(true))
            }
        }
    }

    /**
     * Clears the previous video's play and seek info, so a stale isFinish or position is not shown
     * for the new one.
     */
    private fun setDefaultStateInfo() {
        postEvent(CastVideoEvent.UpdateMediaStateInfo(null))
        postEvent(CastVideoEvent.UpdateSeekingInfo(null))
    }
}
