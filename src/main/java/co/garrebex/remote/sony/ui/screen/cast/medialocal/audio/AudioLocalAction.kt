/*
 * Defines, as one sealed hierarchy, the closed set of actions for the local audio screen, so a
 * `when` over AudioLocalAction can be exhaustive; cases without data are singleton objects, while
 * cases with data are data classes compared by value.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.audio

import android.content.Context
import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.data.model.media.Album
import co.garrebex.remote.sony.data.model.media.LocalMedia

sealed class AudioLocalAction {

    data class FetchGetAudio(val context: Context) : AudioLocalAction()

    data class ShowListAlbum(val isShow: Boolean) : AudioLocalAction()

    /**
     * Objects such as this carry no data; every use shares one instance, so equality is identity.
     */
    object UpdateAllAudio : AudioLocalAction()

    data class SelectAlbum(val album: Album?) : AudioLocalAction()

    /**
     * Every field but isCast is nullable, so any consumer must handle a missing audio, context or
     * index.
     */
    data class ShowCastAudio(
        val isCast: Boolean, val audio: LocalMedia?, val context: Context?, val audioIndex: Int?
    ) : AudioLocalAction()

    object ReOpenCastAudio : AudioLocalAction()

    data class ShowCastAudioPosition(
        val context: Context?, val indexAudio: Int?
    ) : AudioLocalAction()

    data class ShuffleAction(val isShuffle: Boolean) : AudioLocalAction()

    data class NextMedia(val context: Context?, val isNextButton: Boolean) : AudioLocalAction()

    data class PreviousMedia(val context: Context?) : AudioLocalAction()

    data class PlayPauseMedia(val context: Context?) : AudioLocalAction()

    object CloseMedia : AudioLocalAction()

    object ClearCast : AudioLocalAction()

    object ReplayAudioAction : AudioLocalAction()

    data class ChangeSeek(val rqt: Community.SeekingInfo) : AudioLocalAction()

    object CloseDialog : AudioLocalAction()

    data class CloseListMusic(val closeListMusic: Boolean) : AudioLocalAction()
}
