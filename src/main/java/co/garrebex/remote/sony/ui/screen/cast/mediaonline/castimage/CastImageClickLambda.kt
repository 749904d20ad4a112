/*
 * Handles a press on an image result by first posting a cast press to the usage-limit view model,
 * then asking the image view model to show that media as cast, together with the cell index it was
 * built for.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage

import co.garrebex.remote.sony.data.limit.usage.LimitUsageAction
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import co.garrebex.remote.sony.data.model.media.LocalMedia

internal class CastImageClickLambda(
    private val limitUsageViewModel: LimitUsageViewModel,
    private val viewModel: CastImageOnlineViewModel,
    private val index: Int,
) : (LocalMedia) -> Unit {
    override fun invoke(p1: LocalMedia) {
        limitUsageViewModel.postAction(LimitUsageAction.CastPress)
        viewModel.postAction(
            CastImageOnlineAction.ShowCastMedia(
                true,
                p1,
                index,
            ),
        )
    }
}
