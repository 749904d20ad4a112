/*
 * Posts a fetch-videos action to the view model, then sets the shared firstOpen reference to true.
 * That reference is a mutable box that the caller and this handler both hold.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.video

import android.content.Context
import kotlin.jvm.internal.Ref

internal class FirstOpenFetch(
  private val videoLocalViewModel: VideoLocalViewModel,
  private val context: Context,
  private val firstOpen: Ref.BooleanRef,
) : Function0<Unit> {
  public override fun invoke() {
    videoLocalViewModel.postAction(VideoLocalAction.FetchGetVideos(context))
    firstOpen.element = true
  }
}
