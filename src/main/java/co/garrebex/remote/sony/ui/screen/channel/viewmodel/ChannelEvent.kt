/*
 * Sealed set of updates for the channel screen, each carrying the full new value to apply.
 * ClearChannel is the only case that carries no data.
 */
package co.garrebex.remote.sony.ui.screen.channel.viewmodel

import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device

sealed class ChannelEvent {

    /**
     * The device may be null, like ChannelState.deviceConnected, which defaults to null.
     */
    data class UpdateDeviceConnected(val device: Device?) : ChannelEvent()

    data class UpdateChannel(val listChannels: List<Community.TVApp>): ChannelEvent()

    data class UpdateFavorite(val listFavorite: List<Community.TVApp>): ChannelEvent()

    object ClearChannel : ChannelEvent()

}
