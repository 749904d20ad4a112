/*
 * Declares the cast controls a screen uses (start a media item with its list, close, step, play or
 * pause, replay, shuffle, seek) and the state flows that report the current item, its position and
 * play state, and whether next or previous is available.
 */
package co.garrebex.remote.sony.cast

import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.data.model.media.LocalMedia
import co.garrebex.remote.sony.ui.screen.cast.medialocal.audio.ReplayAudio
import kotlinx.coroutines.flow.StateFlow

interface CastApi {
    // media
    fun playMedia(media: LocalMedia?, listMedia: List<LocalMedia>?)

    fun closeMedia()

    fun shuffleMedia()

    fun previousMedia()

    fun playPauseMedia()

    fun nextMedia()

    fun replayMedia()

    fun setSeek(request: Community.SeekingInfo, onError: () -> Unit)

    val mediaCurrent: StateFlow<LocalMedia?>

    val mediaSeekingInfo: StateFlow<Community.SeekingInfo?>

    val mediaStateInfo: StateFlow<Community.StateInfo?>

    val replayMedia: StateFlow<ReplayAudio>

    val shuffleMedia: StateFlow<Boolean>

    val isNextMedia: StateFlow<Boolean>

    val isPrevious: StateFlow<Boolean>
}
