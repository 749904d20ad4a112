/*
 * Holds an immutable snapshot that the online image screen renders; the defaults describe an idle
 * screen with no current image, no results and both navigation buttons disabled.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage

import co.garrebex.remote.sony.data.model.media.LocalMedia

data class CastImageOnlineState(
    val isLoading: Boolean = false,
    val isCast: Boolean = false,
    val imageCurrent: LocalMedia? = null,
    val indexImage: Int? = 0,
    val enableNext: Boolean = false,
    val enablePrevious: Boolean = false,
    val imagesResult: List<LocalMedia> = ArrayList(),
    val isPremium: Boolean = false
)
