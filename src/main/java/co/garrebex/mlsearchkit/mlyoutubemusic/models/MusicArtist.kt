/*
 * Holds an artist's id, name, image and views, which default to 0.
 */
package co.garrebex.mlsearchkit.mlyoutubemusic.models

data class MusicArtist(
    val id: String,
    val name: String,
    val views: Long = 0,
    val image: String,
)
