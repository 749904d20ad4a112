package co.garrebex.remote.sony.ui.composables

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import co.garrebex.remote.sony.ui.res.AppDimens

/** Vertical space between two items of a column. */
@Composable
fun VSpacing(height: Dp = AppDimens.regularSpacing) {
    Spacer(Modifier.height(height))
}

/** Horizontal space between two items of a row. */
@Composable
fun HSpacing(width: Dp = AppDimens.regularSpacing) {
    Spacer(Modifier.width(width))
}
