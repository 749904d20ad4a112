package co.garrebex.remote.sony.ui.screen.cast.main.view

import o0.v1_2
import rr.a_2

class ScreenCastLogCallback(
    private val tag: String,
    private val screenCast: v1_2<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(isCast: Boolean) {
        // Logs a fixed message before storing isCast unchanged.
        a_2.a.f(tag)
        a_2.a.a("onScreenCast  aaaa")
        screenCast.value = isCast
    }
}
