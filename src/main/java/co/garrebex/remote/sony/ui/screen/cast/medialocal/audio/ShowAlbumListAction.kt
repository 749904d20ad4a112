package co.garrebex.remote.sony.ui.screen.cast.medialocal.audio

import j0.s2_2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ShowAlbumListAction(
    private val audioLocalViewModel: AudioLocalViewModel,
    private val scope: CoroutineScope,
    private val modalListMusicLocalBottom: s2_2
) :
    Function0<Unit> {
    override operator fun invoke() {
        audioLocalViewModel.postAction(AudioLocalAction.ShowListAlbum(true))
        // The list flag is posted first; e() then runs on Dispatchers.IO and is not awaited.
        scope.launch(Dispatchers.IO) {
            modalListMusicLocalBottom.e()
        }
    }
}
