/*
 * Models a remote config dialog with a background URL, a step count and nested text contents keyed
 * by name.
 */
package co.garrebex.remote.sony.data.remoteConfig

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class DialogLimit(
    @SerializedName("background_url")
    val backgroundUrl: String,
    @SerializedName("steps_show_dialog")
    val stepsShowDialog: Int,
    @SerializedName("contents")
    val contents: Map<String, Map<String, String>>
) {

    /**
     * These getters turn a null result from getText into an empty string, so callers never receive
     * null text.
     */
    val title: String get() = contents.getText("title") ?: ""

    val descriptionTextButton: String get() = contents.getText("description_text_button") ?: ""

    val titleTextButton: String get() = contents.getText("title_text_button") ?: ""

}
