/*
 * Wraps ViewTopVideo in a composable that takes the same parameters in the same order. Callers
 * pass the cast and album states, the view model, the close callback, the sheet state and the
 * premium flag straight through.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.video

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import co.garrebex.remote.sony.data.model.media.Album

/**
 * Top bar content of the local video sheet; forwards the captured state to ViewTopVideo.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun ViewTopVideoContent(
  isCast: MutableState<Boolean>,
  videoLocalViewModel: VideoLocalViewModel,
  isShowAlbum: MutableState<Boolean>,
  albumCurrent: MutableState<Album?>,
  onCloseDialog: () -> Unit,
  modalBottomSheetState: ModalBottomSheetState,
  isPremium: Boolean,
) {
  // The MutableState objects themselves are passed, not their values, so both composables share
  // the same state holders.
  ViewTopVideo(isCast, videoLocalViewModel, isShowAlbum, albumCurrent, onCloseDialog, modalBottomSheetState, isPremium)
}
