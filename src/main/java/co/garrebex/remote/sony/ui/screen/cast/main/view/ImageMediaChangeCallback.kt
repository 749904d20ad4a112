/*
 * Handles media change events on the image path as a function of a media item plus next and
 * previous flags. A non-null item is first passed, by its media type, to clearCast with the six
 * source view models, then posted to castViewModel as a ShowCastAction with the item and both
 * flags. A null item posts an empty ShowCastAction only while the cast state shows IMAGE media, so
 * a null here leaves audio or video on show untouched. Every call ends with a tagged debug log.
 */
package co.garrebex.remote.sony.ui.screen.cast.main.view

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
import androidx.compose.runtime.State
import timber.log.Timber

class ImageMediaChangeCallback(
    private val audioLocalViewModel: AudioLocalViewModel,
    private val imageLocalViewModel: ImageLocalViewModel,
    private val videoLocalViewModel: VideoLocalViewModel,
    private val videoOnlineViewModel: CastVideoViewModel,
    private val iptvViewModel: IPTVViewModel,
    private val imageOnlineViewModel: CastImageOnlineViewModel,
    private val castViewModel: CastViewModel,
    private val tag: String,
    private val uiCastStateDelegate: State<CastState>,
) : (LocalMedia?, Boolean, Boolean) -> Unit {
    override fun invoke(localMedia: LocalMedia?, next: Boolean, pre: Boolean) {
        if (localMedia != null) {
            clearCast(
                localMedia.mediaType,
                audioLocalViewModel,
                imageLocalViewModel,
                videoLocalViewModel,
                videoOnlineViewModel,
                iptvViewModel,
                imageOnlineViewModel
            )
            // next and pre pass through unchanged here, while the null path below always sends
            // both as false.
            castViewModel.postAction(CastAction.ShowCastAction(localMedia, next, pre))
        } else {
            // The current state is read when the call runs. A null mediaCurrent makes the
            // comparison false. Example: null arrives while AUDIO is current, so nothing is posted
            // and the call only logs.
            if (uiCastStateDelegate.value.mediaCurrent?.mediaType == MediaType.IMAGE) {
                castViewModel.postAction(CastAction.ShowCastAction(null, false, false))
            }
        }
        // The tag set here covers only the following Timber.d call, so the two calls must stay
        // together and in this order.
        Timber.tag(tag)
        Timber.d("Image: Current: $localMedia / Next: $next / Pre: $pre")
    }
}
