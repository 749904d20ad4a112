/*
 * Used as a () -> Unit callback, each call posts a cast-press event to the limit-usage view model
 * and then a next-media request to the local-image view model.
 */
package co.garrebex.remote.sony.ui.screen.cast.main.view

import android.content.Context
import co.garrebex.remote.sony.data.limit.usage.LimitUsageAction
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import co.garrebex.remote.sony.ui.screen.cast.medialocal.image.ImageLocalAction
import co.garrebex.remote.sony.ui.screen.cast.medialocal.image.ImageLocalViewModel

class CastBottomBarNextImageAction(
    private val limitUsageViewModel: LimitUsageViewModel,
    private val imageLocalViewModel: ImageLocalViewModel,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        limitUsageViewModel.postAction(LimitUsageAction.CastPress)
        // The Context captured at construction is passed inside the request; unlike the next-audio
        // action, no extra flag is added.
        imageLocalViewModel.postAction(ImageLocalAction.NextMedia(context))
    }
}
