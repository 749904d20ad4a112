/*
 * Holds the cast and remote press limits per session, day and month, plus two date fields, all as
 * mutable values read from JSON.
 */
package co.garrebex.remote.sony.data.limit.usage

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable data class LimitPressedInfo(
    @SerializedName("limit_cast_per_session", alternate = ["limit_cast_session"])
    var limitCastSession: Int? = null,
    @SerializedName("limit_cast_per_day")
    var limitCastDay: Int? = null,
    @SerializedName("limit_cast_per_month")
    var limitCastMonth: Int? = null,
    @SerializedName("limit_remote_per_session", alternate = ["limit_remote_session"])
    var limitRemoteSession: Int? = null,
    @SerializedName("limit_remote_per_day")
    var limitRemoteDay: Int? = null,
    @SerializedName("limit_remote_per_month")
    var limitRemoteMonth: Int? = null,
    @SerializedName("limit_cast_date")
    var limitCastDate: Int? = 0,
    @SerializedName("limit_remote_date")
    var limitRemoteDate: Int? = 0
)
