/*
 * Used as a () -> Unit callback, each call posts a cast-press event to the limit-usage view model
 * and then a next-media request to the local-video view model.
 */
package co.garrebex.remote.sony.ui.screen.cast.main.view

import android.content.Context
import co.garrebex.remote.sony.data.limit.usage.LimitUsageAction
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import co.garrebex.remote.sony.ui.screen.cast.medialocal.video.VideoLocalAction
import co.garrebex.remote.sony.ui.screen.cast.medialocal.video.VideoLocalViewModel

class CastBottomBarNextVideoAction(
    private val limitUsageViewModel: LimitUsageViewModel,
    private val videoLocalViewModel: VideoLocalViewModel,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        limitUsageViewModel.postAction(LimitUsageAction.CastPress)
        // The Context captured at construction travels inside the request; no extra flag is
        // passed, unlike the next-audio action.
        videoLocalViewModel.postAction(VideoLocalAction.NextMedia(context))
    }
}
