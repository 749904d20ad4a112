/*
 * Lists the user intents that the online image cast screen dispatches: searching, picking and
 * casting an image, stepping between items, and closing or clearing the cast.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage

import co.garrebex.remote.sony.data.model.media.LocalMedia

sealed class CastImageOnlineAction {
    data class ActionCastImageOnline(val localMedia: LocalMedia?) : CastImageOnlineAction()
    object CloseCast : CastImageOnlineAction()
    /**
     * Carries the cast flag, the chosen media and its list index together; both the media and the
     * index may be null.
     */
    data class ShowCastMedia(val isCast: Boolean,
                             val localMedia: LocalMedia?,val indexMedia: Int?,) : CastImageOnlineAction()
    /**
     * Selects an item by its index alone, without a media object.
     */
    data class ShowCastMediaPosition(val indexMedia: Int?,) : CastImageOnlineAction()
    object NextMedia : CastImageOnlineAction()
    object PreviousMedia : CastImageOnlineAction()
    object CloseMedia : CastImageOnlineAction()

    object ClearCast : CastImageOnlineAction()
    object ReOpenCastImageOnline : CastImageOnlineAction()
    data class SearchImage(val keyword: String) : CastImageOnlineAction()
}
