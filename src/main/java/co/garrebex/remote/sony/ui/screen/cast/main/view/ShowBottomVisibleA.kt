/*
 * Each call sets visibleBottom to true. It never sets it to false.
 */
package co.garrebex.remote.sony.ui.screen.cast.main.view

import androidx.compose.runtime.MutableState

class ShowBottomVisibleA(
    private val visibleBottom: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        visibleBottom.value = true
    }
}
