/*
 * Holds one app from the Vizio app list asset and turns it into a Channel, with the icon taken
 * from its mobile app info.
 */
package co.garrebex.fluttv.service.vizio.data

import androidx.annotation.Keep
import co.garrebex.fluttv.community.Channel
import com.google.gson.annotations.SerializedName

/**
 * An app of the Vizio app list asset.
 */
@Keep
internal data class VizioApp(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("mobileAppInfo")
    val mobileAppInfo: MobileAppInfo?
)

/**
 * With no mobileAppInfo, the channel's icon is an empty string.
 */
internal fun VizioApp.toChannel(): Channel = Channel(id, name, mobileAppInfo?.appIconImageUrl ?: "")
