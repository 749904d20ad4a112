/*
 * Forwards a tapped IP channel to the IPTV view model, wrapped as a ChannelIPTVChannel action,
 * without any checks of its own.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.iptv

import co.garrebex.remote.sony.data.model.IPChannel

internal class ChannelSelectAction(private val iptvViewModel: IPTVViewModel): (IPChannel) -> Unit {
    override fun invoke(it: IPChannel) {
        iptvViewModel.postAction(
            IPTVAction.ChannelIPTVChannel(it)
        )
    }
}
