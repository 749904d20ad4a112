/*
 * Handles a press on the cast button. When the cast limit flag is set, it opens the subscription
 * screen instead of casting. Otherwise it records the press for usage limiting and posts NextMedia
 * to the cast view model.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import co.garrebex.remote.sony.data.limit.usage.LimitUsageAction
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import co.garrebex.remote.sony.navigation.ScreenName
import co.garrebex.remote.sony.navigation.navigateWithArg
import co.garrebex.remote.sony.ui.screen.subscription.data.SubscriptionArg

class CastPressAction(
    private val limitCast: MutableState<Boolean>,
    private val navController: NavController,
    private val limitUsageViewModel: LimitUsageViewModel,
    private val videoOnlineViewModel: CastVideoViewModel,
) : () -> Unit {
    override fun invoke() {
        if (limitCast.value) {
            // The two tag strings and the trailing true are passed to navigateWithArg unchanged.
            navController.navigateWithArg(
                ScreenName.SubscriptionScreen,
                SubscriptionArg(
                    "CASTING_VIDEO",
                    "limit_usage",
                ),
                true,
            )
        } else {
            // CastPress is posted before NextMedia, so this press is counted before the next media
            // is requested.
            limitUsageViewModel.postAction(LimitUsageAction.CastPress)
            videoOnlineViewModel.postAction(CastVideoAction.NextMedia)
        }
    }
}
