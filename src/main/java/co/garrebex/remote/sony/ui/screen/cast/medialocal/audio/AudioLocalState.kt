/*
 * Holds everything the local audio cast screen shows as one data-class snapshot, which the view
 * model replaces by copying it with a few fields changed.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.audio

import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.data.model.media.Album
import co.garrebex.remote.sony.data.model.media.LocalMedia

/**
 * The lists from the device and the cast info fields start null and stay null until an event sets
 * them, while albums and mapAlbums start empty.
 */
data class AudioLocalState(
    val isLoading: Boolean = true,
    val albums: MutableList<Album> = mutableListOf(),
    val isShowAlbum: Boolean = false,
    val audios: List<LocalMedia>? = null,
    val allAudios: List<LocalMedia>? = null,
    val mediaStateInfo: Community.StateInfo? = null,
    val mediaSeekingInfo: Community.SeekingInfo? = null,
    val albumCurrent: Album? = null,
    val mapAlbums: Map<Long, List<LocalMedia>> = hashMapOf(),
    val isCast: Boolean = false,
    val audioCurrent: LocalMedia? = null,
    val indexAudio: Int? = null,
    val enableNext: Boolean = false,
    val enablePrevious: Boolean = false,
    val isShuffle: Boolean = false,
    val volumeInfo: Community.VolumeInfo? = null,
    val isShowDialogSupport: Boolean = false,
    val replayAudio: ReplayAudio = ReplayAudio.NONE,
    val closeListMusic: Boolean = false
)
