/*
 * Handles the next-media control, which is gated by the cast limit. When limitCast is set it opens
 * the subscription screen. Otherwise it counts a cast press and posts NextMedia to the IPTV view
 * model.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.iptv

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import co.garrebex.remote.sony.data.limit.usage.LimitUsageAction
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import co.garrebex.remote.sony.navigation.ScreenName
import co.garrebex.remote.sony.navigation.navigateWithArg
import co.garrebex.remote.sony.ui.screen.subscription.data.SubscriptionArg

internal class NextMediaAction(
    private val limitCast: MutableState<Boolean>,
    private val navController: NavHostController,
    private val limitUsageViewModel: LimitUsageViewModel,
    private val iptvViewModel: IPTVViewModel,
): () -> Unit {
    override fun invoke() {
        // Reaching the limit sends the user to the subscription screen with the same
        // "CASTING_IPTV" and "limit_usage" arguments used by the cast actions.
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
            // Moving to the next media counts as a cast press, and it is recorded before NextMedia
            // is posted.
            limitUsageViewModel.postAction(LimitUsageAction.CastPress)
            iptvViewModel.postAction(IPTVAction.NextMedia)
        }
    }
}
