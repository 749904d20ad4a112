package co.garrebex.fluttv.service

/**
 * The TV families the library routes to. type is the lowercase name used in filters and matched
 * against lowercased manufacturer names (SONY.type is "sony").
 */
enum class DeviceType(val type: String) {
    NONE("none"),
    ALL("all"),
    ROKU("roku"),
    CHROMECAST("chromecast"),
    SAMSUNG("samsung"),
    LG("lg"),
    VIZIO("vizio"),
    FIRETV("firetv"),
    SONY("sony"),
    DLNA("dlna"),
    DIAL("dial")
}
