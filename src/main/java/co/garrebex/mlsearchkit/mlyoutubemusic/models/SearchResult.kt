package co.garrebex.mlsearchkit.mlyoutubemusic.models

/**
 * One page of results; continuation is the token of the next page, null on the last one.
 */
data class SearchResult(
    val items: List<Music>,
    val continuation: String? = null,
)
