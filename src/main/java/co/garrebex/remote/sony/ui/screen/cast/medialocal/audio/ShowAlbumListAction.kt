/*
 * Opens the album list: it sets the view model's list flag, then starts showing the bottom sheet.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.audio

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
internal class ShowAlbumListAction(
    private val audioLocalViewModel: AudioLocalViewModel,
    private val scope: CoroutineScope,
    private val modalListMusicLocalBottom: ModalBottomSheetState
) :
    Function0<Unit> {
    override operator fun invoke() {
        audioLocalViewModel.postAction(AudioLocalAction.ShowListAlbum(true))
        // The list flag is posted first; show() then runs on Dispatchers.IO and is not awaited.
        scope.launch {
            // show() is a suspend function, so it runs in a coroutine from the caller's scope
            // rather than directly in the click handler.
            modalListMusicLocalBottom.show()
        }
    }
}
