/*
 * Opens the album list by posting a ShowListAlbum action with true to the view model.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.image

internal class ShowAlbumListClick(
    private val imageLocalViewModel: ImageLocalViewModel,
) : Function0<Unit> {
    override fun invoke() {
        imageLocalViewModel.postAction(ImageLocalAction.ShowListAlbum(true))
    }
}
