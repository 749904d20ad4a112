package co.garrebex.remote.sony.ui.screen.cast.medialocal.video

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import co.garrebex.remote.sony.data.model.media.LocalMedia

/**
 * One cell of the video grid. The click handler is remembered and only rebuilt when the callback
 * or index changes; it reports the video together with its index.
 */
@Composable
internal fun VideoItem(
  video: LocalMedia,
  videoCurrent: LocalMedia?,
  onVideo: (LocalMedia, Int) -> Unit,
  index: Int,
) {
  val onClick = remember(onVideo, index) { VideoClickHandler(onVideo, index) }
  ItemVideo(video, videoCurrent, onClick)
}
