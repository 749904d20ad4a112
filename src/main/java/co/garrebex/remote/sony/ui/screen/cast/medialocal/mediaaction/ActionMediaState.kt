/*
 * An immutable media-control snapshot. With no arguments it is not loading and holds no state,
 * seeking or volume info.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.mediaaction

import co.garrebex.fluttv.community.Community

data class ActionMediaState(
    val isLoading: Boolean = false,
    val mediaStateInfo: Community.StateInfo? = null,
    val mediaSeekingInfo: Community.SeekingInfo? = null,
    val volumeInfo: Community.VolumeInfo? = null
)
