package co.garrebex.remote.sony.ui.screen.cast.medialocal.video

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import co.garrebex.remote.sony.data.model.media.LocalMedia

internal class VideoItemContent(
  private val videos: List<LocalMedia>,
  private val videoCurrent: LocalMedia?,
  private val onVideo: Function2<LocalMedia, Int, Unit>,
  private val `$dirty`: Int,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
  public override fun invoke(
    p1: LazyItemScope,
    p2: Int,
    p3: Composer,
    p4: Int,
  ) {
    var flags = p4
    // If the caller sent no change info for the index, compare it here: 32 means changed, 16 means
    // unchanged.
    if ((p4 and 0x70) == 0) {
      flags = p4 or (if (p3.changed(p2)) 32 else 16)
    }
    // Skip only when the index is unchanged and the composer allows skipping.
    if ((flags and 0x2d1) == 144 && p3.skipping) {
      p3.skipToGroupEnd()
    } else {
      // p2 must be a valid index into videos, or get throws.
      val video = videos.get(p2)
      // Click handler is remembered and only rebuilt when the callback or index changes
      p3.startReplaceableGroup(511388516)
      val changed = p3.changed(onVideo) or p3.changed(p2 as Any)
      var onClick = p3.rememberedValue()
      if (changed || onClick == Composer.Empty) {
        onClick = VideoClickHandler(onVideo, p2)
        p3.updateRememberedValue(onClick)
      }
      p3.endReplaceableGroup()
      @Suppress("UNCHECKED_CAST")
      ItemVideo(video, videoCurrent, onClick as Function1<LocalMedia, Unit>, p3, 72, 0)
    }
  }
}
