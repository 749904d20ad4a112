package co.garrebex.mlsearchkit.yt5s.models

/**
 * link is the download address on success; error tells why otherwise.
 */
data class Yt5sResult(
    val isSuccess: Boolean,
    val link: String?,
    val error: String?,
)
