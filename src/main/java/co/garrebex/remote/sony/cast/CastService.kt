/*
 * Casts local media by way of ConnectSDKUseCase and keeps the playback state that screens observe.
 * playMedia stores the list, resets all state when the media type changes, records the item and
 * its type, and then calls castMedia. castMedia builds a local server URL for the item's type
 * through KtorSever, hands it to the use case, and recomputes next and previous availability from
 * the item's index in the list. Two coroutines started in init copy the use case's seeking and
 * play-state streams into this class's own flows. closeMedia closes playback through the use case
 * and returns every state value to its start.
 */
package co.garrebex.remote.sony.cast

import android.content.Context
import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.data.model.media.LocalMedia
import co.garrebex.remote.sony.data.model.media.MediaType
import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase
import co.garrebex.remote.sony.ui.screen.cast.medialocal.audio.ReplayAudio
import co.garrebex.remote.sony.util.file.FileUtil
import co.garrebex.remote.sony.util.server.KtorSever
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

class CastService(
    val context: Context,
    val connectSDKUseCase: ConnectSDKUseCase,
): CastApi {
    /**
     * Tag passed to Timber before each debug log of a cast URL.
     */
    private val TAG = "CastService"
    /* ---   Data  --- */
    private val _mediaCurrent = MutableStateFlow<LocalMedia?>(null) // save media current
    /**
     * Recomputed by checkNextMedia after each cast and cleared by reStartMedia; the same holds for
     * _previousMedia.
     */
    private val _nextMedia = MutableStateFlow(false) // enable next media
    private val _previousMedia = MutableStateFlow(false) // enable previous media
    private val _shuffleMedia = MutableStateFlow(false)// enable shuffle media
    private val _replayMedia = MutableStateFlow(ReplayAudio.NONE)

    // save list media
    private var _listLocalMedia: List<LocalMedia>? = null

    /**
     * Index of the current item within _listLocalMedia, set in castMedia. It is null after a
     * restart and when no list has been stored.
     */
    private var _position: Int? = null
    /**
     * Type of the item being cast. playMedia sets it before castMedia, because checkAction and the
     * play-state listener read it.
     */
    private var _mediaType: MediaType? = null

    // for state
    private val _mediaStateInfo = MutableStateFlow<Community.StateInfo?>(null)
    private val _mediaSeekingInfo = MutableStateFlow<Community.SeekingInfo?>(null)

    /* --- functions local --- */
    init {
        // listener position media
        CoroutineScope(Dispatchers.IO).launch {
            // Each seeking emission replaces the stored value, so mediaSeekingInfo holds the
            // latest position.
            connectSDKUseCase.mediaSeeking().collectLatest { progress->
                _mediaSeekingInfo.update { progress }
            }
        }

        // listener state media
        CoroutineScope(Dispatchers.IO).launch {
            connectSDKUseCase.mediaPlayState().collectLatest { state ->
                _mediaStateInfo.update { state }
                // No media type acts on a play state beyond recording it above.
                when (_mediaType) {
                    MediaType.IMAGE -> {}
                    MediaType.VIDEO -> {}
                    MediaType.AUDIO -> {}
                    MediaType.VIDEO_ONLINE -> {}
                    MediaType.IPTV -> {}
                    MediaType.IMAGE_ONLINE -> {}
                    null -> {}
                }
            }
        }
    }

    /**
     * The item is sent to the receiver according to its type, and then the next and previous flags
     * are refreshed from its place in the stored list.
     */
    private fun castMedia(media: LocalMedia) {
        // A null list passes this check (null == 0 is false), and _position then stays null, which
        // leaves both navigation flags false.
        if (_listLocalMedia?.size == 0) return
        // get position (-1 if the media is not in the list)
        _position = _listLocalMedia?.indexOfFirst {
            it == media
        }
        // IPTV and IMAGE_ONLINE reach the else branch: nothing is cast, but checkAction still
        // runs.
        when(media.mediaType) {
            MediaType.AUDIO -> {
                // Audio is streamed through the same URL helper as video, and its thumbnail comes
                // from a separate helper.
                val urlAudio = KtorSever.getUrlVideoFromUri(context, media.contentUri)
                val thumbAudio = KtorSever.getUrlThumbAudioFormUri(context, media.contentUri)

                // Positional, in ConnectSDKApi's order: name, extension, icon, extra, uri, url.
                connectSDKUseCase.castAudioLocal(
                    FileUtil.nameFromUri(context, media.contentUri).orEmpty(),
                    FileUtil.getExt(media.contentUri, context),
                    thumbAudio,
                    media.artist,
                    media.contentUri,
                    urlAudio
                )

                // Timber.tag applies only to the next log call on this thread, so it must come
                // right before Timber.d.
                Timber.tag(TAG)
                Timber.d(urlAudio)
            }
            MediaType.IMAGE -> {
                val url = KtorSever.getUrlImageFromUri(context, media.contentUri)
                connectSDKUseCase.castPhoto(
                    FileUtil.nameFromUri(context, media.contentUri).orEmpty(),
                    FileUtil.getExt(media.contentUri, context),
                    media.contentUri,
                    url,
                )
            }
            MediaType.VIDEO -> {
                val url = KtorSever.getUrlVideoFromUri(context, media.contentUri)
                connectSDKUseCase.castVideoLocal(
                    FileUtil.nameFromUri(context, media.contentUri).orEmpty(),
                    FileUtil.getExt(media.contentUri, context),
                    media.contentUri,
                    url
                )
                Timber.tag(TAG)
                Timber.d(url)
            }
            MediaType.VIDEO_ONLINE -> { // cast video url
                connectSDKUseCase.castVideoUrl(
                    media.videoInfo
                )
            }
            else -> {}
        }

        checkAction()
    }

    /**
     * Only the four castable types recompute the flags; any other type leaves them unchanged.
     */
    private fun checkAction() {
        when(_mediaType) {
            MediaType.AUDIO,
            MediaType.IMAGE,
            MediaType.VIDEO,
            MediaType.VIDEO_ONLINE -> {
                checkNextMedia()
                checkPreviousMedia()
            }
            else -> {}
        }
    }

    private fun checkNextMedia() {
        // Because of && short-circuiting, _listLocalMedia is known to be non-empty before !! runs.
        // Example: with three items, position 1 gives 1 < 2, which is true; position 2 gives
        // false.
        val isNext = hasMedia() && _position != null && _position!! < _listLocalMedia!!.size - 1
        _nextMedia.update { isNext }
    }

    private fun checkPreviousMedia() {
        // Example: position 0 gives false, and position 2 gives true.
        val isPrevious = hasMedia() && _position != null && _position!! > 0
        _previousMedia.update { isPrevious }
    }

    /**
     * True only when there is both a non-empty list and a current item.
     */
    private fun hasMedia(): Boolean { return _listLocalMedia?.isNotEmpty() == true && _mediaCurrent.value != null }

    /**
     * Every flow and field returns to its initial value, but _listLocalMedia is kept.
     */
    private fun reStartMedia() {
        _mediaCurrent.update { null }
        _nextMedia.update { false }
        _previousMedia.update { false }
        _shuffleMedia.update { false }
        _replayMedia.update { ReplayAudio.NONE }
        _position = null
        _mediaType = null
        _mediaSeekingInfo.update { null }
        _mediaStateInfo.update { null }
    }

    /* --- functions override --- */
    override fun playMedia(media: LocalMedia?, listMedia: List<LocalMedia>?) {
        // TODO: list null, khong lam gi ca
        if (listMedia.isNullOrEmpty()) {
            // do nothing
        }else {
            // set list
            _listLocalMedia = listMedia.toList()
        }

        // DONG MEDIA TRUOC
        if(media?.mediaType != _mediaType) reStartMedia()

        // A null media stops here: the list may have been replaced and state reset, but nothing is
        // cast. Playing another item of the same type skips the reset, so shuffle and replay
        // settings carry over.
        media?.let {
            _mediaType = it.mediaType
            _mediaCurrent.value = it

            // play media
            castMedia(it)
        }
    }

    /**
     * Playback is closed on the receiver first, and then local state is cleared; the stored list
     * survives.
     */
    override fun closeMedia() {
        connectSDKUseCase.closeMedia()
        reStartMedia()
    }

    override fun shuffleMedia() { //TODO
    }

    override fun previousMedia() {
    }

    override fun playPauseMedia() {
    }

    override fun nextMedia() {
    }

    override fun replayMedia() { // TODO
    }

    /**
     * Each getter returns a read-only view, so callers can observe the state but cannot change it.
     */
    override val mediaCurrent: StateFlow<LocalMedia?> get() = _mediaCurrent.asStateFlow()
    override val mediaSeekingInfo: StateFlow<Community.SeekingInfo?> get() = _mediaSeekingInfo.asStateFlow()
    override val mediaStateInfo: StateFlow<Community.StateInfo?> get() = _mediaStateInfo.asStateFlow()
    override val replayMedia: StateFlow<ReplayAudio> get() = _replayMedia.asStateFlow()
    override val shuffleMedia: StateFlow<Boolean> get() = _shuffleMedia.asStateFlow()

    override val isNextMedia: StateFlow<Boolean> get() = _nextMedia.asStateFlow()
    override val isPrevious: StateFlow<Boolean> get() = _previousMedia.asStateFlow()

    /**
     * The request and onError are forwarded to the use case unchanged.
     */
    override fun setSeek(request: Community.SeekingInfo, onError: () -> Unit) {
        connectSDKUseCase.setSeek(request, onError)
    }
}
