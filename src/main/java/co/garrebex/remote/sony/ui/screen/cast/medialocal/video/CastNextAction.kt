/*
 * Moves casting on to the next media, but first checks a shared cast-limit flag. When the flag is
 * set, the user is sent to the subscription screen instead. Otherwise the press is counted and the
 * next-media action is posted.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.video

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import co.garrebex.remote.sony.data.limit.usage.LimitUsageAction
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import co.garrebex.remote.sony.navigation.ScreenName
import co.garrebex.remote.sony.navigation.navigateWithArg
import co.garrebex.remote.sony.ui.screen.subscription.data.SubscriptionArg

internal class CastNextAction(
  private val limitCast: MutableState<Boolean>,
  private val navController: NavController,
  private val limitUsageViewModel: LimitUsageViewModel,
  private val videoLocalViewModel: VideoLocalViewModel,
  private val context: Context,
) : Function0<Unit> {
  public override fun invoke() {
    if (limitCast.value) {
      navController.navigateWithArg(ScreenName.SubscriptionScreen, SubscriptionArg("CASTING_VIDEO", "limit_usage"), true)
    } else {
      // Every allowed press posts CastPress before NextMedia is requested.
      limitUsageViewModel.postAction(LimitUsageAction.CastPress)
      videoLocalViewModel.postAction(VideoLocalAction.NextMedia(context))
    }
  }
}
