/*
 * Logs a fixed debug line under the given tag, then stores the received cast flag in screenCast.
 */
package co.garrebex.remote.sony.ui.screen.cast.main.view

import androidx.compose.runtime.MutableState
import timber.log.Timber

class ScreenCastLogCallback(
    private val tag: String,
    private val screenCast: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(isCast: Boolean) {
        Timber.tag(tag)
        Timber.d("onScreenCast  aaaa")
        screenCast.value = isCast
    }
}
