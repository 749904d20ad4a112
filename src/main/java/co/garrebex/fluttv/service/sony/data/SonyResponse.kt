package co.garrebex.fluttv.service.sony.data

import androidx.annotation.Keep
import hi.b_2

/**
 * Map values are typed Any, so readers must cast each one.
 */
@Keep
data class SonyResponse(
    @b_2("id") var id: Int,
    @b_2("result") var result: List<List<Map<String,Any>>>
)
