/*
 * Adapts a two-argument video callback to a one-argument click by supplying the list index fixed
 * at construction, so each grid item reports both.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.video

import co.garrebex.remote.sony.data.model.media.LocalMedia

internal class VideoClickHandler(
  private val onVideo: Function2<LocalMedia, Int, Unit>,
  private val index: Int,
) : Function1<LocalMedia, Unit> {
  public override fun invoke(video: LocalMedia) {
    onVideo.invoke(video, index)
  }
}
