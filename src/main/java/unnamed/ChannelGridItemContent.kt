package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.ui.screen.channel.viewmodel.ChannelViewModel

/**
 * One cell of the search results, whose pairs carry the favorite flag. The index must lie within
 * the current list, or this throws.
 */
@Composable
fun ChannelGridItemContent(
    channelsState: State<List<Pair<Boolean, Community.TVApp>>>,
    navigator: NavHostController,
    viewModel: ChannelViewModel,
    index: Int,
) {
    val loaded = channelsState.value[index]
    ChannelItem(
        loaded.second,
        navigator,
        OpenChannelLambda(viewModel),
        AddFavoriteLambda(viewModel),
        loaded.first,
    )
}
