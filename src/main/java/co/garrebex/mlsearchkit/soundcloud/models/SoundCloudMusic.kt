/*
 * Holds one SoundCloud track's title, duration, link, artist and thumbnail.
 */
package co.garrebex.mlsearchkit.soundcloud.models

data class SoundCloudMusic(
    val title: String,
    val duration: Int,
    val url: String,
    val artist: String,
    val thumbnail: String
)
