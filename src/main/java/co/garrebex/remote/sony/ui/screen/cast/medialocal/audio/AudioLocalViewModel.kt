/*
 * Drives the local audio casting screen: it loads the device's audio tracks and albums, casts a
 * chosen track through a local server URL, and follows the playback state, seek position and
 * volume reported by ConnectSDKUseCase. User intents arrive as AudioLocalAction in processAction,
 * which calls the use case and posts AudioLocalEvent values. onEventTriggered is the only code
 * here that calls setState, always building a new AudioLocalState with copy. Three flows collected
 * from init keep play state, seeking and volume current for as long as viewModelScope lives.
 * FetchGetAudio has to run before album selection or casting by index, because those read the
 * audios, allAudios and mapAlbums lists that it fills.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.audio

import android.content.Context

import androidx.lifecycle.viewModelScope

import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.base.BaseViewModel
import co.garrebex.remote.sony.data.model.media.Album
import co.garrebex.remote.sony.data.model.media.LocalMedia
import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase
import co.garrebex.remote.sony.util.MediaLocal
import co.garrebex.remote.sony.util.file.FileUtil
import co.garrebex.remote.sony.util.server.KtorSever

import kotlin.random.Random

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.zip

import timber.log.Timber

/**
 * Keeps no mutable fields of its own; all screen data lives in viewState, so each handler reads
 * viewState.value at the moment it runs.
 */
