/*
 * Holds ready-made composable pieces for the online image cast screen as vals inside nested
 * objects, so each lambda is built once and shared by every composition that uses it. They are a
 * transparent fixed-width grid cell, a caption-styled placeholder text for the search field, and a
 * white search icon. None of them read state or take parameters, so they render the same way
 * everywhere they are placed.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.ColorTransparent
import co.garrebex.remote.sony.ui.theme.ColorWhite

object ComposableSingletons {
    /**
     * Groups the lambdas by the screen that uses them, and the lambdas are internal, so only this
     * module can reach them.
     */
    object CastImageOnlineScreenKt {
        /**
         * Transparent lazy-grid item that takes up a fixed 180dp width at the full row height.
         */
        internal val lambda_1: @Composable (LazyGridItemScope.() -> Unit) = {
            Box(
                modifier = Modifier.width(180.dp).fillMaxHeight().background(ColorTransparent)
            )
        }

        /**
         * Placeholder prompt from the search_or_type_url string resource, in the caption style
         * with the font size raised to 14sp.
         */
        internal val lambda_2: @Composable (() -> Unit) = {
            Text(
                text = stringResource(R.string.search_or_type_url),
                style = AppTextStyle.typography.caption.copy(fontSize = 14.sp)
            )
        }

        /**
         * Search icon from the ic_search drawable, tinted white whatever its own colours are.
         */
        internal val lambda_3: @Composable (() -> Unit) = {
            Icon(
                painter = painterResource(R.drawable.ic_search),
                contentDescription = "ic_search",
                tint = ColorWhite
            )
        }
    }
}
