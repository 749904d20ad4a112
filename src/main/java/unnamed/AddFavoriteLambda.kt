/*
 * Add-favorite callback for search-result cells: each call wraps the given channel in an
 * AddToFavorite action and posts it to the view model.
 */
package unnamed

import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.ui.screen.channel.viewmodel.ChannelAction
import co.garrebex.remote.sony.ui.screen.channel.viewmodel.ChannelViewModel

class AddFavoriteLambda(val viewModel: ChannelViewModel) : (Community.TVApp) -> Unit {
    override fun invoke(tvApp: Community.TVApp) {
        val action = ChannelAction.AddToFavorite(tvApp)
        viewModel.postAction(action)
    }
}
