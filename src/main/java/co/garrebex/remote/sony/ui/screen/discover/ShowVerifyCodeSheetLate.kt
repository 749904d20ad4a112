/*
 * Opens the verify-code sheet as ShowVerifyCodeSheet does, through another suspend function.
 */
package co.garrebex.remote.sony.ui.screen.discover

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

internal class ShowVerifyCodeSheetLate(
    private val verifyCodeModalSheet: ModalBottomSheetState
) : suspend (CoroutineScope) -> Unit {
    /**
     * This will open the bottom sheet
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends while the sheet animates open.
        verifyCodeModalSheet.show()
    }
}
