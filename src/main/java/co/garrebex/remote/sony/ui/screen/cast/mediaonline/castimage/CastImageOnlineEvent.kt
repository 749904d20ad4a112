/*
 * Defines the state updates for the online image cast screen: the loading flag, cast visibility,
 * the current media with its index, premium status and image search results.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage

import co.garrebex.remote.sony.data.model.media.LocalMedia

sealed class CastImageOnlineEvent {
    data class UpdateLoading(val isLoading: Boolean) : CastImageOnlineEvent()
    data class UpdateShowCastImage(val isCast: Boolean) : CastImageOnlineEvent()
    data class UpdateMediaCurrent(val media: LocalMedia?, val indexMedia: Int?,) : CastImageOnlineEvent()
    data class UpdatePremium(val isPremium: Boolean) : CastImageOnlineEvent()
    data class UpdateImagesResult(val imagesResult: List<LocalMedia>) : CastImageOnlineEvent()

}
