package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo

import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.data.model.media.LocalMedia

/**
 * With the defaults the browser shows no page, no video has been found and nothing is cast. The
 * navigation flags start false, so the buttons start disabled, and auto-play starts off.
 */
data class CastVideoState(
    val isLoading: Boolean = false,
    val urlCurrent: String = "",
    val listVideo: List<LocalMedia> = ArrayList(),
    val isCast: Boolean = false,
    val mediaCurrent: LocalMedia? = null,
    val indexMedia: Int? = null,
    val enableNext: Boolean = false,
    val enablePrevious: Boolean = false,
    val mediaStateInfo: Community.StateInfo? = null,
    val mediaSeekingInfo: Community.SeekingInfo? = null,
    val isAutoPlay: Boolean = false,
    val isShowDialogSupport: Boolean = false,
    val isPremium: Boolean = false
)
