/*
 * Describes one dialog limit entry; every field is nullable, so callers must handle a null id,
 * productId or isActive.
 */
package co.garrebex.remote.sony.data.remoteConfig

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class DialogLimitItem(
    @SerializedName("id")
    val id: String?,
    @SerializedName("productId")
    val productId: String?,
    @SerializedName("isActive")
    val isActive: Boolean?
)
