package co.garrebex.remote.sony.ui.screen.cast.medialocal.video

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import co.garrebex.remote.sony.data.model.media.Album

/**
 * Top bar content; it passes on the enclosing $dirty bits so ViewTopVideo can skip unchanged
 * arguments.
 */
internal class ViewTopVideoContent(
  private val isCast: MutableState<Boolean>,
  private val videoLocalViewModel: VideoLocalViewModel,
  private val isShowAlbum: MutableState<Boolean>,
  private val albumCurrent: MutableState<Album>,
  private val onCloseDialog: Function0<Unit>,
  private val modalBottomSheetState: ModalBottomSheetState,
  private val isPremium: Boolean,
  private val `$dirty`: Int,
) : Function2<Composer, Int, Unit> {
  public override fun invoke(
    p1: Composer,
    p2: Int,
  ) {
    // Redraw unless p2 reports no change and the composer permits skipping.
    if ((p2 and 11) != 2 || !p1.skipping) {
      // Change flags forwarded from the enclosing composable's dirty bits
      ViewTopVideo(isCast, videoLocalViewModel, isShowAlbum, albumCurrent, onCloseDialog, modalBottomSheetState, isPremium, p1, ((`$dirty` shr 3) and 0x70) or 0xd86 or (0xe000 and (`$dirty` shl 3)) or 0x40000 or ((`$dirty` shl 15) and 0x70000))
    } else {
      p1.skipToGroupEnd()
    }
  }
}
