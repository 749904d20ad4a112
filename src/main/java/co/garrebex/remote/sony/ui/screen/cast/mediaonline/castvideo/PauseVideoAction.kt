/*
 * Callable that posts PauseVideo to the cast view model each time it runs.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo

class PauseVideoAction(
    private val videoOnlineViewModel: CastVideoViewModel,
) : () -> Unit {
    override fun invoke() {
        videoOnlineViewModel.postAction(CastVideoAction.PauseVideo)
    }
}
