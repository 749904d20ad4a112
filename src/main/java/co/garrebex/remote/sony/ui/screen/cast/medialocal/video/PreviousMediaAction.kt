/*
 * Posts a PreviousMedia action with the captured context; unlike CastNextAction, it checks no cast
 * limit.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.video

import android.content.Context

internal class PreviousMediaAction(
  private val videoLocalViewModel: VideoLocalViewModel,
  private val context: Context,
) : Function0<Unit> {
  public override fun invoke() {
    videoLocalViewModel.postAction(VideoLocalAction.PreviousMedia(context))
  }
}
