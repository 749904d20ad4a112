/*
 * Opens the volume control by setting a shared Compose state flag to true; this handler only ever
 * sets it to true.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.video

import androidx.compose.runtime.MutableState

internal class OpenVolumeControl(
  private val openVolumeControl: MutableState<Boolean>,
) : Function0<Unit> {
  public override fun invoke() {
    openVolumeControl.value = true
  }
}
