/*
 * Lists the kinds of casting feature that FunctionData can carry.
 */
package co.garrebex.remote.sony.data.cast

enum class CastType {
        ONLINE_IMAGE,
        SCREEN_MIRRORING,
        MUSIC,
        IMAGE,
        BROWSER,
        VIDEO,
        IPTV,
}
