/*
 * Used as a () -> Unit callback, each call records a cast press with the limit-usage view model
 * and then posts a previous-media request to the online cast-image view model.
 */
package co.garrebex.remote.sony.ui.screen.cast.main.view

import co.garrebex.remote.sony.data.limit.usage.LimitUsageAction
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage.CastImageOnlineAction
import co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage.CastImageOnlineViewModel

class CastBottomBarPreviousCastImageAction(
    private val limitUsageViewModel: LimitUsageViewModel,
    private val imageOnlineViewModel: CastImageOnlineViewModel,
) : () -> Unit {
    override fun invoke() {
        limitUsageViewModel.postAction(LimitUsageAction.CastPress)
        // PreviousMedia is passed with no arguments, so this action needs no Context, unlike the
        // local-media actions.
        imageOnlineViewModel.postAction(CastImageOnlineAction.PreviousMedia)
    }
}
