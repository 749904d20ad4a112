package co.garrebex.fluttv.service.vizio.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Body of the pairing calls: start sends the name and id of this phone, pair and cancel send the
 * challenge type, the PIN and the pairing request token. Gson leaves null fields out.
 */
@Keep
internal data class StartRequest(
    @SerializedName("DEVICE_NAME")
    val deviceName: String? = null,
    @SerializedName("DEVICE_ID")
    val deviceId: String? = null,
    @SerializedName("CHALLENGE_TYPE")
    val type: Int? = null,
    @SerializedName("RESPONSE_VALUE")
    val pin: String? = null,
    @SerializedName("PAIRING_REQ_TOKEN")
    val token: Int? = null
)
