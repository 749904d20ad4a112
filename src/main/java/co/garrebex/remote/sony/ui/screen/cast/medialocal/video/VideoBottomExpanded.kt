/*
 * Reports true only when the bottom sheet value is HalfExpanded, otherwise false.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.video

import androidx.compose.material.ModalBottomSheetValue

internal object VideoBottomExpanded : (ModalBottomSheetValue) -> Boolean {
  override fun invoke(it: ModalBottomSheetValue) = it == ModalBottomSheetValue.HalfExpanded
}
