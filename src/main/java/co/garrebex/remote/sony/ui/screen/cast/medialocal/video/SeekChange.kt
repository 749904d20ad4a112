/*
 * Passes each seek update, a Community.SeekingInfo value, unchanged to the view model, wrapped in
 * a ChangeSeek action.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.video

import co.garrebex.fluttv.community.Community

internal class SeekChange(
  private val videoLocalViewModel: VideoLocalViewModel,
) : Function1<Community.SeekingInfo, Unit> {
  public override fun invoke(it: Community.SeekingInfo) {
    videoLocalViewModel.postAction(VideoLocalAction.ChangeSeek(it))
  }
}
