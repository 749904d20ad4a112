/*
 * Defines reusable composable pieces for the subscription screen's lazy list: a centered
 * cancel-anytime line and a footer row. cancelAnytimeItem and restoreButtonContent are top-level
 * lambda values, so each is one shared instance. footerLinksItem instead builds a new lambda that
 * captures the caller's restore callback. The footer shows restore, term-of-use and privacy-policy
 * entries separated by pipe characters, all in white 14sp body text.
 */
package co.garrebex.remote.sony.ui.screen.subscription.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.config.AppEnvConfig
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.ColorTransparent
import co.garrebex.remote.sony.ui.theme.ColorWhite

/**
 * Padding is applied on both sides of the background: the outer 24/8dp margin lies outside the
 * transparent background, and the inner 10dp vertical padding lies inside it.
 */
internal val cancelAnytimeItem: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = stringResource(R.string.cancel_anytime),
        modifier = Modifier
            .padding(horizontal = 24.dp, vertical = 8.dp)
            .background(ColorTransparent)
            .fillMaxWidth()
            .padding(vertical = 10.dp),
        textAlign = TextAlign.Center,
        style = AppTextStyle.typography.h1.copy(
            color = ColorWhite,
            fontSize = 13.sp
        )
    )
}

/**
 * maxLines = 1 keeps the restore label from wrapping inside the TextButton.
 */
internal val restoreButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.restore),
        maxLines = 1,
        style = AppTextStyle.typography.body1.copy(
            color = ColorWhite,
            fontSize = 14.sp
        )
    )
}

/**
 * Each call yields a new lambda bound to onRestore, with the row centered horizontally inside its
 * list item.
 */
internal fun footerLinksItem(onRestore: () -> Unit): @Composable LazyItemScope.() -> Unit = {
    Row(
        modifier = Modifier.padding(bottom = 8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        TextButton(onClick = onRestore, content = restoreButtonContent)
        Text(
            text = "|",
            style = AppTextStyle.typography.body1.copy(
                color = ColorWhite,
                fontSize = 14.sp
            )
        )
        // The link URLs are read from AppEnvConfig during composition.
        FooterItem(
            stringResource(R.string.term_of_use),
            AppEnvConfig.termUrl
        )
        Text(
            text = "|",
            style = AppTextStyle.typography.body1.copy(
                color = ColorWhite,
                fontSize = 14.sp
            )
        )
        FooterItem(
            stringResource(R.string.privacy_policy),
            AppEnvConfig.policyUrl
        )
    }
}
