/*
 * Fills a lazy grid with one IPTV square per entry of listIPTV, followed by a single footer item
 * that the caller supplies. Each square is drawn by an IPTVItemContent built from the shared
 * state, the cast-limit flag, the navigation controller and both view models, so every tap goes
 * through MediaCastAction.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.iptv

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel

internal class IPTVGridContent(
    private val iPTVViewState: State<IPTVState>,
    private val limitCast: MutableState<Boolean>,
    private val navController: NavHostController,
    private val limitUsageViewModel: LimitUsageViewModel,
    private val iptvViewModel: IPTVViewModel,
    // Content of the single item placed after the IPTV items, supplied by the screen.
    private val footerContent: @Composable LazyGridItemScope.() -> Unit,
): (LazyGridScope) -> Unit {
    override fun invoke(lazyGridScope: LazyGridScope) {
        with(lazyGridScope) {
            // The count is read from the state each time the grid is built, and MediaIndexLabel
            // keys each item by its position. With three entries the keys are "0", "1" and "2", so
            // a key follows the position and not the media itself.
            items(
                count = iPTVViewState.value.listIPTV.size,
                key = MediaIndexLabel,
                itemContent = { index ->
                    IPTVItemContent(
                        iPTVViewState = iPTVViewState,
                        limitCast = limitCast,
                        navController = navController,
                        limitUsageViewModel = limitUsageViewModel,
                        iptvViewModel = iptvViewModel,
                    ).invoke(this, index)
                }
            )
        }

        // The footer is added after the loop whatever the list holds, so an empty listIPTV still
        // yields a grid with one item.
        lazyGridScope.item(
            content = footerContent
        )
    }
}
