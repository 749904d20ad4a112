package co.garrebex.remote.sony.ui.screen.cast.medialocal.image

import android.content.Context

import kotlin.jvm.internal.Ref

/**
 * Posts one image fetch for the given context, then sets firstOpen.element to true. The flag is
 * written only after the action has been posted.
 */
internal class FirstOpenFetch(
    private val imageLocalViewModel: ImageLocalViewModel,
    private val context: Context,
    private val firstOpen: Ref.BooleanRef,
) : Function0<Unit> {
    override fun invoke() {
        imageLocalViewModel.postAction(ImageLocalAction.FetchGetImages(context))
        firstOpen.element = true
    }
}
