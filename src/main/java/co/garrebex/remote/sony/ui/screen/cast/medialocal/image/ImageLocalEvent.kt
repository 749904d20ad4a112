/*
 * Defines the closed set of update events for the local image screen, each subtype carrying new
 * values for screen state, so a `when` expression over ImageLocalEvent is exhaustive without an
 * else branch.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.image

import co.garrebex.remote.sony.data.model.media.Album
import co.garrebex.remote.sony.data.model.media.LocalMedia

sealed class ImageLocalEvent {
    data class UpdateLoading(
        val isLoading: Boolean
    ) : ImageLocalEvent()

    data class UpdateAlbumsImage(
        val albums: List<Album>
    ) : ImageLocalEvent()

    data class UpdateImages(
        val images: List<LocalMedia>
    ) : ImageLocalEvent()

    data class UpdateMapAlbumImages(
        val mapAlbums: Map<Long, List<LocalMedia>>
    ) : ImageLocalEvent()

    data class UpdateShowAlbum(
        val isShowAlbum: Boolean
    ) : ImageLocalEvent()

    /**
     * Null is a valid payload, so handlers must allow for having no current album.
     */
    data class UpdateAlbumCurrent(
        val albumCurrent: Album?
    ) : ImageLocalEvent()

    data class UpdateShowCastImage(
        val isCast: Boolean
    ) : ImageLocalEvent()

    /**
     * Both fields are nullable and independent, so an event may carry an image without an index or
     * the reverse.
     */
    data class UpdateImageCurrent(
        val image: LocalMedia?,
        val indexImage: Int?
    ) : ImageLocalEvent()
}
