/*
 * Sealed set of requests for the channel screen, so a when over ChannelAction must cover all three
 * cases.
 */
package co.garrebex.remote.sony.ui.screen.channel.viewmodel

import co.garrebex.fluttv.community.Community

sealed class ChannelAction {

    object GetListChannel : ChannelAction()

    data class AddToFavorite(val channel: Community.TVApp): ChannelAction()

    data class OpenChannelAction(val channel: Community.TVApp): ChannelAction()

}
