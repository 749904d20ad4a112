/*
 * Draws the discover screen's close icon from the ic_close drawable at 28 dp with a ColorWhite
 * tint.
 */
package co.garrebex.remote.sony.ui.screen.discover

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.ui.theme.ColorWhite

/** White close icon used by the discover screen. */
@Composable
internal fun DiscoverCloseIcon() {
    Icon(
        painter = painterResource(id = R.drawable.ic_close),
        contentDescription = "ic_close",
        modifier = Modifier.size(28.dp),
        tint = ColorWhite
    )
}
