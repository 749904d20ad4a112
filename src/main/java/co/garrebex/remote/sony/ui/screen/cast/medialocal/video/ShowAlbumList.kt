/*
 * Opens the album list by posting ShowListAlbum with true to the view model.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.video

internal class ShowAlbumList(
  private val videoLocalViewModel: VideoLocalViewModel,
) : Function0<Unit> {
  public override fun invoke() {
    videoLocalViewModel.postAction(VideoLocalAction.ShowListAlbum(true))
  }
}
