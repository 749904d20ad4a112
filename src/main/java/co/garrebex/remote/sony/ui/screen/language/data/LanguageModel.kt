/*
 * Serializable language entry pairing a drawable icon resource with a locale string and a display
 * name.
 */
package co.garrebex.remote.sony.ui.screen.language.data

import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class LanguageModel(
    @DrawableRes val icon: Int,
    val locale: String,
    val displayName: String,
)
