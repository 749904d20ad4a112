/*
 * Open callback for search-result cells; it posts OpenChannelAction for the tapped channel to the
 * view model, like the grid and tile variants.
 */
package unnamed

import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.ui.screen.channel.viewmodel.ChannelAction
import co.garrebex.remote.sony.ui.screen.channel.viewmodel.ChannelViewModel

class OpenChannelLambda(val viewModel: ChannelViewModel) : (Community.TVApp) -> Unit {
    override fun invoke(tvApp: Community.TVApp) {
        val action = ChannelAction.OpenChannelAction(tvApp)
        viewModel.postAction(action)
    }
}
