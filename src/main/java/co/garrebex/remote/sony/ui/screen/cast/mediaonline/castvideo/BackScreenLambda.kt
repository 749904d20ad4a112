/*
 * Adapts the backScreen call to a no-argument callback, so it can be handed to anything that
 * expects a close action of type () -> Unit.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.State

import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterialApi::class)
internal class BackScreenLambda(
    private val scope: CoroutineScope,
    private val viewState: State<CastVideoState>,
    private val videoOnlineViewModel: CastVideoViewModel,
    private val onCloseDialog: () -> Unit,
    private val modalBottomSheetState: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        // viewState is read here at call time rather than at construction, so isCast reflects the
        // state current when the callback fires.
        backScreen(
            scope = scope,
            isCast = viewState.value.isCast,
            model = videoOnlineViewModel,
            onCloseDialog = onCloseDialog,
            modalBottomSheetState = modalBottomSheetState
        )
    }
}
