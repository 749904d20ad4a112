/*
 * Copies each cast flag it receives into the shared screenCast state.
 */
package co.garrebex.remote.sony.ui.screen.cast.main.view

import androidx.compose.runtime.MutableState

class ScreenCastCallback(
    private val screenCast: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(isCast: Boolean) {
        screenCast.value = isCast
    }
}
