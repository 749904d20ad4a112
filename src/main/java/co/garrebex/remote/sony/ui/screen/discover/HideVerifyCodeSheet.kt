/*
 * Wraps the verify-code sheet's hide() as a suspend function of CoroutineScope.
 */
package co.garrebex.remote.sony.ui.screen.discover

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

internal class HideVerifyCodeSheet(
    private val verifyCodeModalSheet: ModalBottomSheetState
) : suspend (CoroutineScope) -> Unit {
    /**
     * This will hide the bottom sheet
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the animation ends or is cancelled.
        verifyCodeModalSheet.hide()
    }
}
