/*
 * Runs the IPTV back handler: each time it is invoked, it reads the current isCast and isIPTV
 * flags from the screen state and passes them to backIPTV together with the view model, sheet
 * state, scope and close callback.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.iptv

import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
internal class BackIPTVAction(private val iptvViewModel: IPTVViewModel, private val modalBottomSheetState: ModalBottomSheetState, private val scope: CoroutineScope, private val onCloseDialog: () -> Unit, private val iPTVViewState: State<IPTVState>): () -> Unit {
    /**
     * The flags are read here rather than in the constructor, so one instance built during
     * composition still sees the state as it is at the moment of the press.
     */
    override fun invoke() {
        backIPTV(
            isCast = iPTVViewState.value.isCast,
            isIPTV = iPTVViewState.value.isIPTV,
            iptvViewModel = iptvViewModel,
            modalBottomSheetState = modalBottomSheetState,
            scope = scope,
            onCloseDialog = onCloseDialog
        )
    }
}
