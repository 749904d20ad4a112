/*
 * Lists the events that update the local video screen: loading, album and video lists, current
 * album or video, cast playback state, autoplay and a support dialog flag. Being sealed, a when
 * over these events can be exhaustive without an else branch.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.video

import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.data.model.media.Album
import co.garrebex.remote.sony.data.model.media.LocalMedia

sealed class VideoLocalEvent{
    data class UpdateLoading(val isLoading: Boolean): VideoLocalEvent()
    data class UpdateAlbumsVideo(val albums: List<Album>): VideoLocalEvent()
    data class UpdateVideos(val videos: List<LocalMedia>): VideoLocalEvent()
    data class UpdateMapAlbumVideos(val mapAlbums: Map<Long, List<LocalMedia>>): VideoLocalEvent()
    data class UpdateShowAlbum(val isShowAlbum: Boolean): VideoLocalEvent()
    /**
     * A null album lets the current selection be cleared.
     */
    data class UpdateAlbumCurrent(val albumCurrent: Album?): VideoLocalEvent()
    data class UpdateShowCastVideo(val isCast: Boolean): VideoLocalEvent()
    /**
     * Video and index are separate nullables; nothing here checks that they agree.
     */
    data class UpdateVideoCurrent(val video: LocalMedia?, val indexVideo: Int?): VideoLocalEvent()
    data class UpdateMediaStateInfo(val mediaStateInfo: Community.StateInfo?): VideoLocalEvent()
    data class UpdateSeekingInfo(val mediaSeekingInfo: Community.SeekingInfo?): VideoLocalEvent()
    data class UpdateAutoPlay(val isAutoPlay: Boolean): VideoLocalEvent()
    data class UpdateShowDialogSupport(val isShow: Boolean): VideoLocalEvent()
}
