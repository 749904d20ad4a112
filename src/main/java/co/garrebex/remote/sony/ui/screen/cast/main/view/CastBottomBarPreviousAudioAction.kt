/*
 * Used as a () -> Unit callback, each call posts a cast-press event to the limit-usage view model
 * and then a previous-media request to the local-audio view model.
 */
package co.garrebex.remote.sony.ui.screen.cast.main.view

import android.content.Context
import co.garrebex.remote.sony.data.limit.usage.LimitUsageAction
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import co.garrebex.remote.sony.ui.screen.cast.medialocal.audio.AudioLocalAction
import co.garrebex.remote.sony.ui.screen.cast.medialocal.audio.AudioLocalViewModel

class CastBottomBarPreviousAudioAction(
    private val limitUsageViewModel: LimitUsageViewModel,
    private val audioLocalViewModel: AudioLocalViewModel,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        limitUsageViewModel.postAction(LimitUsageAction.CastPress)
        // Only the Context is passed here, whereas the matching next-audio request also passes
        // true.
        audioLocalViewModel.postAction(AudioLocalAction.PreviousMedia(context))
    }
}
