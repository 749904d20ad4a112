/*
 * Draws one row of the IP channel list by taking the channel at the given index from the state and
 * wiring its tap to ChannelSelectAction.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.iptv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class ChannelItemContent(private val iPTVViewState: State<IPTVState>,
                                 private val iptvViewModel: IPTVViewModel) {
    @Composable
    fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within listIPChannel, because the list is indexed directly. A new
        // ChannelSelectAction is built on every call.
        ItemChannelIPTV(
            item = iPTVViewState.value.listIPChannel[index],
            onClick = ChannelSelectAction(iptvViewModel = iptvViewModel)
        )
    }
}
