/*
 * Used as a () -> Unit callback, each call records a cast press with the limit-usage view model
 * and then posts a next-media request to the IPTV view model.
 */
package co.garrebex.remote.sony.ui.screen.cast.main.view

import co.garrebex.remote.sony.data.limit.usage.LimitUsageAction
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import co.garrebex.remote.sony.ui.screen.cast.mediaonline.iptv.IPTVAction
import co.garrebex.remote.sony.ui.screen.cast.mediaonline.iptv.IPTVViewModel

class CastBottomBarNextIptvAction(
    private val limitUsageViewModel: LimitUsageViewModel,
    private val iptvViewModel: IPTVViewModel,
) : () -> Unit {
    override fun invoke() {
        limitUsageViewModel.postAction(LimitUsageAction.CastPress)
        // NextMedia takes no arguments here, so no Context is stored.
        iptvViewModel.postAction(IPTVAction.NextMedia)
    }
}
