package co.garrebex.mlsearchkit.podcast.models

/**
 * Every field is non-null with no defaults, so callers must supply all five.
 */
data class Podcast(
    val title: String,
    val image: String,
    val copyright : String,
    val episodes: List<Episode>,
    val link : String
)
