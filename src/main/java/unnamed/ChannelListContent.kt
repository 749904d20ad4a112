/*
 * Builds the channel screen's lazy list from two states: a favorites section from favoritesState,
 * then an all-channels section from recentState. Each section is a header item followed by a
 * three-column grid with 12 dp spacing, and its cells receive only an index and read the state
 * again themselves.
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
 * The favorites grid under its header, then the all-channels grid under its own.
 */
class ChannelListContent(
    val favoritesState: State<List<Community.TVApp>>,
    val navigator: NavHostController,
    val viewModel: ChannelViewModel,
    val recentState: State<List<Community.TVApp>>,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        val favs = favoritesState
        // The favorites header and grid are added only when the favorites list is non-empty.
        if (favs.value.isNotEmpty()) {
            scope.item(content = ChannelTabLabels.FavoriteTabContent)
            scope.gridItems(favs.value.size, 3, Modifier.padding(bottom = 12.dp), Arrangement.spacedBy(12.dp)) { index ->
                FavoriteGridContent(favs, navigator, viewModel, index)
            }
        }
        // Checked independently of the favorites: with no favorites and four channels, only the
        // all-channels header and its grid appear.
        val chans = recentState
        if (chans.value.isNotEmpty()) {
            scope.item(content = ChannelTabLabels.AllChannelsTabContent)
            // These cells go to ChannelGridContent, which tracks analytics on add-favorite and
            // marks every cell as not a favorite.
            scope.gridItems(chans.value.size, 3, Modifier.padding(bottom = 12.dp), Arrangement.spacedBy(12.dp)) { index ->
                ChannelGridContent(chans, navigator, viewModel, index)
            }
        }
    }
}
