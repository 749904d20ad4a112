/*
 * Payload list stored under the JSON key "*". VizioManager uses only its first entry.
 */
package co.garrebex.fluttv.service.vizio.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class Chipsets(
    @SerializedName("*")
    val x: List<X>
)
