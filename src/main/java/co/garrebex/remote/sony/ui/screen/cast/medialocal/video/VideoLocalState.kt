package co.garrebex.remote.sony.ui.screen.cast.medialocal.video

import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.data.model.media.Album
import co.garrebex.remote.sony.data.model.media.LocalMedia

/**
 * videos is null until loaded; the screen treats null and empty alike. The navigation flags
 * default to false, so the buttons start disabled, and auto-play starts off.
 */
data class VideoLocalState(
    val isLoading: Boolean = false,
    val isShowAlbum: Boolean = false,
    val albums: List<Album> = ArrayList(),
    val videos: List<LocalMedia>? = null,
    val albumCurrent: Album? = null,
    val mapAlbums: Map<Long, List<LocalMedia>> = HashMap(),
    val isCast: Boolean = false,
    val videoCurrent: LocalMedia? = null,
    val indexVideo: Int? = null,
    val enableNext: Boolean = false,
    val enablePrevious: Boolean = false,
    val mediaStateInfo: Community.StateInfo? = null,
    val mediaSeekingInfo: Community.SeekingInfo? = null,
    val isAutoPlay: Boolean = false,
    val isShowDialogSupport: Boolean = false
)
