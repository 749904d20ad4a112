package unnamed

import a0.e0_2

import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.ui.screen.channel.viewmodel.ChannelViewModel
import co.garrebex.remote.sony.widget.gridItems

import o0.u3_2

class ChannelListContent(
    val favoritesState: u3_2<List<Community.TVApp>>,
    val navigator: s4.k_2,
    val viewModel: ChannelViewModel,
    val recentState: u3_2<List<Community.TVApp>>,
) : (e0_2) -> Unit {

    override fun invoke(scope: e0_2) {
        val modifier = androidx.compose.ui.e_2.a_2.c
        val favs = favoritesState
        val hasFavs = favoriteApps(favs).isNotEmpty()
        // The favorites header and grid are added only when favoriteApps returns a non-empty list.
        if (hasFavs) {
            scope.c(null, null, ChannelTabLabels.FavoriteTabContent)
            // The count uses favs.value.size, while the check above uses favoriteApps(favs), so
            // the two must stay the same length.
            val count = favs.value.size
            val space = z.d_2.g(12f)
            val items = androidx.compose.foundation.layout.e_2.i(modifier, 0f, 0f, 0f, 12f, 7)
            val item  = v0.b_2.c(true, -1779557558, FavoriteGridContent(favs, navigator, viewModel))
            scope.gridItems(count, 3, items, space, item)
        }
        // The all-channels section always follows favorites. When both lists are empty, nothing is
        // added.
        val chans = recentState
        val hasChans = channelApps(chans).isNotEmpty()
        if (hasChans) {
            scope.c(null, null, ChannelTabLabels.AllChannelsTabContent)
            val count = chans.value.size
            val space = z.d_2.g(12f)
            val items = androidx.compose.foundation.layout.e_2.i(modifier, 0f, 0f, 0f, 12f, 7)
            // Each section uses its own fixed key, so the two grids never share cell state.
            val item  = v0.b_2.c(true, 511839795, ChannelGridContent(chans, navigator, viewModel))
            scope.gridItems(count, 3, items, space, item)
        }
    }
}
