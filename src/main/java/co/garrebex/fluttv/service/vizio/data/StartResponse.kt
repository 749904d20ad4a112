package co.garrebex.fluttv.service.vizio.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Answer to /pairing/start: the result status and the pairing request.
 */
@Keep
internal data class StartResponse(
    @SerializedName("STATUS")
    val sTATUS: STATUS,
    @SerializedName("ITEM")
    val iTEM: ITEM
)
