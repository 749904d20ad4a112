/*
 * Handles a tap on a video in the list together with its index. When the shared cast-limit flag is
 * set, it navigates to the subscription screen with the same arguments as CastNextAction.
 * Otherwise it posts CastPress and then asks the view model to show the cast view for that video.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.video

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import co.garrebex.remote.sony.data.limit.usage.LimitUsageAction
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import co.garrebex.remote.sony.data.model.media.LocalMedia
import co.garrebex.remote.sony.navigation.ScreenName
import co.garrebex.remote.sony.navigation.navigateWithArg
import co.garrebex.remote.sony.ui.screen.subscription.data.SubscriptionArg

internal class CastVideoClick(
  private val limitCast: MutableState<Boolean>,
  private val navController: NavController,
  private val limitUsageViewModel: LimitUsageViewModel,
  private val videoLocalViewModel: VideoLocalViewModel,
  private val context: Context,
) : Function2<LocalMedia, Int, Unit> {
  public override fun invoke(
    video: LocalMedia,
    index: Int,
  ) {
    if (limitCast.value) {
      navController.navigateWithArg(ScreenName.SubscriptionScreen, SubscriptionArg("CASTING_VIDEO", "limit_usage"), true)
    } else {
      limitUsageViewModel.postAction(LimitUsageAction.CastPress)
      // The true flag, the tapped video and its list index all go into ShowCastVideo.
      videoLocalViewModel.postAction(VideoLocalAction.ShowCastVideo(true, video, index, context))
    }
  }
}
