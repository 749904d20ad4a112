package co.garrebex.mlsearchkit.youtubedl.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One line of yt-dlp's `-j --flat-playlist` output. YoutubeDLManager decodes with unknown keys
 * refused, so every key yt-dlp writes for a flat entry is declared; each may be absent.
 */
@Serializable
data class VideoInfoSerial(
    @SerialName("_type") val type: String? = null,
    @SerialName("ie_key") val ieKey: String? = null,
    val id: String? = null,
    val url: String? = null,
    val title: String? = null,
    val description: String? = null,
    val duration: Double? = null,
    @SerialName("duration_string") val durationString: String? = null,
    @SerialName("channel_id") val channelId: String? = null,
    val channel: String? = null,
    @SerialName("channel_url") val channelUrl: String? = null,
    @SerialName("channel_is_verified") val channelIsVerified: Boolean? = null,
    val uploader: String? = null,
    @SerialName("uploader_id") val uploaderId: String? = null,
    @SerialName("uploader_url") val uploaderUrl: String? = null,
    val thumbnails: List<Thumbnail>? = null,
    val timestamp: Long? = null,
    @SerialName("release_timestamp") val releaseTimestamp: Long? = null,
    @SerialName("release_year") val releaseYear: Int? = null,
    val availability: String? = null,
    @SerialName("view_count") val viewCount: Long? = null,
    @SerialName("live_status") val liveStatus: String? = null,
    @SerialName("__x_forwarded_for_ip") val xForwardedForIp: String? = null,
    @SerialName("webpage_url") val webpageUrl: String? = null,
    @SerialName("original_url") val originalUrl: String? = null,
    @SerialName("webpage_url_basename") val webpageUrlBasename: String? = null,
    @SerialName("webpage_url_domain") val webpageUrlDomain: String? = null,
    val extractor: String? = null,
    @SerialName("extractor_key") val extractorKey: String? = null,
    @SerialName("playlist_count") val playlistCount: Int? = null,
    val playlist: String? = null,
    @SerialName("playlist_id") val playlistId: String? = null,
    @SerialName("playlist_title") val playlistTitle: String? = null,
    @SerialName("playlist_uploader") val playlistUploader: String? = null,
    @SerialName("playlist_uploader_id") val playlistUploaderId: String? = null,
    @SerialName("playlist_channel") val playlistChannel: String? = null,
    @SerialName("playlist_channel_id") val playlistChannelId: String? = null,
    @SerialName("playlist_webpage_url") val playlistWebpageUrl: String? = null,
    @SerialName("n_entries") val nEntries: Int? = null,
    @SerialName("playlist_index") val playlistIndex: Int? = null,
    @SerialName("__last_playlist_index") val lastPlaylistIndex: Int? = null,
    @SerialName("playlist_autonumber") val playlistAutonumber: Int? = null,
    val epoch: Long? = null,
    @SerialName("_version") val version: Version? = null,
)
