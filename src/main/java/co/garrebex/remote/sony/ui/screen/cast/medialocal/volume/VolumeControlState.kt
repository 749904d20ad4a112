/*
 * Immutable volume screen state, defaulting to not loading and no volume info.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.volume

import co.garrebex.fluttv.community.Community

data class VolumeControlState(
    val isLoading: Boolean = false,
    val volumeInfo: Community.VolumeInfo? = null
)
