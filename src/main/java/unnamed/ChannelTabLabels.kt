/*
 * Two composable lambdas render the channel list's tab headers as uppercased string resources,
 * padded 10 dp vertically, in the theme's h1 style at 16 sp in ColorB9A. As LazyItemScope
 * extensions, they run only as items of a lazy list.
 */
package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.ColorB9A
import java.util.Locale

internal object ChannelTabLabels {
    /**
     * Uppercasing follows the device's default locale, so letter mapping can vary by language.
     */
    val FavoriteTabContent: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.favorite).uppercase(Locale.getDefault()),
            modifier = Modifier.padding(vertical = 10.dp),
            style = AppTextStyle.typography.h1.copy(color = ColorB9A, fontSize = 16.sp),
        )
    }

    /**
     * uppercase() without arguments uses Kotlin's locale-invariant rules, unlike the favorite
     * label.
     */
    val AllChannelsTabContent: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.all_channels).uppercase(),
            modifier = Modifier.padding(vertical = 10.dp),
            style = AppTextStyle.typography.h1.copy(color = ColorB9A, fontSize = 16.sp),
        )
    }
}
