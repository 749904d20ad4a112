/*
 * Holds one podcast search hit: artist, collection name, page, feed and artwork addresses.
 */
package co.garrebex.mlsearchkit.podcast.models

data class SearchItem(
    val artistName: String,
    val trackViewUrl: String,
    val feedUrl: String,
    val artworkUrl: String,
    val collectionName: String,
)
