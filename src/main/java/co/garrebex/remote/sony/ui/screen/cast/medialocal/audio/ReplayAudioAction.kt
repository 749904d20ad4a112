/*
 * Posts a replay request to the audio view model; it takes no context or arguments.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.audio

internal class ReplayAudioAction(
    private val audioLocalViewModel: AudioLocalViewModel
) : Function0<Unit> {
    override operator fun invoke() {
        audioLocalViewModel.postAction(AudioLocalAction.ReplayAudioAction)
    }
}
