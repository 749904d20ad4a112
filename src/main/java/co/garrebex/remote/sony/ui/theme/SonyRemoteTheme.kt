package co.garrebex.remote.sony.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable

/** The app's Material theme: the colours of the current color theme, its typography and shapes. */
@Composable
fun SonyRemoteTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = AppThemeManager.colorTheme.colors,
        typography = AppTextStyle.typography,
        shapes = Shapes,
        content = content,
    )
}
