/*
 * Holds one remote config flag, enableBrand, which defaults to true when omitted.
 */
package co.garrebex.remote.sony.data.remoteConfig

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class AppConfig(
    @SerializedName("enableBrand")
    val enableBrand: Boolean = true
)
