/*
 * Three sealed event types each wrap one nullable Community info value (seeking, volume or
 * playback state), matching the same-named fields of ActionMediaState.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.mediaaction

import co.garrebex.fluttv.community.Community

sealed class ActionMediaEvent {
    data class UpdateSeekingInfo(val mediaSeekingInfo: Community.SeekingInfo?) : ActionMediaEvent()

    data class UpdateVolumeInfo(val volumeInfo: Community.VolumeInfo?) : ActionMediaEvent()

    data class UpdateMediaStateInfo(val mediaStateInfo: Community.StateInfo?) : ActionMediaEvent()
}
