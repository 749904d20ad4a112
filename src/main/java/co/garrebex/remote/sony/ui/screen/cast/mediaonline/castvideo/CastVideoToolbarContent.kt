/*
 * Draws the slideshow toolbar through ToolBarCast, passing the navigation controller, the
 * localized title and the current premium flag. Its back callback delegates to backScreen, handing
 * over the scope, the cast view model, the dialog-closing callback, the bottom sheet state and
 * whether a cast is active.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.ui.screen.cast.medialocal.view.ToolBarCast
import kotlinx.coroutines.CoroutineScope

class CastVideoToolbarContent(
    private val isPremium: MutableState<Boolean>,
    private val navController: NavController,
    private val scope: CoroutineScope,
    private val viewState: State<CastVideoState>,
    private val videoOnlineViewModel: CastVideoViewModel,
    private val onCloseDialog: () -> Unit,
    private val modalBottomSheetState: ModalBottomSheetState,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ToolBarCast(
            navController,
            stringResource(R.string.slideshow),
            isPremium.value,
            {
                // viewState.value is read when back is pressed, not when the toolbar composes, so
                // isCast reflects the latest state.
                backScreen(
                    scope,
                    viewState.value.isCast,
                    videoOnlineViewModel,
                    onCloseDialog,
                    modalBottomSheetState
                )
            }
        )
    }
}
