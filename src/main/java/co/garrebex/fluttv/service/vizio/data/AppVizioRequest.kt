/*
 * Launch request body that wraps one AppValue under VALUE.
 */
package co.garrebex.fluttv.service.vizio.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class AppVizioRequest(
    @SerializedName("VALUE")
    val appValue: AppValue
)
