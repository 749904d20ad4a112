package co.garrebex.fluttv.service.sony.data

import androidx.annotation.Keep
import hi.b_2

/**
 * params is List<Any>, so element types are not checked at compile time.
 */
@Keep
data class SonyRequest(
    @b_2("id") var id: Int,
    @b_2("params") var params: List<Any>,
    @b_2("method") var method: String,
    @b_2("version") var version: String,
)
