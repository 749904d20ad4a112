/*
 * Defines one action type: a volume change that carries a Float value that may be null.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.volume

sealed class VolumeControlAction {
    data class VolumeAction(val volume: Float?) : VolumeControlAction()
}
