/*
 * Serializable pair of nullable Boolean flags, bottom_tab_cast and bottom_tab_channel, annotated
 * with @Keep to survive code shrinking.
 */
package co.garrebex.remote.sony.data.remoteConfig

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class RemotePremiumBottomTab(
    val bottom_tab_cast : Boolean?,
    val bottom_tab_channel : Boolean?
)
