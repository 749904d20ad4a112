package co.garrebex.remote.sony.base

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import co.garrebex.remote.sony.ui.theme.ColorTransparent

/**
 * BaseBottomSheet is an abstracted composable that is used to handle common stuff
 * in every common bottom sheet.
 *
 * @param sheetState state to control the opening and closing of the bottom sheet
 * @param sheetBackground background color of the bottom sheet
 * @param sheetContent main content of the bottom sheet
 * @param onBack function to handle the back invoked event from the bottom sheet
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BaseBottomSheet(
    sheetState: ModalBottomSheetState,
    sheetBackground: Color = ColorTransparent,
    sheetContent: @Composable ColumnScope.() -> Unit,
    onBack: () -> Unit
) {

    // The layout's own content holds only the back handler.
    ModalBottomSheetLayout(
        sheetBackgroundColor = sheetBackground,
        sheetState = sheetState,
        sheetContent = sheetContent
    ) {
        // Enabled only while the sheet is visible, so a back press on a hidden sheet goes to other
        // handlers. onBack must hide the sheet itself; nothing here closes it.
        BackHandler(sheetState.isVisible) {
            onBack()
        }
    }
}
