package co.garrebex.remote.sony.ui.res

import androidx.compose.ui.unit.dp

/** The spacing and sizes the screens share. */
object AppDimens {
    val tinySpacing = 4.dp
    val smallSpacing = 8.dp
    val mediumSpacing = 12.dp
    val regularSpacing = 16.dp
    val largeSpacing = 24.dp
    val buttonHeight = 48.dp
    val appBarButtonWidth = 40.dp
    val appBarButtonHeight = 40.dp
}
