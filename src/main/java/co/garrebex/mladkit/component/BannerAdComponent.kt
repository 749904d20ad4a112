/*
 * Composable that shows a banner ad inside an AndroidView, but only once BannerAdManager reports
 * that it is initialized; otherwise it shows nothing. The factory gets a BannerAd from the manager
 * and displays its adView. onRelease hands that same instance to disposeAd.
 */
package co.garrebex.mladkit.component

import android.content.Context
import android.graphics.Color

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import co.garrebex.mladkit.manager.BannerAd
import co.garrebex.mladkit.manager.BannerAdManager

@Composable
fun BannerAdComponent(
    adUnitId: String,
    backgroundColor: Int = Color.WHITE,
    hasOrientation: Boolean = false,
) {

    // This flag is read while composing, so it decides whether the banner is placed at all.
    if (BannerAdManager.isInitialized().get()) {

        // Holds the ad made in factory so onRelease disposes that same instance. It is
        // remembered across recompositions.
        var bannerAd: BannerAd? by remember { mutableStateOf(null) }

        Box(modifier = Modifier.padding(vertical = 5.dp)) {
            // The factory sets bannerAd before returning its view, so onRelease finds that ad to
            // dispose. The !! relies on getBannerAd returning an ad.
            AndroidView(
                factory = { context: Context ->
                    bannerAd =
                        BannerAdManager.getBannerAd(context, adUnitId, backgroundColor, hasOrientation)
                    bannerAd!!.adView
                }, onRelease = {
                    bannerAd?.let { ad ->
                        BannerAdManager.disposeAd(ad)
                    }
                }
            )
        }
    }
}
