/*
 * Keeps the local audio cast screen state and turns screen actions into cast calls or state
 * events. processAction either calls castUseCase or posts an AudioLocalEvent, and onEventTriggered
 * applies each event by copying the current viewState value with one or two fields replaced. Flags
 * such as isShuffle and replayAudio change only through events, not through the cast calls that
 * switch those modes.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.audio

import co.garrebex.remote.sony.base.BaseViewModel
import co.garrebex.remote.sony.domain.usecase.CastUseCase

/**
 * Playback actions go to castUseCase, which keeps the media list and the shuffle and repeat modes
 * itself. The other actions either post events or do nothing.
 */
class AudioLocalViewModelV2(
    private val castUseCase: CastUseCase
) : BaseViewModel<AudioLocalState, AudioLocalEvent, AudioLocalAction>() {
    /**
     * Starts from the data class defaults: isLoading true, empty albums and map, no current album
     * or audio, and every flag false.
     */
    override fun initState(): AudioLocalState {
        return AudioLocalState()
    }

    override fun onEventTriggered(event: AudioLocalEvent) {
        // Every branch reads viewState.value and sets a copy, so each event replaces only its own
        // fields and leaves the rest as they were.
        when (event) {
            is AudioLocalEvent.UpdateAlbumsAudio -> {
                // toMutableList builds a new list, so the state's mutable albums list is a
                // different object from the one the event carries.
                setState(viewState.value.copy(albums = event.albums.toMutableList()))
            }

            is AudioLocalEvent.UpdateAudios -> {
                setState(viewState.value.copy(audios = event.audios))
            }

            is AudioLocalEvent.UpdateMediaStateInfo -> {
                setState(viewState.value.copy(mediaStateInfo = event.mediaStateInfo))
            }

            is AudioLocalEvent.UpdateAlbumCurrent -> {
                setState(viewState.value.copy(albumCurrent = event.albumCurrent))
            }

            is AudioLocalEvent.UpdateMapAlbumAudios -> {
                setState(viewState.value.copy(mapAlbums = event.mapAlbums))
            }

            is AudioLocalEvent.UpdateShowAlbum -> {
                setState(viewState.value.copy(isShowAlbum = event.isShowAlbum))
            }

            is AudioLocalEvent.UpdateShowCastAudio -> {
                setState(viewState.value.copy(isCast = event.isCast))
            }

            is AudioLocalEvent.UpdateAudioCurrent -> {
                // Audio and index are set in one copy, so no state is emitted with a new audio and
                // an old index.
                setState(viewState.value.copy(audioCurrent = event.audio, indexAudio = event.indexAudio))
            }

            is AudioLocalEvent.UpdateShuffle -> {
                // Nothing in this class posts UpdateShuffle, because ShuffleAction only calls
                // castUseCase.
                setState(viewState.value.copy(isShuffle = event.isShuffle))
            }

            is AudioLocalEvent.UpdateVolumeInfo -> {
                setState(viewState.value.copy(volumeInfo = event.volumeInfo))
            }

            is AudioLocalEvent.UpdateSeekingInfo -> {
                setState(viewState.value.copy(mediaSeekingInfo = event.mediaSeekingInfo))
            }

            is AudioLocalEvent.UpdateShowDialogSupport -> {
                setState(viewState.value.copy(isShowDialogSupport = event.isShow))
            }

            is AudioLocalEvent.UpdateReplayAudio -> {
                setState(viewState.value.copy(replayAudio = event.replayAudio))
            }

            is AudioLocalEvent.UpdateAllAudios -> {
                setState(viewState.value.copy(allAudios = event.allAudios))
            }

            is AudioLocalEvent.UpdateCloseListMusic -> {
                setState(viewState.value.copy(closeListMusic = event.closeListMusic))
            }
        }
    }

    override fun processAction(action: AudioLocalAction) {
        when (action) {
            is AudioLocalAction.ClearCast -> {
                // Only hides the cast view; unlike CloseMedia it does not call castUseCase.
                postEvent(AudioLocalEvent.UpdateShowCastAudio(false))
            }

            is AudioLocalAction.FetchGetAudio -> {

            }

            is AudioLocalAction.PlayPauseMedia -> {
                castUseCase.playPauseMedia()
            }

            is AudioLocalAction.NextMedia -> {
                castUseCase.nextMedia()
            }

            is AudioLocalAction.PreviousMedia -> {
                castUseCase.previousMedia()
            }

            is AudioLocalAction.SelectAlbum -> {

            }

            is AudioLocalAction.CloseMedia -> {
                castUseCase.closeMedia()
            }

            is AudioLocalAction.ShowListAlbum -> {
                postEvent(AudioLocalEvent.UpdateShowAlbum(action.isShow))
            }

            is AudioLocalAction.ShowCastAudioPosition -> {

            }

            is AudioLocalAction.ChangeSeek -> {
                // A failed seek opens the support dialog, which CloseDialog later hides.
                castUseCase.setSeek(
                    request = action.rqt,
                    onError = {
                        postEvent(AudioLocalEvent.UpdateShowDialogSupport(isShow = true))
                    }
                )
            }

            is AudioLocalAction.ShowCastAudio -> {
                // castUseCase plays the audio within the current list, which it uses for next and
                // previous.
                if (action.isCast) {
                    // viewState.value.audios is null until an UpdateAudios event sets it, and is
                    // passed on as it is.
                    castUseCase.playMedia(action.audio, viewState.value.audios)
                }
                // Posted for both values, so isCast false hides the cast view without calling
                // castUseCase.
                postEvent(AudioLocalEvent.UpdateShowCastAudio(action.isCast))
            }

            is AudioLocalAction.ReOpenCastAudio -> {
                // Shows the cast view again without calling playMedia.
                postEvent(AudioLocalEvent.UpdateShowCastAudio(true))
            }

            is AudioLocalAction.ShuffleAction -> {
                castUseCase.shuffleMedia()
            }

            is AudioLocalAction.ReplayAudioAction -> {
                // No event is posted here, so replayAudio in state changes only through
                // UpdateReplayAudio.
                castUseCase.replayMedia()
            }

            is AudioLocalAction.CloseDialog -> {
                postEvent(AudioLocalEvent.UpdateShowDialogSupport(false))
            }

            is AudioLocalAction.UpdateAllAudio -> {

            }

            is AudioLocalAction.CloseListMusic -> {
                postEvent(AudioLocalEvent.UpdateCloseListMusic(action.closeListMusic))
            }
        }
    }
}
