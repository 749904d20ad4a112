package co.garrebex.remote.sony.ui.screen.cast.main.view

import o0.v1_2

class ShowBottomVisibleB(
    private val visibleBottom: v1_2<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Only ever sets true; nothing here hides the bottom again.
        visibleBottom.value = true
    }
}
