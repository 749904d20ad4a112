/*
 * Defines the closed set of actions for the local video cast screen, each subtype carrying only
 * the data it needs. Because the class is sealed, a when over it can cover every case without an
 * else branch.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.video

import android.content.Context
import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.data.model.media.Album
import co.garrebex.remote.sony.data.model.media.LocalMedia

sealed class VideoLocalAction {
    data class FetchGetVideos(val context: Context) : VideoLocalAction()
    data class ShowListAlbum(val isShow: Boolean) : VideoLocalAction()
    data class SelectAlbum(val album: Album) : VideoLocalAction()

    /**
     * The video, its index and the context are all nullable, so whatever handles this action must
     * cope with any of them being absent.
     */
    data class ShowCastVideo(
        val isCast: Boolean,
        val video: LocalMedia?,
        val videoIndex: Int?,
        val context: Context?,
        ) : VideoLocalAction()
    /**
     * Actions without parameters are singleton objects, so every dispatch of one is the same
     * instance and compares equal.
     */
    object ReOpenCastVideo : VideoLocalAction()
    data class ShowCastVideoPosition(
        val context: Context?,
        val indexVideo: Int?,
        ) : VideoLocalAction()
    data class PlayPauseMedia(val context: Context?,) : VideoLocalAction()
    object CloseMedia : VideoLocalAction()
    data class NextMedia(val context: Context?): VideoLocalAction()
    data class PreviousMedia(val context: Context?): VideoLocalAction()
    data class AutoPlayAction(val isAutoPlay: Boolean) : VideoLocalAction()
    object ClearCast : VideoLocalAction()

    data class ChangeSeek(val rqt: Community.SeekingInfo): VideoLocalAction()
    object CloseDialog : VideoLocalAction()


}
