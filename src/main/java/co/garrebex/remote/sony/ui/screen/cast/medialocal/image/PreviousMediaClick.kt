/*
 * Posts a previous-media action with the context; unlike NextMediaClick, it skips the cast-limit
 * check and the usage count.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.image

import android.content.Context

internal class PreviousMediaClick(
    private val imageLocalViewModel: ImageLocalViewModel,
    private val context: Context,
) : Function0<Unit> {
    override fun invoke() {
        imageLocalViewModel.postAction(ImageLocalAction.PreviousMedia(context))
    }
}
