/*
 * Holds one subscription offer as read from remote configuration, with its display texts, trial
 * length, discount, ordering and highlight flags.
 */
package co.garrebex.remote.sony.data.remoteConfig

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class RemoteConfigSubscription(
    val id: String?,
    val productId: String?,
    val name: String?,
    val subName: String?,
    val discount: Int = 0,
    val dayTrial: Int = 0,
    val order: Int = 0,
    val isActive: Boolean?,
    val timeUnit: Int? = null,
    val priceName: String? = null,
    val isLayoutPriority: Boolean? = null,
    val trialText: String? = null,
    val isHighlighted: Boolean? = null,
    val highlightedText: String? = null,
    val descriptionText: String? = null,
)
