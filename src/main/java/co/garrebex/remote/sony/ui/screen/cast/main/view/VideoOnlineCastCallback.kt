/*
 * Handles the media reported for online videos. A non-null media has its type sent to clearCast
 * along with the six media view models, and is then shown through a ShowCastAction with the given
 * next and previous flags. A null media resets the cast view only when an online video is the
 * current media; other current types are left alone. Both paths end by logging the media and flags
 * under the supplied tag.
 */
package co.garrebex.remote.sony.ui.screen.cast.main.view

import androidx.compose.runtime.State
import co.garrebex.remote.sony.data.model.media.LocalMedia
import co.garrebex.remote.sony.data.model.media.MediaType
import co.garrebex.remote.sony.ui.screen.cast.main.viewmodel.CastAction
import co.garrebex.remote.sony.ui.screen.cast.main.viewmodel.CastState
import co.garrebex.remote.sony.ui.screen.cast.main.viewmodel.CastViewModel
import co.garrebex.remote.sony.ui.screen.cast.medialocal.audio.AudioLocalViewModel
import co.garrebex.remote.sony.ui.screen.cast.medialocal.image.ImageLocalViewModel
import co.garrebex.remote.sony.ui.screen.cast.medialocal.video.VideoLocalViewModel
import co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage.CastImageOnlineViewModel
import co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo.CastVideoViewModel
import co.garrebex.remote.sony.ui.screen.cast.mediaonline.iptv.IPTVViewModel
import timber.log.Timber

internal class VideoOnlineCastCallback(
    private val audioLocalViewModel: AudioLocalViewModel,
    private val imageLocalViewModel: ImageLocalViewModel,
    private val videoLocalViewModel: VideoLocalViewModel,
    private val videoOnlineViewModel: CastVideoViewModel,
    private val iptvViewModel: IPTVViewModel,
    private val imageOnlineViewModel: CastImageOnlineViewModel,
    private val castViewModel: CastViewModel,
    private val tag: String,
    private val uiCastState: State<CastState>
) : (LocalMedia?, Boolean, Boolean) -> Unit {
    /**
     * hasNext and hasPre pass through unchanged with a media. A reset always posts both as false,
     * whatever was passed in.
     */
    override fun invoke(media: LocalMedia?, hasNext: Boolean, hasPre: Boolean) {
        if (media != null) {
            clearCast(
                media.mediaType,
                audioLocalViewModel,
                imageLocalViewModel,
                videoLocalViewModel,
                videoOnlineViewModel,
                iptvViewModel,
                imageOnlineViewModel
            )
            castViewModel.postAction(
                CastAction.ShowCastAction(
                    media,
                    hasNext,
                    hasPre
                )
            )
        } else {
            // No media: reset the cast view only if the current media is an online video
            if (uiCastState.value.mediaCurrent?.mediaType == MediaType.VIDEO_ONLINE) {
                // Example: a null report while an online image is shown posts nothing here. The
                // same report while VIDEO_ONLINE is current posts ShowCastAction(null, false,
                // false).
                castViewModel.postAction(
                    CastAction.ShowCastAction(
                        null,
                        false,
                        false
                    )
                )
            }
        }
        // The tag is one-shot in Timber, so it is set on each call right before the debug line.
        Timber.tag(tag)
        Timber.d("Video Online: Current: $media / Next: $hasNext / Pre: $hasPre")
    }
}
