/*
 * Defines the events an image screen handles, from loading images and picking albums to casting,
 * stepping through, clearing and closing media.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.image

import android.content.Context
import co.garrebex.remote.sony.data.model.media.Album
import co.garrebex.remote.sony.data.model.media.LocalMedia

/**
 * Sealed, so a when over these actions is exhaustive only if it covers every subclass or adds an
 * else branch.
 */
sealed class ImageLocalAction {
    data class FetchGetImages(val context: Context) : ImageLocalAction()
    data class ShowListAlbum(val isShow: Boolean) : ImageLocalAction()
    data class SelectAlbum(val album: Album) : ImageLocalAction()
    /**
     * Every field except isCast may be null, so a handler must cope with a missing image, context
     * or index.
     */
    data class ShowCastImage(
        val isCast: Boolean,
        val image: LocalMedia?,
        val context: Context?,
        val imageIndex: Int?,
    ) :
        ImageLocalAction()

    data class ShowCastImagePosition(
        val context: Context?,
        val indexImage: Int?,
    ) :
        ImageLocalAction()

    /**
     * Holds no data, so one shared object stands for every such event.
     */
    object ReOpenCastImage : ImageLocalAction()
    data class NextMedia(val context: Context?) : ImageLocalAction()
    data class PreviousMedia(val context: Context?) : ImageLocalAction()
    object ClearCast : ImageLocalAction()

    object CloseMedia : ImageLocalAction()

}
