package co.garrebex.remote.sony.ui.screen.remote.view.sony

/**
 * isConnected is true while a TV is connected; the screen sends keys only then.
 */
data class SonyState(
    val isConnected: Boolean = false
)
