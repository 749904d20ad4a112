/*
 * Sets the shared volume-control state to true, which recomposes readers of that state.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.audio

import androidx.compose.runtime.MutableState

internal class OpenVolumeControlAction(
    private val openVolumeControl: MutableState<Boolean>,
) : Function0<Unit> {
    override operator fun invoke() {
        openVolumeControl.value = true
    }
}
