/*
 * Defines one event type, which carries a Community.VolumeInfo that may be null.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.volume

import co.garrebex.fluttv.community.Community

sealed class VolumeControlEvent {
    class UpdateVolumeInfo(val volumeInfo: Community.VolumeInfo?) : VolumeControlEvent()
}
