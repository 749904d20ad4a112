/*
 * Handles a tap on an IPTV grid square. If limitCast is set, it opens the subscription screen with
 * the arguments "CASTING_IPTV" and "limit_usage". Otherwise it records a cast press with the usage
 * view model and then asks the IPTV view model to show casting for the tapped media at the stored
 * index.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.iptv

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import co.garrebex.remote.sony.data.limit.usage.LimitUsageAction
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import co.garrebex.remote.sony.data.model.media.LocalMedia
import co.garrebex.remote.sony.navigation.ScreenName
import co.garrebex.remote.sony.navigation.navigateWithArg
import co.garrebex.remote.sony.ui.screen.subscription.data.SubscriptionArg

internal class MediaCastAction(private val limitCast: MutableState<Boolean>,
                              private val navController: NavHostController,
                              private val limitUsageViewModel: LimitUsageViewModel,
                              private val iptvViewModel: IPTVViewModel,
                              private val index: Int): (LocalMedia) -> Unit {
    override fun invoke(it: LocalMedia) {
        // Over the cast limit, go to the subscription screen (only if it is not open yet), and post
        // nothing.
        if (limitCast.value) {
            navController.navigateWithArg(
                ScreenName.SubscriptionScreen,
                SubscriptionArg(
                    "CASTING_IPTV",
                    "limit_usage"
                ),
                true
            )
        } else {
            // The press is counted before the cast request is posted, and only on this branch, so
            // taps that are blocked by the limit are never counted.
            limitUsageViewModel.postAction(LimitUsageAction.CastPress)
            // isCast is always true here, and iptvIndex is the position fixed when this action was
            // built.
            iptvViewModel.postAction(IPTVAction.ShowCastIPTV(isCast = true, iptv = it, iptvIndex = index))
        }
    }
}
