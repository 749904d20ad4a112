/*
 * Lists the kinds of media a LocalMedia item can be tagged with.
 */
package co.garrebex.remote.sony.data.model.media

enum class MediaType {
    IMAGE,
    VIDEO,
    AUDIO,
    VIDEO_ONLINE,
    IPTV,
    IMAGE_ONLINE
}
