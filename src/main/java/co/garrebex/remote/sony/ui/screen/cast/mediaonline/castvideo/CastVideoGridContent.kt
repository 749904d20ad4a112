/*
 * Fills a lazy grid with one cell per video in the current state, and each cell is drawn by
 * ItemVideoInfo next to the media now selected. Tapping a cell opens the subscription screen if
 * the cast limit flag is set. Otherwise it records the press for usage limiting and asks the view
 * model to show that media for casting, along with its index.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavController
import co.garrebex.remote.sony.data.limit.usage.LimitUsageAction
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import co.garrebex.remote.sony.navigation.ScreenName
import co.garrebex.remote.sony.navigation.cusNavigate

class CastVideoGridContent(
    private val viewState: State<CastVideoState>,
    private val limitCast: MutableState<Boolean>,
    private val navController: NavController,
    private val limitUsageViewModel: LimitUsageViewModel,
    private val videoOnlineViewModel: CastVideoViewModel,
) : (LazyGridScope) -> Unit {
    override fun invoke(lazyGridScope: LazyGridScope) {
        // The count is read once here, while each cell reads listVideo when it composes. Keys are
        // the index as text, so a key follows the position rather than the video.
        lazyGridScope.items(
            count = viewState.value.listVideo.size,
            key = { it.toString() },
            itemContent = { index ->
                val media = viewState.value.listVideo[index]
                ItemVideoInfo(
                    viewState.value.mediaCurrent,
                    media,
                    {
                        if (limitCast.value) {
                            navController.cusNavigate(ScreenName.SubscriptionScreen, true)
                        } else {
                            limitUsageViewModel.postAction(LimitUsageAction.CastPress)
                            // The media and its position in listVideo are both sent, so the view
                            // model gets the chosen item and where it sits in the list.
                            videoOnlineViewModel.postAction(
                                CastVideoAction.ShowCastMedia(
                                    true,
                                    media,
                                    index,
                                ),
                            )
                        }
                    },
                )
            },
        )
    }
}
