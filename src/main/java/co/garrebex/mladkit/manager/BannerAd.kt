package co.garrebex.mladkit.manager

import com.google.android.gms.ads.AdView

/**
 * Wrapper around Google [AdView] with a reference to the unit id
 * it belongs to, so the manager can dispose / reuse correctly.
 */
data class BannerAd(
    val adView: AdView,
    val adUnitId: String,
    val backgroundColor: Int,
    val hasOrientation: Boolean
)
