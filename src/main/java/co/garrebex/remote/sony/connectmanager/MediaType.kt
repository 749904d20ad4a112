package co.garrebex.remote.sony.connectmanager

/**
 * The MIME type ConnectSDKService sends with a cast: video for local, online and IPTV videos,
 * image for photos.
 */
enum class MediaType(val type: String) {
    VIDE0("video/mp4"),
    IMAGE("image/jpeg")
}
