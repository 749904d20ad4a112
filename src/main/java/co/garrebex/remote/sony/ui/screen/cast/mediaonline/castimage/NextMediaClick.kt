/*
 * Click handler for moving to the next image, guarded by the same usage limit as a grid tap. When
 * limitCast is true, it navigates to the subscription screen and posts nothing. Otherwise it
 * records a cast press, then posts NextMedia.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage

import androidx.compose.runtime.MutableState
import co.garrebex.remote.sony.data.limit.usage.LimitUsageAction
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import co.garrebex.remote.sony.navigation.ScreenName
import co.garrebex.remote.sony.navigation.navigateWithArg
import co.garrebex.remote.sony.ui.screen.subscription.data.SubscriptionArg
import androidx.navigation.NavHostController

internal class NextMediaClick(
	private val limitCast: MutableState<Boolean>,
	private val navController: NavHostController,
	private val limitUsageViewModel: LimitUsageViewModel,
	private val viewModel: CastImageOnlineViewModel,
) : Function0<Unit> {
	override fun invoke() {
		// limitCast is read on each invocation, so the current limit applies at click time, not
		// when the handler was built.
		if (limitCast.value) {
			navController.navigateWithArg(
				ScreenName.SubscriptionScreen,
				SubscriptionArg(
					"CASTING_PHOTO",
					"limit_usage"
				),
				true
			)
		} else {
			limitUsageViewModel.postAction(LimitUsageAction.CastPress)
			viewModel.postAction(CastImageOnlineAction.NextMedia)
		}
	}
}
