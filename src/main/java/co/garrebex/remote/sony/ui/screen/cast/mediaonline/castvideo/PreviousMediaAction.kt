/*
 * Callable that posts PreviousMedia to the cast view model each time it is invoked.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo

class PreviousMediaAction(
    private val videoOnlineViewModel: CastVideoViewModel,
) : () -> Unit {
    override fun invoke() {
        videoOnlineViewModel.postAction(CastVideoAction.PreviousMedia)
    }
}
