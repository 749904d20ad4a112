package co.garrebex.remote.sony.ui.screen.cast.medialocal.audio

import co.garrebex.remote.sony.base.BaseViewModel
import co.garrebex.remote.sony.domain.usecase.CastUseCase

/**
 * Seeking is the only action here that calls castUseCase. The other actions either post events or
 * do nothing.
 */
class AudioLocalViewModelV2(
    private val castUseCase: CastUseCase
) : BaseViewModel<AudioLocalState, AudioLocalEvent, AudioLocalAction>() {
    /**
     * All-default state, so the screen starts in loading with no album, audio or cast info.
     */
    override fun initState(): AudioLocalState {
        return AudioLocalState()
    }

    override fun onEventTriggered(event: AudioLocalEvent) {
        when (event) {
            is AudioLocalEvent.UpdateAlbumsAudio -> {
                TODO()
            }

            is AudioLocalEvent.UpdateAudios -> {
                TODO()
            }

            is AudioLocalEvent.UpdateMediaStateInfo -> {
                TODO()
            }

            is AudioLocalEvent.UpdateAlbumCurrent -> {
                TODO()
            }

            is AudioLocalEvent.UpdateMapAlbumAudios -> {
                TODO()
            }

            is AudioLocalEvent.UpdateShowAlbum -> {
                TODO()
            }

            is AudioLocalEvent.UpdateShowCastAudio -> {
                TODO()
            }

            is AudioLocalEvent.UpdateAudioCurrent -> {
                TODO()
            }

            is AudioLocalEvent.UpdateShuffle -> {
                TODO()
            }

            is AudioLocalEvent.UpdateVolumeInfo -> {
                TODO()
            }

            is AudioLocalEvent.UpdateSeekingInfo -> {
                TODO()
            }

            is AudioLocalEvent.UpdateShowDialogSupport -> {
                TODO()
            }

            is AudioLocalEvent.UpdateReplayAudio -> {
                TODO()
            }

            is AudioLocalEvent.UpdateAllAudios -> {
                TODO()
            }

            is AudioLocalEvent.UpdateCloseListMusic -> {
                TODO()
            }
        }
    }

    /**
     * Actions come from the UI. State changes are requested by posting AudioLocalEvent values
     * rather than by editing state here.
     */
    override fun processAction(action: AudioLocalAction) {
        when (action) {
            is AudioLocalAction.ClearCast -> {

            }

            is AudioLocalAction.FetchGetAudio -> {

            }

            is AudioLocalAction.PlayPauseMedia -> {

            }

            is AudioLocalAction.NextMedia -> {

            }

            is AudioLocalAction.PreviousMedia -> {

            }

            is AudioLocalAction.SelectAlbum -> {

            }

            is AudioLocalAction.CloseMedia -> {

            }

            is AudioLocalAction.ShowListAlbum -> {

            }

            is AudioLocalAction.ShowCastAudioPosition -> {

            }

            is AudioLocalAction.ChangeSeek -> {
                // The seek request passes action.rqt through unchanged. A warning from the cast
                // layer sets the support-dialog flag; CloseDialog is what clears it again.
                castUseCase.setSeek(
                    value = action.rqt,
                    onWarning = {
                        postEvent(AudioLocalEvent.UpdateShowDialogSupport(isShowDialogSupport = true))
                    }
                )
            }

            is AudioLocalAction.ShowCastAudio -> {

            }

            is AudioLocalAction.ReOpenCastAudio -> {

            }

            is AudioLocalAction.ShuffleAction -> {

            }

            is AudioLocalAction.ReplayAudioAction -> {

            }

            is AudioLocalAction.CloseDialog -> {
                // Resets the flag raised by a ChangeSeek warning, so the dialog can show again on
                // the next warning.
                postEvent(AudioLocalEvent.UpdateShowDialogSupport(false))
            }

            is AudioLocalAction.UpdateAllAudio -> {

            }

            is AudioLocalAction.CloseListMusic -> {
                // Forwards the value as given, so both true and false reach state.
                postEvent(AudioLocalEvent.UpdateCloseListMusic(action.closeListMusic))
            }
        }
    }
}
