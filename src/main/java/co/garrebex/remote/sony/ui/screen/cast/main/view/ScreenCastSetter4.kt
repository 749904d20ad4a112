/*
 * Lets a (Boolean) -> Unit parameter set screenCast directly to whatever value is passed.
 */
package co.garrebex.remote.sony.ui.screen.cast.main.view

import androidx.compose.runtime.MutableState

internal class ScreenCastSetter4(
    private val screenCast: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        screenCast.value = value
    }
}
