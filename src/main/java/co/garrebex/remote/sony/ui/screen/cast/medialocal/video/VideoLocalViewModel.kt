/*
 * Runs a screen that lists the device's local videos grouped by album and casts a chosen one to a
 * connected device. UI actions enter through processAction, which either posts events or calls
 * ConnectSDKUseCase to cast, play/pause, seek or close. Posted events are reduced in
 * onEventTriggered into copies of the immutable view state. Two coroutines started at construction
 * feed playback state and seek position into that same event path. Next, previous and replay take
 * their target from indexVideo and the loaded video list, and all of them go through
 * ShowCastVideoPosition.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.video

import android.content.Context
import androidx.lifecycle.viewModelScope
import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.base.BaseViewModel
import co.garrebex.remote.sony.data.model.media.Album
import co.garrebex.remote.sony.data.model.media.LocalMedia
import co.garrebex.remote.sony.data.model.media.createAlbumAllVideo
import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase
import co.garrebex.remote.sony.util.MediaLocal
import co.garrebex.remote.sony.util.file.FileUtil
import co.garrebex.remote.sony.util.server.KtorSever
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.launch
import timber.log.Timber

class VideoLocalViewModel(
    val connectSDKUseCase: ConnectSDKUseCase,
) :
    BaseViewModel<VideoLocalState, VideoLocalEvent, VideoLocalAction>() {
    private val TAG = "VideoLocalViewModel"

    /**
     * Each stream is collected with collectLatest on Dispatchers.IO and lives as long as
     * viewModelScope. Every emission becomes an event, so playback and seek data reach the state
     * only through onEventTriggered.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            connectSDKUseCase.mediaPlayState().collectLatest {
                postEvent(VideoLocalEvent.UpdateMediaStateInfo(it))
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            connectSDKUseCase.mediaSeeking().collectLatest {
                postEvent(VideoLocalEvent.UpdateSeekingInfo(it))
                Timber.tag(TAG)
                // Uses safe calls because an emission can be null; a null emission logs
                // "null/null".
                Timber.d("Seeding: ${it?.position}/${it?.totalMilliSeconds}")
            }
        }
    }

    override fun initState(): VideoLocalState {
        return VideoLocalState()
    }

    /**
     * The state is read once into states and each branch copies it. The exception is
     * UpdateVideoCurrent, which sets state twice.
     */
    override fun onEventTriggered(event: VideoLocalEvent) {
        val states = viewState.value
        when (event) {
            is VideoLocalEvent.UpdateLoading -> return
            is VideoLocalEvent.UpdateAlbumsVideo -> {
                // The state gets its own ArrayList filled from the event's albums, not the event's
                // list object itself.
                setState(states.copy(albums = arrayListOf<Album>().apply {
                    addAll(event.albums)
                }))
            }

            is VideoLocalEvent.UpdateVideos -> {
                setState(states.copy(videos = event.videos))
            }

            is VideoLocalEvent.UpdateMapAlbumVideos -> {
                setState(
                    states.copy(
                        mapAlbums = event.mapAlbums,
                    ),
                )
            }

            is VideoLocalEvent.UpdateShowAlbum -> {
                setState(states.copy(isShowAlbum = event.isShowAlbum))
            }

            is VideoLocalEvent.UpdateAlbumCurrent -> {
                setState(states.copy(albumCurrent = event.albumCurrent))
            }

            is VideoLocalEvent.UpdateShowCastVideo -> {
                setState(states.copy(isCast = event.isCast))
            }

            is VideoLocalEvent.UpdateVideoCurrent -> {
                // A new index updates the next/previous flags. A null video or index clears both.
                // For example, with 5 videos, index 4 gives enableNext false (4 > 4 fails) and
                // index 0 gives enablePrevious false.
                if (event.video != null && event.indexVideo != null) {
                    setState(
                        viewState.value.copy(
                            enableNext =
                                viewState.value.videos?.let {
                                    // Without a loaded list, enableNext falls back to false.
                                    it.size - 1 > event.indexVideo.toInt()
                                } ?: run { false },
                            enablePrevious = event.indexVideo.toInt() > 0,
                        ),
                    )
                } else {
                    setState(viewState.value.copy(enableNext = false, enablePrevious = false))
                }
                // Reads viewState.value again rather than states, so the next/previous flags
                // written just above survive. Copying states here would reset them.
                setState(
                    viewState.value.copy(
                        videoCurrent = event.video,
                        indexVideo = event.indexVideo,
                    ),
                )
            }

            is VideoLocalEvent.UpdateMediaStateInfo -> {
                setState(states.copy(mediaStateInfo = event.mediaStateInfo))
            }

            is VideoLocalEvent.UpdateSeekingInfo -> {
                // Clamps the seek position. A null position becomes 0 and a negative one becomes
                // 0, so -500 gives 0 while 12000 stays 12000. The total is passed through
                // unchanged and may be null.
                val pos =
                    if (event.mediaSeekingInfo?.position != null) {
                        if (event.mediaSeekingInfo?.position!! < 0f) {
                            0L
                        } else {
                            event.mediaSeekingInfo?.position ?: 0L
                        }
                    } else {
                        0L
                    }
                setState(states.copy(mediaSeekingInfo = Community.SeekingInfo(event.mediaSeekingInfo?.totalMilliSeconds, pos)))
            }
            is VideoLocalEvent.UpdateAutoPlay -> {
                setState(states.copy(isAutoPlay = event.isAutoPlay))
            }
            is VideoLocalEvent.UpdateShowDialogSupport ->{
                setState(states.copy(isShowDialogSupport = event.isShow))
            }
        }
    }

    override fun processAction(action: VideoLocalAction) {
        when (action) {
            is VideoLocalAction.FetchGetVideos -> {
                getAlbum(action.context)
            }

            is VideoLocalAction.ShowListAlbum -> {
                postEvent(VideoLocalEvent.UpdateShowAlbum(action.isShow))
            }

            is VideoLocalAction.SelectAlbum -> {
                // Looks up the album's videos by album id in the map built by getAlbum. If the id
                // is missing, videos and the current index are left as they were, but the album is
                // still set and the album list is closed.
                val listVideos = viewState.value.mapAlbums?.get(action.album.id)
                listVideos?.let {
                    postEvent(VideoLocalEvent.UpdateVideos(it))
                    // Finds the playing video in the new list. indexOf returns -1 when it is
                    // absent, and takeIf turns that into null, which clears both next and previous
                    // in UpdateVideoCurrent. For example, a video at position 2 of the new album
                    // keeps index 2.
                    viewState.value.videoCurrent?.let { video ->
                        postEvent(VideoLocalEvent.UpdateVideoCurrent(video, it.indexOf(video).takeIf { index -> index >= 0 }))
                    }
                }
                postEvent(VideoLocalEvent.UpdateAlbumCurrent(action.album))
                postEvent(VideoLocalEvent.UpdateShowAlbum(false))
            }

            is VideoLocalAction.ShowCastVideo -> {
                // Clears the old play and seek info before casting so the dialog doesn't show the
                // previous video's values. The cast itself runs only when both video and context
                // are given, but the dialog opens and the current video is set either way.
                if (action.isCast) {
                    setDefaultStateInfo()
                    if (action.video != null && action.context != null) {
                        createServerPathVideo(
                            action.video,
                            action.context,
                        )
                    }
                    postEvent(VideoLocalEvent.UpdateShowCastVideo(action.isCast))
                    postEvent(
                        VideoLocalEvent.UpdateVideoCurrent(
                            action.video,
                            action.videoIndex,
                        ),
                    )
                } else {
                    postEvent(VideoLocalEvent.UpdateShowCastVideo(action.isCast))
                }
            }
            is VideoLocalAction.ShowCastVideoPosition ->{
                // With an index and a context, casts the video at that index of the current list.
                // If either is null, it closes the cast view and clears the current video;
                // ClearCast relies on this.
                if (action.indexVideo != null && action.context != null) {
                    setDefaultStateInfo()
                    val video = viewState.value.videos?.get(action.indexVideo)
                    video?.let {
                        createServerPathVideo(
                            it, action.context,
                        )
                        postEvent(VideoLocalEvent.UpdateVideoCurrent(it, action.indexVideo))
                    }
                } else {
                    postEvent(VideoLocalEvent.UpdateShowCastVideo(false))
                    postEvent(VideoLocalEvent.UpdateVideoCurrent(null, null))
                }
            }
            is VideoLocalAction.NextMedia -> {
                // Does nothing when no video is current. Otherwise it targets the following index,
                // e.g. index 2 of 5 casts index 3.
                val pos = (viewState.value.indexVideo ?: return) + 1
                val size = viewState.value.videos?.size ?: 0
                // Stops at the last video. Moving forward past the end is ignored.
                if (pos >= size) return
                postAction(VideoLocalAction.ShowCastVideoPosition(action.context, pos))
            }
            is VideoLocalAction.PreviousMedia -> {
                // Stops at the first video: from index 0 the target -1 is ignored.
                val pos = (viewState.value.indexVideo ?: return) - 1
                if (pos < 0) return
                postAction(VideoLocalAction.ShowCastVideoPosition(action.context, pos))
            }
            is VideoLocalAction.PlayPauseMedia -> {
                // After playback has finished, play/pause recasts the current index instead of
                // toggling. Otherwise the current isPlaying flag, false when unknown, goes to
                // playPauseMedia.
                val isFinish = viewState.value.mediaStateInfo?.isFinish?:false
                if(isFinish){
                    postAction(VideoLocalAction.ShowCastVideoPosition(action.context, viewState.value.indexVideo))
                    return
                }
                val isPlaying = viewState.value.mediaStateInfo?.isPlaying ?: false
                connectSDKUseCase.playPauseMedia(isPlaying)
            }
            is VideoLocalAction.CloseMedia -> {
                // Resets the local cast state through ClearCast before asking the device to close
                // the media.
                postAction(VideoLocalAction.ClearCast)
                connectSDKUseCase.closeMedia()
            }
            // Closes the cast view, clears the current video and index, and turns autoplay off.
            VideoLocalAction.ClearCast ->{
                postAction(VideoLocalAction.ShowCastVideoPosition(null,null))
                postAction(VideoLocalAction.AutoPlayAction(false))
            }
            is VideoLocalAction.ReOpenCastVideo -> {
                postEvent(VideoLocalEvent.UpdateShowCastVideo(true))
            }
            is VideoLocalAction.AutoPlayAction -> {
                postEvent(VideoLocalEvent.UpdateAutoPlay(action.isAutoPlay))
            }
            is VideoLocalAction.ChangeSeek -> {
                // The lambda passed to setSeek posts an event that shows the support dialog;
                // CloseDialog hides it again.
                connectSDKUseCase.setSeek(action.rqt) {
                    postEvent(VideoLocalEvent.UpdateShowDialogSupport(true))
                }
            }
            VideoLocalAction.CloseDialog -> {
                postEvent(VideoLocalEvent.UpdateShowDialogSupport(false))
            }
            else -> return
        }
    }

    /**
     * Builds a server URL for the video's content URI and passes it to castVideoLocal. Alongside
     * it go the file name from the URI (empty when null), the extension and the URI itself.
     */
    private fun createServerPathVideo(
        media: LocalMedia,
        context: Context,
    ) {
        val pathServer = KtorSever.getUrlVideoFromUri(context, media.contentUri)
        connectSDKUseCase.castVideoLocal(
            FileUtil.nameFromUri(
                context,
                media.contentUri,
            ).orEmpty(),
            FileUtil.getExt(media.contentUri, context),
            media.contentUri,
            pathServer,
        )
        Timber.tag(TAG)
        Timber.d(pathServer)
    }

    /**
     * zip pairs the albums flow with the all-videos flow, and collect() drives it on
     * Dispatchers.IO. When the video list is empty nothing is posted and the state is left
     * untouched.
     */
    private fun getAlbum(context: Context) {
        Timber.tag(TAG)
        Timber.d("start get videos")
        viewModelScope.launch(Dispatchers.IO) {
            MediaLocal.getVideoAlbums(context).zip(
                MediaLocal.getAllVideos(context),
            ) { listAlbum, listVideo ->
                if (listVideo.isNotEmpty()) {
                    postEvent(VideoLocalEvent.UpdateVideos(listVideo))
                    // Groups videos by idOfAlbum. LinkedHashMap keeps albums in the order their
                    // first video appears, and each album's list keeps the query order.
                    val map = LinkedHashMap<Long, ArrayList<LocalMedia>>()
                    for (video in listVideo) {
                        val key = video.idOfAlbum
                        map.getOrPut(key) {
                            ArrayList()
                        }.add(video)
                    }
                    val result = map.mapValues { it.value.toMutableList() }.toMutableMap()
                    // Sets each album's count and cover from its group, with the first video as
                    // the cover. An album with no videos gets a null count and keeps its cover.
                    listAlbum.forEach {
                        val listMedia = result[it.id]
                        it.countMedia = listMedia?.size
                        if (!listMedia.isNullOrEmpty()) {
                            it.uriCover = listMedia[0].contentUri
                        }
                    }
                    // The non-empty check above ensures index 0 exists. For example, videos a, b,
                    // c in albums 7, 7, 9 give the map {7:[a,b], 9:[c]} and an all-videos album
                    // with cover a and count 3, inserted at the front of the list.
                    val allVideosAlbum = createAlbumAllVideo(listVideo[0].contentUri, listVideo.size)
                    listAlbum.add(0, allVideosAlbum)
                    // Stores the full list under key 0 unless some video's album id is already 0,
                    // in which case that album's group stays under the key.
                    if (!result.containsKey(0L)) {
                        result[0L] = listVideo.toMutableList()
                    }
                    postEvent(VideoLocalEvent.UpdateAlbumsVideo(listAlbum))
                    postEvent(VideoLocalEvent.UpdateMapAlbumVideos(result))
                    // Selecting goes through SelectAlbum, so the videos shown come from the map
                    // entry for the all-videos album's id. The map and album events are posted
                    // before this, so their state is in place by the time the lookup runs.
                    postAction(VideoLocalAction.SelectAlbum(allVideosAlbum))
                }
            }.collect()
        }
    }

    /**
     * Resets playback and seek info to null; the seek handler turns the null position into 0.
     */
    private fun setDefaultStateInfo(){
        postEvent(VideoLocalEvent.UpdateMediaStateInfo(null))
        postEvent(VideoLocalEvent.UpdateSeekingInfo(null))
    }

}
