/*
 * Asks the audio view model to reopen the cast audio view, with no limit check.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.audio

internal class ReOpenCastAction(
    private val audioLocalViewModel: AudioLocalViewModel,
) : Function0<Unit> {
    override operator fun invoke() {
        audioLocalViewModel.postAction(AudioLocalAction.ReOpenCastAudio)
    }
}
