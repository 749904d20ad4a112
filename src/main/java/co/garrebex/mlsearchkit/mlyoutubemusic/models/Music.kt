package co.garrebex.mlsearchkit.mlyoutubemusic.models

/**
 * A song (or, from a playlist search, a playlist). videoDuration is "hh:mm:ss" or null.
 */
data class Music(
    val id: String,
    val title: String,
    val views: Long,
    val image: String,
    val artist: MusicArtist,
    val videoDuration: String? = null,
)
