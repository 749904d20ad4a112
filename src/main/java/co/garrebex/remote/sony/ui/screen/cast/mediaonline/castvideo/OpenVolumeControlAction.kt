/*
 * Only sets the shared volume-control flag to true, never back to false.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo

import androidx.compose.runtime.MutableState

class OpenVolumeControlAction(
    private val openVolumeControl: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        openVolumeControl.value = true
    }
}
