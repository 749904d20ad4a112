package co.garrebex.remote.sony.ui.screen.cast.mediaonline.iptv

import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.data.model.IPChannel
import co.garrebex.remote.sony.data.model.media.LocalMedia

/**
 * copy() is shallow, so both lists stay shared between copies.
 */
data class IPTVState(
    var isLoading: Boolean = false,
    val listIPChannel: List<IPChannel> = arrayListOf(),
    val listIPTV: List<LocalMedia> = arrayListOf(),
    val isIPTV: Boolean = false,
    val isCast: Boolean = false,
    val iptvCurrent: LocalMedia? = null,
    val indexIPTV: Int? = 0,
    val enableNext: Boolean = false,
    val enablePrevious: Boolean = false,
    val mediaStateInfo: Community.StateInfo? = null
)
