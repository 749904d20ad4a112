/*
 * Has the same gate as MediaCastAction, for casting chosen from a list: if the limit is reached it
 * navigates to the subscription screen, otherwise it counts a cast press and posts ShowCastIPTV
 * with isCast true.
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

internal class MediaCastFromListAction(
    private val limitCast: MutableState<Boolean>,
    private val navController: NavHostController,
    private val limitUsageViewModel: LimitUsageViewModel,
    private val iptvViewModel: IPTVViewModel,
    private val index: Int
): (LocalMedia) -> Unit {
    override fun invoke(it: LocalMedia) {
        // While limitCast is true, no usage is recorded and no cast action is posted.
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
            // The usage count is posted first, then the cast request that carries the index given
            // at construction.
            limitUsageViewModel.postAction(LimitUsageAction.CastPress)
            iptvViewModel.postAction(
                IPTVAction.ShowCastIPTV(isCast = true, iptv = it, iptvIndex = index)
            )
        }
    }
}
