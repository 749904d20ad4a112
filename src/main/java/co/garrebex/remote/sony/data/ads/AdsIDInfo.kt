/*
 * Carries the ad unit ids and ad app id for Android.
 */
package co.garrebex.remote.sony.data.ads

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Gson reads the SerializedName keys, but kotlinx serialization uses the property names, so each
 * format expects different JSON keys.
 */
@Serializable
data class AdsIDInfo(
    @field:SerializedName("BANNER_AD_UNIT_ID_ANDROID")
    var bannerAdId: String,
    @field:SerializedName("INTERSTITIAL_AD_UNIT_ID_ANDROID")
    var interstitialAdId: String,
    @field:SerializedName("AD_APP_ID_ANDROID")
    var appId: String,
    @field:SerializedName("APP_OPEN_AD_UNIT_ID_ANDROID")
    var openAdId: String,
)
