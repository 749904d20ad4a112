/*
 * Immutable snapshot of the local image screen: loading flag, albums, a map from Long keys to
 * image lists, the current album and image, its index, and next and previous flags. The defaults
 * describe an empty, non-casting screen.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.image

import co.garrebex.remote.sony.data.model.media.Album
import co.garrebex.remote.sony.data.model.media.LocalMedia

data class ImageLocalState(
    val isLoading: Boolean = false,
    val isShowAlbum: Boolean = false,
    val albums: List<Album> = ArrayList(),
    val images: List<LocalMedia>? = null,
    val albumCurrent: Album? = null,
    val mapAlbums: Map<Long, List<LocalMedia>> = HashMap(),
    val isCast: Boolean = false,
    val imageCurrent: LocalMedia? = null,
    val indexImage: Int? = 0,
    val enableNext: Boolean = false,
    val enablePrevious: Boolean = false)
