package co.garrebex.fluttv.service.vizio.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * One chipset entry of an app's availability: the payload that /app/launch takes, as JSON text.
 */
@Keep
internal data class X(
    @SerializedName("app_type_payload")
    val appTypePayload: String?
)
