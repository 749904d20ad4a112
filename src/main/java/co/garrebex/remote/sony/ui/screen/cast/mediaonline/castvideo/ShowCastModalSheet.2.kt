package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo

import j0.s2_2

/**
 * This suspends, so callers launch it from a coroutine scope.
 */
internal suspend fun showCastModalSheet(castModalSheet: s2_2) {
    castModalSheet.c()
}
