/*
 * Draws a modal bottom sheet with two full-width white rows: a disconnect row that only calls the
 * caller's onClick, and a cancel row that hides the sheet. The caller owns the
 * ModalBottomSheetState, so it opens the sheet and decides whether to close it after a disconnect.
 * The layout's own content block is empty, so nothing draws behind the sheet.
 */
package co.garrebex.remote.sony.ui.screen.discover.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.ColorC67
import co.garrebex.remote.sony.ui.theme.ColorWhite
import co.garrebex.remote.sony.widget.clickableSingle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DisconnectBottomSheet(
    disconnectModalSheet: ModalBottomSheetState,
    onClick: () -> Unit
) {
    // hide() is a suspend call, so it needs a scope tied to this composition; leaving the
    // composition cancels any pending hide.
    val scope = rememberCoroutineScope()
    ModalBottomSheetLayout(
        sheetState = disconnectModalSheet,
        sheetContent = {
            Text(
                text = stringResource(id = R.string.disconnect),
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ColorWhite)
                    .clickableSingle { onClick() }
                    .padding(20.dp),
                style = AppTextStyle.typography.body1.copy(color = ColorC67)
            )
            Text(
                text = stringResource(id = R.string.cancel),
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ColorWhite)
                    .clickableSingle {
                        // The launch runs per tap; clickableSingle is meant to stop repeated taps
                        // from stacking hide animations.
                        scope.launch {
                            disconnectModalSheet.hide()
                        }
                    }
                    .padding(20.dp),
                style = AppTextStyle.typography.body1
            )
        }
    ) {
    }
}
