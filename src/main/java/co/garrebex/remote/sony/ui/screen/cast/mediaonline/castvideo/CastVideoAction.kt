package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo

import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.data.model.media.LocalMedia

/**
 * Sealed, so a when over these actions can be exhaustive without an else branch.
 */
sealed class CastVideoAction {
    /**
     * A page the browser finished loading; its video, if it has one, joins the list.
     */
    data class GetUrlVideo(val url: String) : CastVideoAction()

    /**
     * The media and its index may each be null; with isCast false only the cast view is hidden.
     */
    data class ShowCastMedia(
        val isCast: Boolean,
        val media: LocalMedia?,
        val index: Int?,
    ) : CastVideoAction()

    /**
     * A null index closes the cast view and clears the current media.
     */
    data class ShowCastMediaPosition(val index: Int?) : CastVideoAction()

    object NextMedia : CastVideoAction()
    object PreviousMedia : CastVideoAction()
    object PauseVideo : CastVideoAction()
    data class ChangeSeek(val rqt: Community.SeekingInfo) : CastVideoAction()
    data class AutoPlayAction(val isAutoPlay: Boolean) : CastVideoAction()
    object CloseDialog : CastVideoAction()
    object CloseMedia : CastVideoAction()
    object ClearCast : CastVideoAction()
    object ReOpenCastVideoOnline : CastVideoAction()
}
