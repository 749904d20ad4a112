package co.garrebex.remote.sony.ui.screen.cast.medialocal.audio

import co.garrebex.remote.sony.data.model.media.Album

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
internal class SelectAlbumAction(
    private val audioLocalViewModel: AudioLocalViewModel,
    private val scope: CoroutineScope,
    private val modalListMusicLocalBottom: ModalBottomSheetState
) :
    Function1<Album, Unit> {
    override fun invoke(it: Album) {
        // The album is posted before the list flag is cleared; show() then runs on
        // Dispatchers.IO and is not awaited.
        audioLocalViewModel.postAction(AudioLocalAction.SelectAlbum(it))
        audioLocalViewModel.postAction(AudioLocalAction.ShowListAlbum(false))
        scope.launch {
            modalListMusicLocalBottom.show()
        }
    }
}
