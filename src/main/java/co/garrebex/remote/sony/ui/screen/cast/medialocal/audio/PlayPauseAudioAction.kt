/*
 * Posts a play/pause request with the context to the audio view model, with no casting-limit
 * check, unlike next and previous.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.audio

import android.content.Context

internal class PlayPauseAudioAction(
    private val audioLocalViewModel: AudioLocalViewModel,
    private val context: Context
) :
    Function0<Unit> {
    override operator fun invoke() {
        audioLocalViewModel.postAction(
            AudioLocalAction.PlayPauseMedia(
                context
            )
        )
    }
}
