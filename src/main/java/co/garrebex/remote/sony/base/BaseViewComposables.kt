/*
 * Shared composable lambdas: three empty ones for slots that should draw nothing, and a spinner
 * tinted with the theme's text color.
 */
package co.garrebex.remote.sony.base

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable

import co.garrebex.remote.sony.ui.theme.AppThemeManager

object BaseViewComposables {

    val emptyContent: @Composable () -> Unit = {}

    val emptyOverlay: @Composable () -> Unit = {}

    val emptyPlaceholder: @Composable () -> Unit = {}

    val progressIndicator: @Composable () -> Unit = {
        CircularProgressIndicator(color = AppThemeManager.colorTheme.textColor)
    }

}
