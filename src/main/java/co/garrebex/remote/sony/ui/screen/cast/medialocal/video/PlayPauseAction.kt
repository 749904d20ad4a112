/*
 * Forwards a play/pause press to the view model as a PlayPauseMedia action carrying the captured
 * context.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.video

import android.content.Context

internal class PlayPauseAction(
  private val videoLocalViewModel: VideoLocalViewModel,
  private val context: Context,
) : Function0<Unit> {
  public override fun invoke() {
    videoLocalViewModel.postAction(VideoLocalAction.PlayPauseMedia(context))
  }
}
