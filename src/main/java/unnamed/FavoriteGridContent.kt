package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.ui.screen.channel.viewmodel.ChannelViewModel

/**
 * One cell of the favorites grid. The favorite flag is always true here, while ChannelGridContent
 * passes false.
 */
@Composable
fun FavoriteGridContent(
    favoritesState: State<List<Community.TVApp>>,
    navigator: NavHostController,
    viewModel: ChannelViewModel,
    index: Int,
) {
    ChannelItem(
        favoritesState.value[index],
        navigator,
        OpenChannelTileLambda(viewModel),
        AddFavoriteTileLambda(viewModel),
        true,
    )
}
