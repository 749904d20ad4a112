/*
 * Renders one cell of the image result grid and decides what tapping it does. If limitCast is
 * true, the tap opens the subscription screen with the casting-photo and limit-usage arguments.
 * Otherwise the tap records a cast press and asks the view model to show that image for casting at
 * its index.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import co.garrebex.remote.sony.data.limit.usage.LimitUsageAction
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import co.garrebex.remote.sony.navigation.ScreenName
import co.garrebex.remote.sony.navigation.navigateWithArg
import co.garrebex.remote.sony.ui.screen.subscription.data.SubscriptionArg
import androidx.navigation.NavHostController

internal class ImageItemContent(
    private val imageOnlineState: State<CastImageOnlineState>,
    private val limitCast: MutableState<Boolean>,
    private val navController: NavHostController,
    private val limitUsageViewModel: LimitUsageViewModel,
    private val viewModel: CastImageOnlineViewModel,
) {
	@Composable
	operator fun invoke(
		itemsIndexed: LazyGridItemScope,
		index: Int,
	) {
		// index must be valid for imagesResult. The cell gets the image at that index and the
		// currently selected image from state read at composition time.
		ItemImageOnline(
			imageOnlineState.value.imagesResult[index],
			imageOnlineState.value.imageCurrent,
			{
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
					// The usage press is posted before the show request, the same order
					// NextMediaClick uses.
					limitUsageViewModel.postAction(LimitUsageAction.CastPress)
					viewModel.postAction(
						CastImageOnlineAction.ShowCastMedia(
							true,
							it,
							index
						)
					)
				}
			}
		)
	}
}
