/*
 * Gson model pairing an app id with its chipset payloads, read from the availability asset.
 */
package co.garrebex.fluttv.service.vizio.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class AppAvailability(
    @SerializedName("chipsets")
    val chipsets: Chipsets,
    @SerializedName("id")
    val id: String
)
