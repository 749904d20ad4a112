package unnamed

import a0.e0_2

import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.ui.screen.channel.viewmodel.ChannelViewModel
import co.garrebex.remote.sony.widget.gridItems

import o0.u3_2

class ChannelLazyColumnContent(
    val channelsState: u3_2<List<Pair<Boolean, Community.TVApp>>>,
    val navigator: s4.k_2,
    val viewModel: ChannelViewModel,
) : (e0_2) -> Unit {

    override fun invoke(scope: e0_2) {
        // The item count is read once per call, while each cell reads the state again by its
        // index.
        val count        = channelsState.value.size
        val space        = z.d_2.g(12f)
        val items        = androidx.compose.foundation.layout.e_2.i(androidx.compose.ui.e_2.a_2.c, 0f, 0f, 0f, 12f, 7)
        val composable    = v0.b_2.c(true, 1537446094, ChannelGridItemContent(channelsState, navigator, viewModel))
        // The cell content is wrapped once per call, keyed by the fixed number 1537446094.
        scope.gridItems(count, 3, items, space, composable)
    }
}
