/*
 * Add-favorite callback for favorites-grid cells; its body matches AddFavoriteLambda, wrapping the
 * channel in AddToFavorite and posting it to the view model.
 */
package unnamed

import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.ui.screen.channel.viewmodel.ChannelAction
import co.garrebex.remote.sony.ui.screen.channel.viewmodel.ChannelViewModel

class AddFavoriteTileLambda(val viewModel: ChannelViewModel) : (Community.TVApp) -> Unit {
    override fun invoke(tvApp: Community.TVApp) {
        val action = ChannelAction.AddToFavorite(tvApp)
        viewModel.postAction(action)
    }
}
