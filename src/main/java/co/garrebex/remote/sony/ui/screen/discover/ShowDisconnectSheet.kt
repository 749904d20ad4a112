/*
 * Wraps the disconnect sheet's show() as a suspend function of CoroutineScope.
 */
package co.garrebex.remote.sony.ui.screen.discover

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

internal class ShowDisconnectSheet(
    private val disconnectModalSheet: ModalBottomSheetState
) : suspend (CoroutineScope) -> Unit {
    /**
     * This will open the bottom sheet
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the sheet is shown or the animation is cancelled.
        disconnectModalSheet.show()
    }
}
