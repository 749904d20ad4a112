/*
 * Reusable composable lambdas for the settings screen. Each is stored once as an object field, so
 * callers get the same instance instead of one rebuilt on each use.
 */
package co.garrebex.remote.sony.ui.screen.setting.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.ColorWhite

/**
 * settingTitle has no receiver and works in any composable context. itemSpacer's LazyItemScope
 * receiver limits it to lazy list item content, where it adds a fixed 10 dp gap.
 */
object ComposableSingletons {

    // Centered title at the top of the settings screen
    internal val settingTitle: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .padding(top = 25.dp, bottom = 10.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // The title takes the theme's caption style and overrides only color and size, so its
            // other attributes still come from AppTextStyle.
            Text(
                text = stringResource(R.string.setting_title),
                style = AppTextStyle.typography.caption.copy(
                    color = ColorWhite,
                    fontSize = 20.sp
                )
            )
        }
    }

    // Vertical gap between list items
    internal val itemSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(10.dp))
    }
}
