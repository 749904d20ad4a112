/*
 * Shows a Material modal bottom sheet with rounded top corners and the ColorC1D background, over
 * an empty screen area. The caller owns the ModalBottomSheetState, so only that state decides
 * whether the sheet is open or hidden.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.imagebottom

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import co.garrebex.remote.sony.ui.theme.ColorC1D

/**
 * The opt-in is required because ModalBottomSheetLayout and ModalBottomSheetState are marked
 * experimental in Compose Material.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
public fun ImageBottomSheet(modalBottomSheetState: ModalBottomSheetState) {
    // Both content lambdas are empty, so only the sheet's size, shape and colour are visible.
    ModalBottomSheetLayout(
        
        content = {

        },
        sheetShape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
        sheetBackgroundColor = ColorC1D,
        sheetContent = {
            // Empty sheet area constrained between 200dp and 600dp in height
            Box(
                Modifier.heightIn(min = 200.dp, max = 600.dp)
            ) {

            }
        },
        
        sheetState = modalBottomSheetState,
        
        
    )
}
