/*
 * Renders ToolbarBrowser from shared state holders and forwards its events. Progress and
 * visibility are read inside invoke, so a write to progressDelegate or visibleDelegate recomposes
 * the toolbar. Submitted URLs go into url through UrlUpdateLambda, and closing goes to a
 * BackScreenLambda built from the scope, view state, view model, dialog callback and sheet state
 * this class holds.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import co.garrebex.remote.sony.ui.screen.browser.ToolbarBrowser

import kotlinx.coroutines.CoroutineScope

import androidx.navigation.NavHostController

@OptIn(ExperimentalMaterialApi::class)
internal class ToolbarBrowserLambda(
    private val navController: NavHostController,
    private val onTextUrl: MutableState<String>,
    private val url: MutableState<String>,
    private val progressDelegate: MutableIntState,
    private val visibleDelegate: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val viewState: State<CastVideoState>,
    private val videoOnlineViewModel: CastVideoViewModel,
    private val onCloseDialog: () -> Unit,
    private val modalBottomSheetState: ModalBottomSheetState
) {
    @Composable
    operator fun invoke() {
        // The Int progress is passed on as a Float, and its range is not checked here.
        val progress = progressDelegate.intValue.toFloat()
        val visible = visibleDelegate.value
        // Remembered per url holder, so the same callback is reused across recompositions. The
        // BackScreenLambda below is not remembered and is rebuilt on each recomposition.
        val urlUpdateLambda = remember(url) { UrlUpdateLambda(url) }
        ToolbarBrowser(
            navController = navController,
            onTextField = onTextUrl,
            progress = progress,
            visible = visible,
            onEnterUrl = urlUpdateLambda,
            onClose = BackScreenLambda(
                scope = scope,
                viewState = viewState,
                videoOnlineViewModel = videoOnlineViewModel,
                onCloseDialog = onCloseDialog,
                modalBottomSheetState = modalBottomSheetState
            )
        )
    }
}