class AudioLocalViewModel(
    val connectSDKUseCase: ConnectSDKUseCase
) : BaseViewModel<AudioLocalState, AudioLocalEvent, AudioLocalAction>() {

    /**
     * Log tag shared by every Timber call in this class.
     */
    private val TAG = "AudioLocalViewModel"

    /**
     * Each collector runs on the IO dispatcher and is cancelled with viewModelScope; collectLatest
     * drops work for a value once a newer one arrives.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            connectSDKUseCase.mediaPlayState().collectLatest {
                postEvent(AudioLocalEvent.UpdateMediaStateInfo(mediaStateInfo = it))
                Timber.tag(TAG).d("Media Info: ${it?.toString()}")
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            connectSDKUseCase.mediaSeeking().collectLatest {
                postEvent(AudioLocalEvent.UpdateSeekingInfo(mediaSeekingInfo = it))
                Timber.tag(TAG).d("Seeding: ${it?.position}/${it?.totalMilliSeconds}")
            }

        }

        viewModelScope.launch(Dispatchers.IO) {
            connectSDKUseCase.volumeInfo().collectLatest {
                postEvent(AudioLocalEvent.UpdateVolumeInfo(it))
            }
        }
    }


    /**
     * Pairs the album list with the full track list through zip, so only matching emissions are
     * processed, and collect() is what starts both flows. When the track list is empty nothing is
     * posted, and the previous state stays. The album objects are changed in place before being
     * posted.
     */
    private fun getAlbum(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            MediaLocal.getAudioAlbums(context).zip(MediaLocal.getAllAudio(context)) { albums, allAudios ->
                    if (allAudios.isNotEmpty()) {
                        // audios is the list currently shown, which SelectAlbum can narrow to one
                        // album; allAudios keeps the full list so it can be restored later.
                        postEvent(AudioLocalEvent.UpdateAudios(allAudios))
                        postEvent(AudioLocalEvent.UpdateAllAudios(allAudios))
                        Timber.tag(TAG).d(allAudios.toString())

                        // Example: tracks with idOfAlbum 1, 1 and 2 give {1=[a, b], 2=[c]}; an
                        // album with id 3 then gets countMedia null and keeps its cover.
                        val audiosByAlbum = allAudios.groupBy { it.idOfAlbum }.mapValues { it.value.toList() }

                        albums.forEach { album ->
                            val audios = audiosByAlbum[album.id]
                            album.countMedia = audios?.size

                            if (audios?.isNotEmpty() == true) {
                                // The cover is taken from the first track of the group, in the
                                // order getAllAudio returned them.
                                album.stringCover = audios[0].thumbnail
                            }
                        }
                        postEvent(AudioLocalEvent.UpdateAlbumsAudio(albums))
                        postEvent(AudioLocalEvent.UpdateMapAlbumAudios(mapAlbums = audiosByAlbum))
                    }

                }.collect()
        }
    }

    /**
     * Returns a value in 0 until range; range must be positive, because Random.nextInt throws
     * IllegalArgumentException for zero or less.
     */
    private fun randomIndex(range: Int): Int = Random.nextInt(range)

    /**
     * Builds both the stream URL and the thumbnail URL from the same content URI through
     * KtorSever, so the device receives addresses it can reach. A null file name is sent as an
     * empty string.
     */
    private fun createServerPathAudio(media: LocalMedia, context: Context) {
        val urlVideo = KtorSever.getUrlVideoFromUri(context, media.contentUri)
        val urlThumbnail = KtorSever.getUrlThumbAudioFormUri(context, media.contentUri)

        // Name, file extension, thumbnail url, artist, content uri and server url, in the order
        // the use case takes them.
        connectSDKUseCase.castAudioLocal(
            FileUtil.nameFromUri(context, media.contentUri).orEmpty(),
            FileUtil.getExt(media.contentUri, context),
            urlThumbnail,
            media.artist,
            media.contentUri,
            urlVideo
        )
        Timber.tag(TAG).d(urlVideo)

    }

    /**
     * Clears the play state and position before a new cast, so an isFinish or position left from
     * the previous track cannot trigger PlayPauseMedia's restart branch or show a stale seek bar.
     */
    private fun setDefaultStateInfo() {
        postEvent(AudioLocalEvent.UpdateMediaStateInfo(null))
        postEvent(AudioLocalEvent.UpdateSeekingInfo(null))
    }

    override fun initState(): AudioLocalState {
        return AudioLocalState()
    }

    override fun onEventTriggered(event: AudioLocalEvent) {
        when (event) {
            is AudioLocalEvent.UpdateAlbumsAudio -> {
                setState(
                    viewState.value.copy(albums = arrayListOf<Album>().apply {
                        addAll(event.albums)
                    })
                )
            }
            is AudioLocalEvent.UpdateAudios -> {
                setState(
                    viewState.value.copy(audios = event.audios)
                )
            }
            is AudioLocalEvent.UpdateMapAlbumAudios -> {
                setState(
                    viewState.value.copy(mapAlbums = event.mapAlbums)
                )
            }
            is AudioLocalEvent.UpdateAllAudios -> {
                setState(
                    viewState.value.copy(allAudios = event.allAudios)
                )
            }
            is AudioLocalEvent.UpdateShowAlbum -> {
                setState(
                    viewState.value.copy(isShowAlbum = event.isShowAlbum)
                )
            }
            is AudioLocalEvent.UpdateAlbumCurrent -> {
                setState(
                    viewState.value.copy(albumCurrent = event.albumCurrent)
                )
            }
            is AudioLocalEvent.UpdateShowCastAudio -> {
                setState(
                    viewState.value.copy(isCast = event.isCast)
                )
            }
            is AudioLocalEvent.UpdateAudioCurrent -> {
                // Both flags stay false unless the event carries a track and an index, so clearing
                // the current track also disables next and previous.
                var isNextAble = false
                var isPreviousAble = false
                val audio = event.audio
                val index = event.indexAudio
                index?.let {
                    audio?.let {
                        // Shuffle and repeat modes can always move on; otherwise only when a later track exists
                        isNextAble = viewState.value.isShuffle || viewState.value.replayAudio == ReplayAudio.ONE_SHOT || viewState.value.replayAudio == ReplayAudio.TWO_SHOT || (viewState.value.audios?.let { audios -> audios.size - 1 > index } == true)
                        // Example: with 5 tracks, no shuffle and replay NONE, index 4 gives
                        // enableNext false because 4 > 4 fails, and index 0 gives enablePrevious
                        // false.
                        isPreviousAble = index > 0
                    }
                }

                setState(
                    viewState.value.copy(enableNext = isNextAble, enablePrevious = isPreviousAble)
                )

                setState(
                    viewState.value.copy(audioCurrent = event.audio, indexAudio = event.indexAudio)
                )
            }
            is AudioLocalEvent.UpdateMediaStateInfo -> {
                setState(
                    viewState.value.copy(mediaStateInfo = event.mediaStateInfo)
                )
            }
            is AudioLocalEvent.UpdateSeekingInfo -> {
                // Null and negative positions both become 0L; for example -120 gives 0, and 3500
                // stays 3500.
                val position = (if (event.mediaSeekingInfo?.position == null) {
                    0L
                } else {
                    if (event.mediaSeekingInfo?.position!! < 0f) 0L
                    else event.mediaSeekingInfo?.position
                }) ?: 0L

                // A new SeekingInfo is built even when the event carried null, so after this event
                // mediaSeekingInfo in the state is never null. Only totalMilliSeconds can be null.
                setState(
                    viewState.value.copy(
                        mediaSeekingInfo = Community.SeekingInfo(
                            totalMilliSeconds = event.mediaSeekingInfo?.totalMilliSeconds,
                            position = position
                        )
                    )
                )
            }
            is AudioLocalEvent.UpdateShuffle -> {
                setState(
                    viewState.value.copy(isShuffle = event.isShuffle)
                )
                // Shuffle can always pick another track, so enableNext is forced on. Turning
                // shuffle off does not undo this here; ShuffleAction recomputes it.
                if (event.isShuffle) {
                    setState(
                        viewState.value.copy(enableNext = true)
                    )
                }
            }
            is AudioLocalEvent.UpdateVolumeInfo -> {
                setState(
                    viewState.value.copy(volumeInfo = event.volumeInfo)
                )
            }
            is AudioLocalEvent.UpdateShowDialogSupport -> {
                setState(
                    viewState.value.copy(isShowDialogSupport = event.isShow)
                )
            }
            is AudioLocalEvent.UpdateReplayAudio -> {
                setState(
                    viewState.value.copy(replayAudio = event.replayAudio)
                )
            }
            is AudioLocalEvent.UpdateCloseListMusic -> {
                setState(
                    viewState.value.copy(closeListMusic = event.closeListMusic)
                )
            }
        }
    }

    override fun processAction(action: AudioLocalAction) {
        when (action) {
            is AudioLocalAction.SelectAlbum -> {
                // With an album, the shown list is narrowed to that album's tracks from mapAlbums,
                // the album list is hidden and the album is marked current. An album with no entry
                // in mapAlbums keeps the current list.
                if (action.album != null) {
                    val albumCurrentAudios = viewState.value.mapAlbums.get(action.album.id)

                    if (albumCurrentAudios != null) {
                        postEvent(AudioLocalEvent.UpdateAudios(albumCurrentAudios))
                    }

                    postEvent(AudioLocalEvent.UpdateShowAlbum(false))
                    postEvent(AudioLocalEvent.UpdateAlbumCurrent(action.album))
                } else {
                    // A null album restores the full track list, but isShowAlbum and albumCurrent
                    // are left as they were.
                    viewState.value.allAudios?.let {
                        postEvent(AudioLocalEvent.UpdateAudios(it))
                    }

                }
            }
            is AudioLocalAction.FetchGetAudio -> {
                getAlbum(action.context)
            }
            is AudioLocalAction.ShowListAlbum -> {
                postEvent(AudioLocalEvent.UpdateShowAlbum(action.isShow))
            }
            is AudioLocalAction.ShowCastAudio -> {
                // The cast screen and current track are set even when audio or context is null,
                // but the use case is only called when both are present.
                if (action.isCast) {
                    setDefaultStateInfo()

                    if (action.audio != null && action.context != null) {
                        createServerPathAudio(action.audio, action.context)
                    }

                    postEvent(AudioLocalEvent.UpdateShowCastAudio(true))
                    postEvent(AudioLocalEvent.UpdateAudioCurrent(action.audio, action.audioIndex))
                } else {
                    // Turning the cast view off only hides it; playback on the device is not
                    // stopped here.
                    postEvent(AudioLocalEvent.UpdateShowCastAudio(false))
                }
            }
            is AudioLocalAction.ShowCastAudioPosition -> {
                // A null index or context acts as a reset: the cast view is hidden and the current
                // track cleared. ClearCast relies on this by passing (null, null). The state is
                // cleared before this check, so it is cleared in both cases.
                setDefaultStateInfo()
                if (action.indexAudio == null || action.context == null) {
                    postEvent(AudioLocalEvent.UpdateShowCastAudio(false))
                    postEvent(AudioLocalEvent.UpdateAudioCurrent(null, null))
                    return
                }
                // The index refers to the shown audios list, which may be an album subset, and
                // must lie inside it.
                val media = viewState.value.audios?.get(action.indexAudio)

                if (media == null) return

                createServerPathAudio(media, action.context)
                postEvent(AudioLocalEvent.UpdateAudioCurrent(media, action.indexAudio))
            }
            is AudioLocalAction.PlayPauseMedia -> {

                // When the last cast has finished, the same index is cast again instead of
                // toggling play and pause. With no current index this becomes the reset case of
                // ShowCastAudioPosition.
                if (viewState.value.mediaStateInfo?.isFinish == true) {
                    processAction(
                        AudioLocalAction.ShowCastAudioPosition(
                            action.context,
                            viewState.value.indexAudio,
                        )
                    )
                    return
                }

                // A missing play state counts as not playing.
                val isPlaying = viewState.value.mediaStateInfo?.isPlaying ?: false
                connectSDKUseCase.playPauseMedia(isPlaying)
            }
            is AudioLocalAction.CloseMedia -> {
                // The cast UI and shuffle are reset through ClearCast before the use case closes
                // the media.
                postAction(AudioLocalAction.ClearCast)
                connectSDKUseCase.closeMedia()
            }
            is AudioLocalAction.ClearCast -> {
                postAction(AudioLocalAction.ShowCastAudioPosition(null, null))
                postEvent(AudioLocalEvent.UpdateShuffle(false))
            }
            is AudioLocalAction.ReOpenCastAudio -> {
                // Sets closeListMusic to true and shows the cast screen again for the current
                // track without casting anything new.
                postEvent(AudioLocalEvent.UpdateCloseListMusic(true))
                postEvent(AudioLocalEvent.UpdateShowCastAudio(true))
            }
            is AudioLocalAction.NextMedia -> {
                // Works out the next index for the current replay mode. Every branch that does not
                // return ends by casting nextIndex below.
                val nextIndex = when (viewState.value.replayAudio) {
                    ReplayAudio.ONE_SHOT -> {
                        // ONE_SHOT needs a current track; with none, nothing happens.
                        viewState.value.indexAudio ?: return

                        // The elvis belongs to the right side, so this compares the index with
                        // size - 1, or with 0 when there is no list.
                        if (viewState.value.indexAudio == viewState.value.audios?.size?.minus(1) ?: 0) {
                            if (viewState.value.isShuffle) {
                                randomIndex(viewState.value.audios?.size ?: 0)
                            } else {
                                // Without shuffle, ONE_SHOT loops the list: with 5 tracks, index 4
                                // casts index 0. From index 2 the next index is 3.
                                postAction(AudioLocalAction.ShowCastAudioPosition(action.context, 0))
                                return
                            }
                        } else {
                            if (viewState.value.isShuffle) randomIndex(
                                viewState.value.audios?.size ?: 0
                            ) else {
                                val tempIndex = if (viewState.value.indexAudio == null) 0 else viewState.value.indexAudio!! + 1
                                if (tempIndex >= (viewState.value.audios?.size ?: 0)) viewState.value.indexAudio else tempIndex
                            }
                        }

                    }
                    ReplayAudio.TWO_SHOT -> {
                        // Unless the request comes from the next button, TWO_SHOT casts the same
                        // index again, so only an explicit next moves on.
                        if (!action.isNextButton) {
                            postAction(AudioLocalAction.ShowCastAudioPosition(action.context, viewState.value.indexAudio))
                            return
                        }

                        val tempIndexTwoShot =
                            if (viewState.value.isShuffle) {
                                val count = viewState.value.audios?.size ?: 0
                                randomIndex(count)
                            } else {
                                if (viewState.value.indexAudio == null) {
                                    0
                                } else {
                                    viewState.value.indexAudio!! + 1
                                }
                            }

                        // Sequential steps past the end fall back to the current index, with no
                        // wrap. With 5 tracks, index 4 gives 5, which is clamped to 4, so the same
                        // track is cast again. A random index is always inside the list.
                        if (tempIndexTwoShot >= (viewState.value.audios?.size ?: 0)) {
                            viewState.value.indexAudio
                        } else {
                            tempIndexTwoShot
                        }
                    }
                    else -> {
                        // Replay NONE moves the same way as TWO_SHOT but needs no button. With no
                        // current index and an empty list, temp 0 >= 0 gives null, so the cast is
                        // reset instead.
                        val tempIndex =
                            if (viewState.value.isShuffle) {
                                randomIndex(viewState.value.audios?.size ?: 0)
                            } else {
                                val temp = if (viewState.value.indexAudio == null) 0 else viewState.value.indexAudio!! + 1
                                if (temp >= (viewState.value.audios?.size ?: 0)) {
                                    viewState.value.indexAudio
                                } else {
                                    temp
                                }
                            }

                        tempIndex
                    }
                }
                postAction(AudioLocalAction.ShowCastAudioPosition(action.context, nextIndex))
            }
            is AudioLocalAction.PreviousMedia -> {
                // Previous ignores shuffle and replay mode and never wraps; at index 0 nothing
                // happens.
                viewState.value.indexAudio ?: return

                val indexMediaPrevious = viewState.value.indexAudio!! - 1

                if (indexMediaPrevious < 0) return

                postAction(AudioLocalAction.ShowCastAudioPosition(action.context, indexMediaPrevious))

            }
            is AudioLocalAction.UpdateAllAudio -> {
                // Restores the full list, or an empty one when no tracks have been loaded.
                val temp = viewState.value.allAudios ?: arrayListOf()
                postEvent(
                    AudioLocalEvent.UpdateAudios(temp)
                )
            }
            is AudioLocalAction.ShuffleAction -> {
                // Turning shuffle on is enough because UpdateShuffle forces enableNext. Turning it
                // off re-posts the current track so UpdateAudioCurrent recomputes enableNext from
                // the position in the list.
                postEvent(AudioLocalEvent.UpdateShuffle(action.isShuffle))

                if (action.isShuffle) return

                postEvent(
                    AudioLocalEvent.UpdateAudioCurrent(
                        viewState.value.audioCurrent,
                        viewState.value.indexAudio
                    )
                )
            }
            is AudioLocalAction.ReplayAudioAction -> {
                // Cycles the replay mode ONE_SHOT → TWO_SHOT → NONE → ONE_SHOT.
                when (viewState.value.replayAudio) {
                    ReplayAudio.ONE_SHOT -> {
                        postEvent(AudioLocalEvent.UpdateReplayAudio(ReplayAudio.TWO_SHOT))
                    }
                    ReplayAudio.TWO_SHOT -> {
                        postEvent(AudioLocalEvent.UpdateReplayAudio(ReplayAudio.NONE))
                    }
                    ReplayAudio.NONE -> {
                        postEvent(AudioLocalEvent.UpdateReplayAudio(ReplayAudio.ONE_SHOT))
                    }
                }
            }
            is AudioLocalAction.ChangeSeek -> {
                // The lambda passed to setSeek shows the support dialog whenever the use case
                // invokes it.
                connectSDKUseCase.setSeek(action.rqt) {
                    postEvent(AudioLocalEvent.UpdateShowDialogSupport(true))
                }
            }
            is AudioLocalAction.CloseDialog -> {
                postEvent(AudioLocalEvent.UpdateShowDialogSupport(false))
            }
            is AudioLocalAction.CloseListMusic -> {
                // Stores the closeListMusic flag from the action in state; ReOpenCastAudio also
                // sets it, to true.
                postEvent(AudioLocalEvent.UpdateCloseListMusic(action.closeListMusic))
            }
        }
    }
}
