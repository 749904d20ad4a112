/*
 * Immutable snapshot of the favorites, the channels and the connected device. Every field has a
 * default, so ChannelState() gives empty lists and no device.
 */
package co.garrebex.remote.sony.ui.screen.channel.viewmodel

import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device

data class ChannelState(
    val listFavorites: List<Community.TVApp> = listOf(),
    val listChannels: List<Community.TVApp> = listOf(),
    val deviceConnected: Device? = null
)
