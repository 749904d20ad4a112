/*
 * Fills a lazy list with the image results through gridItems. Each cell is built by
 * GridItemsBuilder from its index, and that is how a press reaches CastImageClickLambda.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import co.garrebex.remote.sony.widget.gridItems

/**
 * LazyColumn content: a two-column grid of the image results when there
 * is at least one; otherwise emits nothing.
 */
internal class LazyColumnContent(
    private val imageOnlineState: State<CastImageOnlineState>,
    private val limitUsageViewModel: LimitUsageViewModel,
    private val viewModel: CastImageOnlineViewModel,
) : (LazyListScope) -> Unit {
    override fun invoke(extras: LazyListScope) {
        if (!imageOnlineState.value.imagesResult.isEmpty()) {
            // gridItems gets only the count and the column number 2, so each cell reads its own
            // entry from state by index. Five results give indices 0 to 4.
            extras.gridItems(imageOnlineState.value.imagesResult.size, 2) { index ->
                GridItemsBuilder(
                    imageOnlineState = imageOnlineState,
                    limitUsageViewModel = limitUsageViewModel,
                    viewModel = viewModel,
                    index = index,
                )
            }
        }
    }
}
