package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage

import a0.e0_2
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import co.garrebex.remote.sony.widget.ViewKt
import o0.u3_2
import v0.b_2

/**
 * LazyColumn content: a two-column grid of the image results when there
 * is at least one; otherwise emits nothing.
 */
internal class LazyColumnContent(
    private val imageOnlineState: u3_2<CastImageOnlineState>,
    private val limitUsageViewModel: LimitUsageViewModel,
    private val viewModel: CastImageOnlineViewModel,
) : (e0_2) -> Unit {
    override fun invoke(extras: e0_2) {
        // An empty list skips gridItems entirely, so no grid content is emitted.
        if (!castImageOnlineScreenLambda1(imageOnlineState).imagesResult.isEmpty()) {
            // The item count and per-cell indexing both read the same imagesResult, keeping cell
            // indexes inside the list; cells are laid out two per row.
            ViewKt.gridItems(
                parent = extras,
                _itemCount = castImageOnlineScreenLambda1(imageOnlineState).imagesResult.size,
                columns = 2,
                composable = b_2.c(
                    true,
                    -2104757274,
                    GridItemsBuilder(
                        imageOnlineState = imageOnlineState,
                        limitUsageViewModel = limitUsageViewModel,
                        viewModel = viewModel,
                    ),
                ),
            )
        }
    }
}
