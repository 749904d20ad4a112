/*
 * Advances the cast to the next image. It uses the same cast-limit check as ItemCastClick: when
 * the flag is set, it opens the subscription screen and returns. Otherwise it posts a cast press
 * to the usage-limit view model, then posts a next-media action with the context.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.image

import android.content.Context

import co.garrebex.remote.sony.data.limit.usage.LimitUsageAction
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import co.garrebex.remote.sony.navigation.ScreenName
import co.garrebex.remote.sony.navigation.navigateWithArg
import co.garrebex.remote.sony.ui.screen.subscription.data.SubscriptionArg

import androidx.compose.runtime.MutableState

import androidx.navigation.NavHostController

internal class NextMediaClick(
    private val limitCast: MutableState<Boolean>,
    private val navController: NavHostController,
    private val limitUsageViewModel: LimitUsageViewModel,
    private val imageLocalViewModel: ImageLocalViewModel,
    private val context: Context,
) : Function0<Unit> {
    override fun invoke() {
        if (limitCast.value) {
            navController.navigateWithArg(
                ScreenName.SubscriptionScreen,
                SubscriptionArg("CASTING_PHOTO", "limit_usage"),
                true,
            )
            // Returning here keeps a blocked press from being counted or from changing the image.
            return
        }
        limitUsageViewModel.postAction(LimitUsageAction.CastPress)
        imageLocalViewModel.postAction(ImageLocalAction.NextMedia(context))
    }
}
