package co.garrebex.mlsearchkit.mlyoutubemusic.models

/**
 * The API key and the client name and version scraped with it; the API calls send all three.
 */
data class AuthInfo(
    val key: String,
    val clientName: String,
    val clientVersion: String,
)
