/*
 * Add-favorite callback for all-channels grid cells: each call logs an add_favourite_channel
 * analytics event, then posts AddToFavorite for the channel.
 */
package unnamed

import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.ui.screen.channel.viewmodel.ChannelAction
import co.garrebex.remote.sony.ui.screen.channel.viewmodel.ChannelViewModel

import app.billing.AnalyticRequest
import obdetia.AnalyticsTracker

class AddFavoriteTrackingLambda(val viewModel: ChannelViewModel) : (Community.TVApp) -> Unit {
    override fun invoke(tvApp: Community.TVApp) {
        // Tracking runs before posting, so an exception in postAction leaves the event already
        // tracked.
        AnalyticsTracker.trackEvent(AnalyticRequest("add_favourite_channel", null))
        viewModel.postAction(ChannelAction.AddToFavorite(tvApp))
    }
}
