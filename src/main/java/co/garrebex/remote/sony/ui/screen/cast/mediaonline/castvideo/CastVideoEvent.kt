package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo

import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.data.model.media.LocalMedia

/**
 * Sealed, so a when over these events must cover every subclass.
 */
sealed class CastVideoEvent {
    data class UpdateUrlCurrent(val url: String) : CastVideoEvent()
    data class AddVideo(val media: LocalMedia) : CastVideoEvent()
    data class UpdateShowCast(val isCast: Boolean) : CastVideoEvent()

    /**
     * Both fields are nullable and set independently; nothing here keeps the index consistent
     * with the media.
     */
    data class UpdateMediaCurrent(val media: LocalMedia?, val index: Int?) : CastVideoEvent()
    data class UpdateMediaStateInfo(val mediaStateInfo: Community.StateInfo?) : CastVideoEvent()
    data class UpdateSeekingInfo(val mediaSeekingInfo: Community.SeekingInfo?) : CastVideoEvent()
    data class UpdateAutoPlay(val isAutoPlay: Boolean) : CastVideoEvent()
    data class UpdateShowDialogSupport(val isShow: Boolean) : CastVideoEvent()
    data class UpdatePremium(val isPremium: Boolean) : CastVideoEvent()
}
