/*
 * Serializable pair of nullable strings, title and description, annotated with @Keep so code
 * shrinking retains it.
 */
package co.garrebex.remote.sony.data.remoteConfig

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class RemoteContentIntroSubs(
    val title: String?,
    val description: String?
)
