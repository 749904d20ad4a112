/*
 * ITEM block of a pairing reply. Its PAIRING_REQ_TOKEN is kept for sendPairCode to send back.
 */
package co.garrebex.fluttv.service.vizio.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class ITEM(
    @SerializedName("CHALLENGE_TYPE")
    val cHALLENGETYPE: Int,
    @SerializedName("PAIRING_REQ_TOKEN")
    val pAIRINGREQTOKEN: Int
)
