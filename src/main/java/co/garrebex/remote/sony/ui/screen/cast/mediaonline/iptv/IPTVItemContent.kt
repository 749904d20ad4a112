/*
 * Draws one IPTV square for a grid position. It passes the media at that index and the currently
 * selected media to ItemIpTVSquare, and attaches a MediaCastAction that remembers the same index.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.iptv

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel

internal class IPTVItemContent(
    private val iPTVViewState: State<IPTVState>,
    private val limitCast: MutableState<Boolean>,
    private val navController: NavHostController,
    private val limitUsageViewModel: LimitUsageViewModel,
    private val iptvViewModel: IPTVViewModel,
) {
    @Composable
    fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        // The index has to be below listIPTV.size. The same index goes into MediaCastAction, so
        // the cast request carries the position of the tapped square, e.g. 2 for the third square.
        ItemIpTVSquare(
            item = iPTVViewState.value.listIPTV[index],
            itemSelect = iPTVViewState.value.iptvCurrent,
            onIptv = MediaCastAction(
                limitCast = limitCast,
                navController = navController,
                limitUsageViewModel = limitUsageViewModel,
                iptvViewModel = iptvViewModel,
                index = index
            )
        )
    }
}
