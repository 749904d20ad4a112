/*
 * Flips auto-play by reading the current isAutoPlay flag from the observed state and posting its
 * negation to the view model.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo

import androidx.compose.runtime.State

class AutoPlayToggleAction(
    private val videoOnlineViewModel: CastVideoViewModel,
    private val viewState: State<CastVideoState>,
) : () -> Unit {
    override fun invoke() {
        videoOnlineViewModel.postAction(CastVideoAction.AutoPlayAction(!viewState.value.isAutoPlay))
    }
}
