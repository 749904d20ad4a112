package unnamed

import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.ui.screen.channel.viewmodel.ChannelViewModel

import o0.u3_2

class ChannelGridItemContent(
    val channelsState: u3_2<List<Pair<Boolean, Community.TVApp>>>,
    val navigator: s4.k_2,
    val viewModel: ChannelViewModel,
) : (z.l_2, Int, o0.j_2, Int) -> Unit {

    override fun invoke(items: z.l_2, index: Int, composer: o0.j_2, changed: Int) {
        // Index bits (mask 112) left unset by the caller become 32 when composer.d reports a
        // change, otherwise 16.
        val params = changed or if ((changed and 112) == 0) {
            if (composer.d(index)) 32 else 16
        } else {
            changed
        }
        // The cell is skipped only when the masked bits equal 144 and composer.i() is true.
        if ((params and 721) != 144 || !composer.i()) {
            // The index must lie within the current list, or this throws.
            val loaded = channelsState.value[index]
            ChannelItem(
                loaded.second,
                navigator,
                OpenChannelLambda(viewModel),
                AddFavoriteLambda(viewModel),
                loaded.first,
                composer,
                72,
                0,
            )
        } else {
            composer.F()
        }
    }
}
