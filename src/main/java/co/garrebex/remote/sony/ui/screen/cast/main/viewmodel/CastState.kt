/*
 * Holds one immutable snapshot of the cast screen's state: loading flag, cast function list,
 * current local media with next/previous flags, playback state info, connection status and device,
 * and per-section ad flags.
 */
package co.garrebex.remote.sony.ui.screen.cast.main.viewmodel

import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.remote.sony.data.cast.FunctionData
import co.garrebex.remote.sony.data.model.media.LocalMedia

/**
 * The defaults form the starting state, with nothing loaded, no media and no connected device, and
 * all five offAds flags true; updates are made with copy().
 */
data class CastState(
    val isLoading: Boolean = false,
    val listCast: List<FunctionData> = mutableListOf(),
    val isCast: Boolean = false,
    val mediaCurrent: LocalMedia? = null,

    val isNext: Boolean = false,
    val isPrevious: Boolean = false,

    val mediaStateInfo: Community.StateInfo? = null,

    val isConnected: Boolean = false,
    val deviceConnected: Device? = null,

    val offAdsMiro: Boolean = true,
    val offAdsImage: Boolean = true,
    val offAdsVideo: Boolean = true,
    val offAdsMusic: Boolean = true,
    val offAdsBrowser: Boolean = true
)
