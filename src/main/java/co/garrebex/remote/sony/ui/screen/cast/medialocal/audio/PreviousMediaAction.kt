/*
 * Moves to the previous track while casting; when casting is limited it opens the subscription
 * screen with the music-casting source instead.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.audio

import android.content.Context

import androidx.compose.runtime.MutableState

import co.garrebex.remote.sony.data.limit.usage.LimitUsageAction
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import co.garrebex.remote.sony.navigation.ScreenName
import co.garrebex.remote.sony.navigation.navigateWithArg
import co.garrebex.remote.sony.ui.screen.subscription.data.SubscriptionArg

import androidx.navigation.NavHostController

internal class PreviousMediaAction(
    private val limitCast: MutableState<Boolean>,
    private val navController: NavHostController,
    private val limitUsageViewModel: LimitUsageViewModel,
    private val audioLocalViewModel: AudioLocalViewModel,
    private val context: Context,
) : Function0<Unit> {
    override fun invoke() {
        // With the limit set, no cast press is recorded and the audio view model receives nothing.
        if (limitCast.value) {
            navController.navigateWithArg(
                ScreenName.SubscriptionScreen,
                SubscriptionArg("CASTING_MUSIC", "limit_usage"),
                true
            )
        } else {
            // An allowed step back counts as a cast press for the usage limiter and is posted
            // before the previous-track request.
            limitUsageViewModel.postAction(LimitUsageAction.CastPress)
            audioLocalViewModel.postAction(AudioLocalAction.PreviousMedia(context))
        }
    }
}
