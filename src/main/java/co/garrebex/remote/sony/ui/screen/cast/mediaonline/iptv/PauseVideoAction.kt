/*
 * Posts PauseVideo to the IPTV view model, with no limit check.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.iptv

internal class PauseVideoAction(private val iptvViewModel: IPTVViewModel): () -> Unit {
    override fun invoke() {
        iptvViewModel.postAction(IPTVAction.PauseVideo)
    }
}
