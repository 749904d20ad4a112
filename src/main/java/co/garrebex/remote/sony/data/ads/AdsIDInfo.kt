package co.garrebex.remote.sony.data.ads

import hi.b_2
import kotlinx.serialization.Serializable

/**
 * All four properties lack defaults, so decoding fails when any field is absent.
 */
@Serializable
data class AdsIDInfo(
    @field:b_2("BANNER_AD_UNIT_ID_ANDROID")
    var bannerAdId: String,
    @field:b_2("INTERSTITIAL_AD_UNIT_ID_ANDROID")
    var interstitialAdId: String,
    @field:b_2("AD_APP_ID_ANDROID")
    var appId: String,
    @field:b_2("APP_OPEN_AD_UNIT_ID_ANDROID")
    var openAdId: String,
)
