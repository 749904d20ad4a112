package co.garrebex.fluttv.service.roku.data

/**
 * What a MediaRoku carries; RokuSocket picks the cast message by it.
 */
enum class MediaRokuType {
    Photo,
    Video,
    Audio,
    OnlineMedia,
    Youtube,
    IPTV,
    OnlineImages
}
