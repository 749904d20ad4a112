/*
 * Lets non-suspending code open the cast bottom sheet by launching showCastModalSheet in the given
 * scope.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
internal class CastSheetLaunchLambda(
    private val scope: CoroutineScope,
    private val castModalSheet: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        // launch returns at once while the sheet animates inside scope; cancelling that scope
        // cancels the showing.
        scope.launch {
            showCastModalSheet(castModalSheet)
        }
    }
}
