/*
 * Used as a () -> Unit callback, each call records a cast press with the limit-usage view model
 * and then asks the online cast-video view model for the previous item.
 */
package co.garrebex.remote.sony.ui.screen.cast.main.view

import co.garrebex.remote.sony.data.limit.usage.LimitUsageAction
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo.CastVideoAction
import co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo.CastVideoViewModel

class CastBottomBarPreviousCastVideoAction(
    private val limitUsageViewModel: LimitUsageViewModel,
    private val videoOnlineViewModel: CastVideoViewModel,
) : () -> Unit {
    override fun invoke() {
        limitUsageViewModel.postAction(LimitUsageAction.CastPress)
        // The request takes no arguments, so no Context is held by this class.
        videoOnlineViewModel.postAction(CastVideoAction.PreviousMedia)
    }
}
