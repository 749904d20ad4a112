/*
 * Fills a lazy grid from the current image results. Each cell builds an ImageItemContent from the
 * shared state, cast-limit flag, navigation controller and both view models, then calls it with
 * the cell index. Cells are keyed through IndexToString.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel

/**
 * Content of the LazyVerticalGrid: one cell per image result, followed by
 * a single trailing item.
 */
internal class GridItemsContent(
    private val imageOnlineState: State<CastImageOnlineState>,
    private val limitCast: MutableState<Boolean>,
    private val navController: NavHostController,
    private val limitUsageViewModel: LimitUsageViewModel,
    private val viewModel: CastImageOnlineViewModel,
) : (LazyGridScope) -> Unit {
    override fun invoke(p1: LazyGridScope) {
        // The cell count is read from state each time invoke runs, so only a new invoke picks up a
        // changed count. An empty list yields no cells, but the trailing item is still added.
        p1.items(
            imageOnlineState.value.imagesResult.size,
            key = IndexToString,
        ) { index ->
            ImageItemContent(
                imageOnlineState,
                limitCast,
                navController,
                limitUsageViewModel,
                viewModel,
            ).invoke(this, index)
        }
        // One trailing entry after the cells, with fixed content.
        p1.item(
            content = ComposableSingletons.CastImageOnlineScreenKt.lambda_1,
        )
    }
}
