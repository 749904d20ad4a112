/*
 * Declares a closed set of update events, each a data class holding new values for one part of the
 * local audio screen: album and track lists, the current album and track, playback, seek and
 * volume info from Community, shuffle, replay, dialog and list visibility.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.audio

import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.data.model.media.Album
import co.garrebex.remote.sony.data.model.media.LocalMedia

/**
 * Because the class is sealed, an exhaustive when expression over these events must handle every
 * subclass, so adding one forces each such when to change.
 */
sealed class AudioLocalEvent {
    data class UpdateAlbumsAudio(val albums: List<Album>) : AudioLocalEvent()
    data class UpdateAudios(val audios: List<LocalMedia>) : AudioLocalEvent()
    /**
     * Equality of this data class compares the whole map and its lists by content.
     */
    data class UpdateMapAlbumAudios(val mapAlbums: Map<Long, List<LocalMedia>>)  : AudioLocalEvent()
    data class UpdateShowAlbum(val isShowAlbum: Boolean) : AudioLocalEvent()
    data class UpdateAllAudios(val allAudios: List<LocalMedia>) : AudioLocalEvent()
    data class UpdateAlbumCurrent(val albumCurrent: Album?) : AudioLocalEvent()
    data class UpdateShowCastAudio(val isCast: Boolean) : AudioLocalEvent()
    /**
     * Both fields are nullable independently, so an event may carry a track without an index, or
     * neither.
     */
    data class UpdateAudioCurrent(val audio: LocalMedia?, val indexAudio: Int?) : AudioLocalEvent()
    data class UpdateMediaStateInfo(val mediaStateInfo: Community.StateInfo?) : AudioLocalEvent()
    data class UpdateSeekingInfo(val mediaSeekingInfo: Community.SeekingInfo?) : AudioLocalEvent()
    data class  UpdateShuffle(val isShuffle: Boolean) : AudioLocalEvent()
    data class  UpdateVolumeInfo(val volumeInfo: Community.VolumeInfo?) : AudioLocalEvent()
    data class  UpdateShowDialogSupport(val isShow: Boolean) : AudioLocalEvent()
    data class UpdateReplayAudio(val replayAudio: ReplayAudio) : AudioLocalEvent()
    data class UpdateCloseListMusic(val closeListMusic: Boolean) : AudioLocalEvent()
}
