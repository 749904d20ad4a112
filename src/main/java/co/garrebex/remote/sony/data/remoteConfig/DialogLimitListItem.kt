/*
 * Gives an ArrayList of DialogLimitItem its own named, serializable type.
 */
package co.garrebex.remote.sony.data.remoteConfig

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
class DialogLimitListItem : ArrayList<DialogLimitItem>()
