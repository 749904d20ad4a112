/*
 * Holds a composable row-content lambda kept as one shared instance. It shows the restore label on
 * a single line, in the subtitle2 style set to 14 sp and white.
 */
package co.garrebex.remote.sony.ui.screen.intro_subs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.ColorWhite

object ComposableSingletons {
    // Content of the "restore" text button
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.restore),
            maxLines = 1,
            style = AppTextStyle.typography.subtitle2.copy(
                fontSize = 14.sp,
                color = ColorWhite
            ),
        )
    }
}
