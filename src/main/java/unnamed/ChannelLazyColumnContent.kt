/*
 * Fills a LazyListScope with the search-result pairs as a three-column grid with 12 dp gaps,
 * handing each cell's index to ChannelGridItemContent.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.ui.screen.channel.viewmodel.ChannelViewModel
import co.garrebex.remote.sony.widget.gridItems

/**
 * The search results as a three-column grid.
 */
class ChannelLazyColumnContent(
    val channelsState: State<List<Pair<Boolean, Community.TVApp>>>,
    val navigator: NavHostController,
    val viewModel: ChannelViewModel,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // Cells read channelsState.value again by index, so each index stays valid only while the
        // list keeps at least this many entries.
        val count = channelsState.value.size
        scope.gridItems(count, 3, Modifier.padding(bottom = 12.dp), Arrangement.spacedBy(12.dp)) { index ->
            ChannelGridItemContent(channelsState, navigator, viewModel, index)
        }
    }
}
