package co.garrebex.remote.sony.ui.screen.cast.mediaonline.iptv

import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.data.model.IPChannel
import co.garrebex.remote.sony.data.model.media.LocalMedia

/**
 * copy() is shallow, so both mutable lists stay shared between copies; changing one in place
 * changes every state holding it.
 */
data class IPTVState(
    var isLoading: Boolean = false,
    val listIPChannel: MutableList<IPChannel> = arrayListOf(),
    val listIPTV: MutableList<LocalMedia> = arrayListOf(),
    val isIPTV: Boolean = false,
    val isCast: Boolean = false,
    val iptvCurrent: LocalMedia? = null,
    val indexIPTV: Int? = 0,
    val enableNext: Boolean = false,
    val enablePrevious: Boolean = false,
    val mediaStateInfo: Community.StateInfo? = null
)
