/*
 * Backs the screen for searching and casting online images, keeping the results, the current
 * image, its index, the navigation flags and the loading, premium and cast-view flags in a
 * CastImageOnlineState. Actions go through processAction, which runs the search, sends photos
 * through connectSDKUseCase and re-posts actions such as ShowCastMediaPosition for stepping
 * between results. Events go through onEventTriggered, which only copies their values into a new
 * state. Navigation depends on imagesResult and indexImage being set together, so each image
 * change goes through UpdateMediaCurrent.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage

import android.net.Uri
import androidx.lifecycle.viewModelScope
import co.garrebex.mlsearchkit.mlsearch.MLGoogleSearch
import co.garrebex.mlsearchkit.mlsearch.models.MLGoogleSearchType
import co.garrebex.remote.sony.base.BaseViewModel
import co.garrebex.remote.sony.data.model.media.LocalMedia
import co.garrebex.remote.sony.data.model.media.MediaType
import co.garrebex.remote.sony.di.service.SharePreferenceService
import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Needs connectSDKUseCase for casting and closing on the device, and sharePreferenceService only
 * for the premium flag read in init.
 */
class CastImageOnlineViewModel(
    private val connectSDKUseCase: ConnectSDKUseCase,
    private val sharePreferenceService: SharePreferenceService
) : BaseViewModel<
        CastImageOnlineState,
        CastImageOnlineEvent,
        CastImageOnlineAction>() {

    /**
     * Tag passed to Timber before the debug and error logs below.
     */
    val TAG = "CastImageOnlineViewModel"

    /**
     * Every field starts at CastImageOnlineState's defaults, with no results, no current image and
     * no loading.
     */
    override fun initState(): CastImageOnlineState {
        return CastImageOnlineState()
    }

    override fun onEventTriggered(event: CastImageOnlineEvent) {
        when (event) {
            is CastImageOnlineEvent.UpdateImagesResult -> {
                setState(viewState.value.copy(imagesResult = event.imagesResult))
            }

            is CastImageOnlineEvent.UpdatePremium -> {
                setState(viewState.value.copy(isPremium = event.isPremium))
            }

            is CastImageOnlineEvent.UpdateMediaCurrent -> {
                // With no media or no index, both arrows are off. For example, with 5 results and
                // index 4, hasNext is 4 > 4, which is false, and hasPrevious is true; at index 0,
                // hasNext is true and hasPrevious is false.
                var hasNext = false
                var hasPrevious = false
                if (event.media == null || event.indexMedia == null) {
                    hasNext = false
                    hasPrevious = false
                } else {
                    hasNext = viewState.value.imagesResult.size - 1 > event.indexMedia
                    hasPrevious = event.indexMedia > 0
                }
                setState(
                    viewState.value.copy(
                        enableNext = hasNext,
                        enablePrevious = hasPrevious
                    )
                )
                setState(
                    viewState.value.copy(
                        imageCurrent = event.media,
                        indexImage = event.indexMedia
                    )
                )
            }

            is CastImageOnlineEvent.UpdateShowCastImage -> {
                setState(viewState.value.copy(isCast = event.isCast))
            }

            is CastImageOnlineEvent.UpdateLoading -> {
                setState(viewState.value.copy(isLoading = event.isLoading))
            }
        }
    }

    /**
     * Reads the premium flag once, when the view model is built, so a later change to the
     * preference is not picked up here.
     */
    init {
        postEvent(CastImageOnlineEvent.UpdatePremium(sharePreferenceService.isPremium))
    }

    override fun processAction(action: CastImageOnlineAction) {
        when (action) {
            is CastImageOnlineAction.SearchImage -> {
                // Loading is set before the search starts, and it is cleared both in the
                // completion callback and in the catch block.
                postEvent(CastImageOnlineEvent.UpdateLoading(true))
                // The search runs on the IO dispatcher, and its results come back through the
                // completed callback instead of a return value.
                viewModelScope.launch(Dispatchers.IO) {
                    try {
                        MLGoogleSearch.search(
                            action.keyword,
                            type = MLGoogleSearchType.IMAGE,
                            completed = { results, _, _, isSuccess ->
                                if (isSuccess && results.isNotEmpty()) {
                                    // Only the url and title of each hit are kept, with Uri.EMPTY
                                    // and fixed placeholder values elsewhere. If the search fails
                                    // or returns nothing, the earlier imagesResult stays as it
                                    // was.
                                    val images = results.map {
                                        LocalMedia(
                                            Uri.EMPTY,
                                            null,
                                            -1L,
                                            null,
                                            0L,
                                            it.url,
                                            null,
                                            it.title,
                                            mediaType = MediaType.IMAGE_ONLINE
                                        )
                                    }
                                    Timber.tag(TAG)
                                    Timber.d(images.toString())
                                    postEvent(CastImageOnlineEvent.UpdateImagesResult(images.toList()))
                                }
                                postEvent(CastImageOnlineEvent.UpdateLoading(false))
                                hideLoading()
                            }
                        )
                    } catch (e: Exception) {
                        Timber.tag(TAG)
                        Timber.e(e)
                        postEvent(CastImageOnlineEvent.UpdateLoading(false))
                    }
                }
            }

            is CastImageOnlineAction.ShowCastMediaPosition -> {
                // A null index closes the view and resets the current image. Otherwise the image
                // at that position in imagesResult becomes current and is cast.
                action.indexMedia?.let {position ->
                    val media = viewState.value.imagesResult[position]
                    postEvent(CastImageOnlineEvent.UpdateMediaCurrent(media, position))
                    postAction(CastImageOnlineAction.ActionCastImageOnline(media))
                } ?: kotlin.run {
                    postEvent(CastImageOnlineEvent.UpdateShowCastImage(false))
                    postEvent(CastImageOnlineEvent.UpdateMediaCurrent(null, null))
                }
            }

            is CastImageOnlineAction.ActionCastImageOnline -> {
                action.localMedia?.let {
                    // A missing urlImage is sent as an empty string, and the same URL fills both
                    // the first and the fourth argument of castPhoto.
                    val urlImage = it.urlImage ?: ""
                    connectSDKUseCase.castPhoto(urlImage, null, null, urlImage)
                }
            }

            // Moves forward from indexImage by posting ShowCastMediaPosition again, and does
            // nothing while no image is current.
            CastImageOnlineAction.NextMedia -> {
                viewState.value.indexImage?.let {
                    val nextIndex = it + 1
                    postAction(CastImageOnlineAction.ShowCastMediaPosition(nextIndex))
                }
            }

            // Stops at the start: from index 0, prevIndex is -1, so nothing is posted.
            CastImageOnlineAction.PreviousMedia -> {
                viewState.value.indexImage?.let {
                    val prevIndex = it - 1
                    if (prevIndex < 0) return@let
                    postAction(CastImageOnlineAction.ShowCastMediaPosition(prevIndex))
                }
            }

            // Passing null through ShowCastMediaPosition also turns off both navigation flags,
            // through UpdateMediaCurrent(null, null).
            CastImageOnlineAction.ClearCast -> {
                // Drop the current media and clear the search results
                postAction(CastImageOnlineAction.ShowCastMediaPosition(null))
                postEvent(CastImageOnlineEvent.UpdateImagesResult(emptyList()))
            }

            // Both close actions clear the local state first and then close the media on the
            // device.
            CastImageOnlineAction.CloseCast,
            CastImageOnlineAction.CloseMedia -> {
                postAction(CastImageOnlineAction.ClearCast)
                connectSDKUseCase.closeMedia()
            }

            // Only shows the cast view again, keeping the current image and index without casting
            // again.
            CastImageOnlineAction.ReOpenCastImageOnline -> {
                postEvent(CastImageOnlineEvent.UpdateShowCastImage(true))
            }

            is CastImageOnlineAction.ShowCastMedia -> {
                // When isCast is false, only the view is hidden, and the current image and index
                // are kept for ReOpenCastImageOnline.
                if (action.isCast) {
                    postEvent(CastImageOnlineEvent.UpdateShowCastImage(true))
                    postEvent(CastImageOnlineEvent.UpdateMediaCurrent(action.localMedia, action.indexMedia))
                    postAction(CastImageOnlineAction.ActionCastImageOnline(action.localMedia))
                } else {
                    postEvent(CastImageOnlineEvent.UpdateShowCastImage(false))
                }
            }
            else -> Unit
        }
    }
}
