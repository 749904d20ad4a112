/*
 * Gives the playback screens the current cast media, its replay and shuffle modes, and whether
 * next or previous items exist. It also passes playback commands to the injected CastApi. Each
 * property is a custom getter, so every read fetches the StateFlow that castApi holds at that
 * moment instead of a copy kept here.
 */
package co.garrebex.remote.sony.domain.usecase

import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.cast.CastApi
import co.garrebex.remote.sony.data.model.media.LocalMedia
import co.garrebex.remote.sony.ui.screen.cast.medialocal.audio.ReplayAudio
import kotlinx.coroutines.flow.StateFlow

class CastUseCase(
    private val castApi: CastApi
) {
    val mediaCurrent: StateFlow<LocalMedia?> get() = this.castApi.mediaCurrent

    val replayMedia: StateFlow<ReplayAudio> get() = this.castApi.replayMedia

    val shuffleMedia: StateFlow<Boolean> get() = this.castApi.shuffleMedia

    fun shuffleMedia() {
        this.castApi.shuffleMedia()
    }

    fun replayMedia() {
        this.castApi.replayMedia()
    }

    fun closeMedia() {
    }

    val isNextMedia: StateFlow<Boolean> get() = this.castApi.isNextMedia

    val isPrevious: StateFlow<Boolean> get() = this.castApi.isPrevious

    fun nextMedia() {
        this.castApi.nextMedia()
    }

    fun previousMedia() {
        this.castApi.previousMedia()
    }

    /**
     * The selected item and the list are both nullable and go to castApi unchanged, so any null
     * handling is up to CastApi.
     */
    fun playMedia(mediaPlay: LocalMedia?, listMedia: List<LocalMedia>?) {
        this.castApi.playMedia(mediaPlay, listMedia)
    }

    /**
     * onError is passed through untouched, so castApi decides when the caller hears about a failed
     * seek.
     */
    fun setSeek(request: Community.SeekingInfo, onError: () -> Unit) {
        this.castApi.setSeek(request, onError)
    }

    fun playPauseMedia() {
        this.castApi.playPauseMedia()
    }
}
