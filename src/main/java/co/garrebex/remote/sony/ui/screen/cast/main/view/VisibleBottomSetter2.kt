/*
 * A no-argument callback that only turns visibleBottom on by assigning true to it.
 */
package co.garrebex.remote.sony.ui.screen.cast.main.view

import androidx.compose.runtime.MutableState

internal class VisibleBottomSetter2(
    private val visibleBottom: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        visibleBottom.value = true
    }
}
