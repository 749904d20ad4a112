/*
 * Posts a fetch of local audio, then sets the shared firstOpen flag so the caller can see the
 * fetch was requested.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.audio

import android.content.Context

import kotlin.jvm.internal.Ref

internal class FirstOpenFetchAudio(
    private val audioLocalViewModel: AudioLocalViewModel,
    private val context: Context,
    private val firstOpen: Ref.BooleanRef
) :
    Function0<Unit> {
    override operator fun invoke() {
        audioLocalViewModel.postAction(
            AudioLocalAction.FetchGetAudio(context)
        )
        firstOpen.element = true
    }
}
