package co.garrebex.mlsearchkit.yt5s.models

/**
 * What the yt5s home page gives: the convert endpoint and the key its requests must carry.
 */
data class Yt5sInfo(
    val url: String,
    val key: String,
)
