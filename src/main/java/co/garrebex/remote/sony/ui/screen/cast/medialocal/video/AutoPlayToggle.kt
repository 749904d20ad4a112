/*
 * Toggles auto-play by reading the current flag from the UI state and posting its negation to the
 * view model.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.video

import androidx.compose.runtime.State

internal class AutoPlayToggle(
  private val videoLocalViewModel: VideoLocalViewModel,
  private val uiVideoLocalState: State<VideoLocalState>,
) : Function0<Unit> {
  public override fun invoke() {
    videoLocalViewModel.postAction(VideoLocalAction.AutoPlayAction(!uiVideoLocalState.value.isAutoPlay))
  }
}
