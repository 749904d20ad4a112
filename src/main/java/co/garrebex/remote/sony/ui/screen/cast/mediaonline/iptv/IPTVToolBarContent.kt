/*
 * Shows the IPTV screen's toolbar through MediaToolBar, with the localized IPTV title and the
 * premium flag. Its back button is a BackIPTVAction, which holds the view model, sheet state,
 * scope, close callback and screen state.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.iptv

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.ui.screen.cast.medialocal.view.MediaToolBar
import kotlinx.coroutines.CoroutineScope
import androidx.navigation.NavHostController

@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun IPTVToolBarContent(
    navController: NavHostController,
    isPremium: Boolean,
    iptvViewModel: IPTVViewModel,
    modalBottomSheetState: ModalBottomSheetState,
    scope: CoroutineScope,
    onCloseDialog: () -> Unit,
    iPTVViewState: State<IPTVState>,
) {
    // A new BackIPTVAction is created on each recomposition. Because it reads iPTVViewState only
    // when it runs, the handler acts on the flags current at the time of the press.
    MediaToolBar(
        navController,
        stringResource(R.string.iptv),
        isPremium,
        onBack =
            BackIPTVAction(
                iptvViewModel,
                modalBottomSheetState,
                scope,
                onCloseDialog,
                iPTVViewState
            ),
    )
}
