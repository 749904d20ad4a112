/*
 * Drives a screen that lists the device's images by album and casts a chosen image to a connected
 * TV. UI actions go through processAction, which does the work (media queries, casting through
 * ConnectSDKUseCase) and then posts events or further actions. Events go through onEventTriggered,
 * which only copies new values into ImageLocalState. A FetchGetImages action fills the image list,
 * the albums and the album-to-images map, then selects the all-photos album. While casting,
 * imageCurrent and indexImage follow the images list of the selected album, so next and previous
 * step by index through that album.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.image

import android.content.Context
import androidx.lifecycle.viewModelScope
import co.garrebex.remote.sony.base.BaseViewModel
import co.garrebex.remote.sony.data.model.media.Album
import co.garrebex.remote.sony.data.model.media.LocalMedia
import co.garrebex.remote.sony.data.model.media.createAlbumAllPhoto
import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase
import co.garrebex.remote.sony.util.MediaLocal
import co.garrebex.remote.sony.util.file.FileUtil
import co.garrebex.remote.sony.util.server.KtorSever
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.zip
import timber.log.Timber

class ImageLocalViewModel(
    val connectSDKUseCase: ConnectSDKUseCase
) : BaseViewModel<ImageLocalState, ImageLocalEvent, ImageLocalAction>() {
    /**
     * Used as the log tag only in createServerPathImage.
     */
    val TAG = "MediaLocalViewModel"

    override fun initState(): ImageLocalState {
        return ImageLocalState()
    }

    /**
     * Each event replaces only its own fields through copy and starts no further work.
     */
    override fun onEventTriggered(event: ImageLocalEvent) {
        when (event) {
            is ImageLocalEvent.UpdateAlbumsImage -> {
                // Copies the albums into a fresh list, so the state does not hold the list object
                // the event carried.
                val albums = ArrayList<Album>()
                albums.addAll(event.albums)
                setState(viewState.value.copy(albums = albums))
            }

            is ImageLocalEvent.UpdateImages -> {
                setState(viewState.value.copy(images = event.images))
            }

            is ImageLocalEvent.UpdateMapAlbumImages -> {
                setState(viewState.value.copy(mapAlbums = event.mapAlbums))
            }

            is ImageLocalEvent.UpdateShowAlbum -> {
                setState(viewState.value.copy(isShowAlbum = event.isShowAlbum))
            }

            is ImageLocalEvent.UpdateAlbumCurrent -> {
                setState(viewState.value.copy(albumCurrent = event.albumCurrent))
            }

            is ImageLocalEvent.UpdateShowCastImage -> {
                setState(viewState.value.copy(isCast = event.isCast))
            }

            is ImageLocalEvent.UpdateLoading -> {

            }

            is ImageLocalEvent.UpdateImageCurrent -> {
                // Both flags stay false unless the event has both an image and an index, so
                // clearing the current image also disables both arrows. With 5 images, index 4
                // gives previous true and next false, and index 0 gives previous false and next
                // true.
                var showPrevious = false
                var showNext = false
                if (event.image != null && event.indexImage != null) {
                    val hasNext = viewState.value.images?.let {
                        (it.size - 1) > event.indexImage
                    } ?: kotlin.run {
                        false
                    }

                    val hasPrevious = event.indexImage > 0
                    showPrevious = hasPrevious
                    showNext = hasNext

                }
                setState(
                    viewState.value.copy(
                        enablePrevious = showPrevious,
                        enableNext = showNext
                    )
                )
                // This second copy reads viewState.value again, so it keeps the arrow flags only
                // if the first setState is already visible there.
                setState(
                    viewState.value.copy(
                        imageCurrent = event.image,
                        indexImage = event.indexImage
                    )
                )
            }
        }
    }

    /**
     * Actions may post events and also further actions, so one UI action can run a chain such as
     * CloseMedia to ClearCast to ShowCastImagePosition.
     */
    override fun processAction(action: ImageLocalAction) {
        Timber.tag("")
        Timber.d("vao day cast: $action")
        when (action) {

            is ImageLocalAction.FetchGetImages -> {
                getAlbum(context = action.context)
            }

            is ImageLocalAction.ShowListAlbum -> {
                postEvent(ImageLocalEvent.UpdateShowAlbum(action.isShow))
            }

            is ImageLocalAction.SelectAlbum -> {
                // Looks the album up by id. If the map has no entry, the images list stays as it
                // was, but the album still becomes current and the album list still closes.
                val albumImages = viewState.value.mapAlbums[action.album.id]
                albumImages?.let {
                    postEvent(ImageLocalEvent.UpdateImages(it))
                    // The image on the TV takes its place in the new list; not in it, it has no
                    // index and no arrows.
                    viewState.value.imageCurrent?.let { image ->
                        postEvent(ImageLocalEvent.UpdateImageCurrent(image, it.indexOf(image).takeIf { index -> index >= 0 }))
                    }
                }
                postEvent(ImageLocalEvent.UpdateShowAlbum(false))
                postEvent(ImageLocalEvent.UpdateAlbumCurrent(action.album))
            }
            is ImageLocalAction.ShowCastImage -> {
                // Turning casting off only hides the cast view and leaves imageCurrent as it is.
                if (!action.isCast) {
                    postEvent(ImageLocalEvent.UpdateShowCastImage(action.isCast))
                } else {
                    // The photo is sent only when both image and context are present, but the cast
                    // view opens and the current image is set either way.
                    action.image?.let { image ->
                        action.context?.let { context ->
                            createServerPathImage(media = image, context = context)
                        }
                    }
                    postEvent(ImageLocalEvent.UpdateShowCastImage(action.isCast))
                    postEvent(
                        ImageLocalEvent.UpdateImageCurrent(
                            action.image,
                            action.imageIndex
                        )
                    )
                }
            }

            is ImageLocalAction.ReOpenCastImage -> {
                postEvent(ImageLocalEvent.UpdateShowCastImage(true))
            }

            is ImageLocalAction.ShowCastImagePosition -> {
                // A missing index or context is treated as a request to stop. It hides the cast
                // view and clears the current image and its arrows.
                if (action.indexImage != null && action.context != null) {
                    // getOrNull makes an index past either end do nothing, so the current image
                    // stays unchanged.
                    val image = viewState.value.images?.getOrNull(action.indexImage)
                    image?.let { image ->
                        createServerPathImage(media = image, context = action.context)
                        postEvent(
                            ImageLocalEvent.UpdateImageCurrent(
                                image,
                                action.indexImage
                            )
                        )
                    }
                } else {
                    postEvent(ImageLocalEvent.UpdateShowCastImage(false))
                    postEvent(ImageLocalEvent.UpdateImageCurrent(null, null))

                }
            }

            is ImageLocalAction.NextMedia -> {
                // With the index at 2, this asks for position 3. On the last image, the index
                // equals the list size, getOrNull finds nothing, and the cast stays on the last
                // image.
                val numberIndex = (viewState.value.indexImage)?.plus(1)
                if (numberIndex != null) {
                    val sizeImage = viewState.value.images?.size
                    postAction(
                        ImageLocalAction.ShowCastImagePosition(
                            action.context,
                            numberIndex
                        )
                    )
                }
            }

            is ImageLocalAction.PreviousMedia -> {
                // At index 0 nothing is posted, so previous cannot go below the first image.
                viewState.value.indexImage?.let { index ->
                    if (index - 1 >= 0) {
                        postAction(
                            ImageLocalAction.ShowCastImagePosition(
                                action.context,
                                viewState.value.indexImage!! - 1
                            )
                        )
                    }
                }
            }

            is ImageLocalAction.CloseMedia -> {
                // Clears the cast state through ShowCastImagePosition with nulls, then tells the
                // use case to close the media on the device.
                postAction(ImageLocalAction.ClearCast)
                connectSDKUseCase.closeMedia()
            }

            ImageLocalAction.ClearCast -> {
                postAction(ImageLocalAction.ShowCastImagePosition(null, null))
            }
        }
    }

    private fun createServerPathImage(media: LocalMedia, context: Context) {
        // The image is cast by a URL that KtorSever builds from its content uri, not by sending
        // the file itself.
        val path = KtorSever.getUrlImageFromUri(context, media.contentUri)
        // Name, file extension, content uri and server url, in the order the use case takes them.
        connectSDKUseCase.castPhoto(
            FileUtil.nameFromUri(context, media.contentUri).orEmpty(),
            FileUtil.getExt(uri = media.contentUri, context = context),
            media.contentUri,
            path
        )
        Timber.tag(TAG)
        Timber.d(path)
    }

    private fun getAlbum(context: Context) {
        // Runs the media queries on the IO dispatcher, off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            // zip pairs the albums emission with the images emission. collect() with no body only
            // drives the flow, and all the work happens in the zip lambda.
            MediaLocal.getImageAlbums(context).zip(MediaLocal.getAllImages(context)) { albums, images ->
                if (images.isNotEmpty()) {
                    postEvent(ImageLocalEvent.UpdateImages(images))
                    val groupedByAlbum = images.groupBy { it.idOfAlbum }
                    val mapAlbums: MutableMap<Long, MutableList<LocalMedia>> =
                        groupedByAlbum.mapValues { it.value.toMutableList() }.toMutableMap()

                    // Updates each album in place. An album with no images in the map gets a null
                    // count and keeps its own cover, and any other album takes its first image as
                    // cover.
                    albums.forEach { album ->
                        val imagesAlbum: List<LocalMedia>? = mapAlbums[album.id]
                        album.countMedia = imagesAlbum?.size
                        if (imagesAlbum?.isNotEmpty() == true) {
                            album.uriCover = imagesAlbum[0].contentUri
                        }
                    }
                    // The all-photos album takes the first image overall as its cover and the
                    // total image count.
                    val allAlbum: Album = createAlbumAllPhoto(
                        uriCover = images[0].contentUri,
                        countMedia = images.size
                    )
                    // The all-photos album goes first in the album list.
                    albums.add(0, allAlbum)

                    // Key 0L holds every image unless a grouped album already has id 0. For
                    // example, with images a and b in album 3 and c in album 7, the map becomes
                    // {3: [a, b], 7: [c], 0: [a, b, c]}.
                    if (!mapAlbums.containsKey(0L)) {
                        mapAlbums[0L] = images.toMutableList()
                    }

                    postEvent(ImageLocalEvent.UpdateAlbumsImage(albums))
                    postEvent(ImageLocalEvent.UpdateMapAlbumImages(mapAlbums))
                    // Selecting the all-photos album shows its images and re-indexes any image
                    // already being cast.
                    postAction(ImageLocalAction.SelectAlbum(allAlbum))
                }
            }.collect()
        }
    }
}
