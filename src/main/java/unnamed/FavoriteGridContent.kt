package unnamed

import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.ui.screen.channel.viewmodel.ChannelViewModel

import o0.u3_2

class FavoriteGridContent(
    val favoritesState: u3_2<List<Community.TVApp>>,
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
            // The cast throws when the element is not a TVApp. The fifth argument is always true
            // here, while ChannelGridContent passes false.
            ChannelItem(
                favoriteApps(favoritesState)[index] as Community.TVApp,
                navigator,
                OpenChannelTileLambda(viewModel),
                AddFavoriteTileLambda(viewModel),
                true,
                composer,
                24648,
                0,
            )
        } else {
            // Reached only when the masked bits equal 144 and composer.i() is true.
            composer.F()
        }
    }
}
