/*
 * One key event. keyCommand always sets ACTION to KEYPRESS and takes the codeset before the code.
 */
package co.garrebex.fluttv.service.vizio.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class KeyList(
    @SerializedName("ACTION")
    val action: String,
    @SerializedName("CODE")
    val code: Int,
    @SerializedName("CODESET")
    val codeset: Int
)
