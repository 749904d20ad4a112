/*
 * Handles a tap on one grid image. When the cast-limit flag is set, it opens the subscription
 * screen with a casting-photo, limit-usage argument and stops. Otherwise it records a cast press
 * with the usage-limit view model. It then asks the image view model to show the tapped media as
 * cast, passing the context and the grid index.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.image

import android.content.Context

import co.garrebex.remote.sony.data.limit.usage.LimitUsageAction
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import co.garrebex.remote.sony.data.model.media.LocalMedia
import co.garrebex.remote.sony.navigation.ScreenName
import co.garrebex.remote.sony.navigation.navigateWithArg
import co.garrebex.remote.sony.ui.screen.subscription.data.SubscriptionArg

import androidx.compose.runtime.MutableState

import androidx.navigation.NavHostController

internal class ItemCastClick(
    private val limitCast: MutableState<Boolean>,
    private val navController: NavHostController,
    private val limitUsageViewModel: LimitUsageViewModel,
    private val imageLocalViewModel: ImageLocalViewModel,
    private val context: Context,
    private val index: Int,
) : Function1<LocalMedia, Unit> {
    override fun invoke(it: LocalMedia) {
        if (limitCast.value) {
            navController.navigateWithArg(
                ScreenName.SubscriptionScreen,
                SubscriptionArg("CASTING_PHOTO", "limit_usage"),
                true,
            )
            return
        }
        // The press is counted only on the allowed path and before the cast action is posted.
        limitUsageViewModel.postAction(LimitUsageAction.CastPress)
        imageLocalViewModel.postAction(
            ImageLocalAction.ShowCastImage(
                true,
                it,
                context,
                index,
            ),
        )
    }
}
