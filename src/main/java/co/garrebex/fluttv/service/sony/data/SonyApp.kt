package co.garrebex.fluttv.service.sony.data

import androidx.annotation.Keep
import co.garrebex.fluttv.community.Channel
import com.google.gson.annotations.SerializedName

@Keep
data class SonyApp(
    @SerializedName("title") val title: String,
    @SerializedName("uri") val uri: String,
    @SerializedName("icon") val icon: String
)

/**
 * The app's uri is its id, which setActiveApp takes to open it.
 */
fun SonyApp.toChannel(): Channel = Channel(uri, title, icon)
