package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.ui.screen.channel.viewmodel.ChannelViewModel

/**
 * One cell of the all-channels grid. The index must lie within the channel list.
 */
@Composable
fun ChannelGridContent(
    channelsState: State<List<Community.TVApp>>,
    navigator: NavHostController,
    viewModel: ChannelViewModel,
    index: Int,
) {
    ChannelItem(
        channelsState.value[index],
        navigator,
        OpenChannelGridLambda(viewModel),
        AddFavoriteTrackingLambda(viewModel),
        false,
    )
}
