/*
 * Per-source press limits read from remote config under the snake_case keys below. Nulls become
 * zero in LimitAdViewModel, turning that source's ads off.
 */
package co.garrebex.remote.sony.data.limit.ad

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class LimitInterstitialInfo(
    @SerializedName("limit_show_ads_remote")
    var limitAdsRemote: Int? = null,
    @SerializedName("limit_show_ads_cast")
    var limitAdsCast: Int? = null,
    @SerializedName("limit_show_ads_bottom_tab")
    var limitAdsBottomTab: Int? = null,
)
