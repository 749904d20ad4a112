/*
 * Posts PreviousMedia to the IPTV view model, without any cast-limit check or usage count.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.iptv

internal class PreviousMediaAction(private val iptvViewModel: IPTVViewModel): () -> Unit {
    override fun invoke() {
        iptvViewModel.postAction(IPTVAction.PreviousMedia)
    }
}
