/*
 * Keeps InputTextBottomSheetLambda1 in an internal var that other code may reassign.
 */
package co.garrebex.remote.sony.ui.screen.remote.view.compose

import androidx.compose.runtime.Composable

internal object InputTextBottomSheetSingletons {
    internal var lambda_1: @Composable () -> Unit = InputTextBottomSheetLambda1
}
