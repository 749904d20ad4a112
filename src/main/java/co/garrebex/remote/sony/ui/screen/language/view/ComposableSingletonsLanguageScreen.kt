/*
 * Holds a composable lambda that only shows the banner ad.
 */
package co.garrebex.remote.sony.ui.screen.language.view

import androidx.compose.runtime.Composable
import co.garrebex.remote.sony.data.ads.BannerAds

internal val lambda_1: @Composable () -> Unit = {
    BannerAds()
}
