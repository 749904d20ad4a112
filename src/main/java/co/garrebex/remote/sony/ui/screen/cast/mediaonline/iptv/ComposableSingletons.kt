package co.garrebex.remote.sony.ui.screen.cast.mediaonline.iptv

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.material3.Text
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.ui.composables.VSpacing
import co.garrebex.remote.sony.ui.res.AppDimens
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.ColorTransparent
import co.garrebex.remote.sony.ui.theme.ColorWhite
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope

/**
 * Transparent 180dp filler item.
 */
internal val bottomSpacerItem: @Composable LazyGridItemScope.() -> Unit = {
    Box(
        modifier = Modifier
            .height(180.dp)
            .fillMaxWidth()
            .background(
                ColorTransparent,
            ),
    )
}

/**
 * Header of the channel list.
 */
internal val channelListHeaderItem: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = stringResource(R.string.lb_channel_list),
        color = ColorWhite,
        fontSize = 20.sp,
        lineHeight = 21.sp,
        style = AppTextStyle.typography.h2,
    )
    VSpacing(
        AppDimens.mediumSpacing,
    )
}
