/*
 * Key command body. VizioManager always sends a one-element KEYLIST.
 */
package co.garrebex.fluttv.service.vizio.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class CommandRqt(
    @SerializedName("KEYLIST")
    val keyList: List<KeyList>
)
