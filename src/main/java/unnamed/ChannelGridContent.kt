package unnamed

import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.ui.screen.channel.viewmodel.ChannelViewModel

import o0.u3_2

class ChannelGridContent(
    val channelsState: u3_2<List<Community.TVApp>>,
    val navigator: s4.k_2,
    val viewModel: ChannelViewModel,
) : (z.l_2, Int, o0.j_2, Int) -> Unit {

    override fun invoke(items: z.l_2, index: Int, composer: o0.j_2, changed: Int) {
        val params = changed or if ((changed and 112) == 0) {
            if (composer.d(index)) 32 else 16
        } else {
            changed
        }
        if ((params and 721) != 144 || !composer.i()) {
            // The index must lie within channelApps' result, and a non-TVApp element makes the
            // cast throw.
            val loaded = channelApps(channelsState)[index] as Community.TVApp
            ChannelItem(
                loaded,
                navigator,
                OpenChannelGridLambda(viewModel),
                AddFavoriteTrackingLambda(viewModel),
                false,
                composer,
                72,
                16,
            )
        } else {
            composer.F()
        }
    }
}
