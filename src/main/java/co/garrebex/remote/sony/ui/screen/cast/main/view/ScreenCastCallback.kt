package co.garrebex.remote.sony.ui.screen.cast.main.view

import o0.v1_2

class ScreenCastCallback(
    private val screenCast: v1_2<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(isCast: Boolean) {
        // Both true and false pass through unchanged.
        screenCast.value = isCast
    }
}
