package co.garrebex.remote.sony.ui.screen.cast.medialocal.image

import android.content.Context

import kotlin.jvm.internal.y_2

/**
 * Posts one image fetch for the given context, then sets firstOpen.a to true. The flag is written
 * only after the action has been posted.
 */
internal class FirstOpenFetch(
    private val imageLocalViewModel: ImageLocalViewModel,
    private val context: Context,
    private val firstOpen: y_2,
) : Function0<Unit> {
    override fun invoke() {
        imageLocalViewModel.postAction(ImageLocalAction.FetchGetImages(context))
        firstOpen.a = true
    }
}
