package co.garrebex.remote.sony.ui.screen.cast.mediaonline.iptv

import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import androidx.compose.material3.SheetState

/**
 * Reads isCast and isIPTV from the state when pressed, not when built, so back always acts on the
 * latest flags.
 */
internal class BackIPTVAction(private val iptvViewModel: IPTVViewModel, private val modalBottomSheetState: SheetState, private val scope: CoroutineScope, private val onCloseDialog: () -> Unit, private val iPTVViewState: State<IPTVState>): () -> Unit {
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
