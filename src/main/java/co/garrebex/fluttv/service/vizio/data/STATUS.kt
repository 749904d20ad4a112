/*
 * STATUS block of a Vizio reply. RESULT carries strings such as those in PairingStatus.
 */
package co.garrebex.fluttv.service.vizio.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class STATUS(
    @SerializedName("DETAIL")
    val detail: String,
    @SerializedName("RESULT")
    val result: String
)
