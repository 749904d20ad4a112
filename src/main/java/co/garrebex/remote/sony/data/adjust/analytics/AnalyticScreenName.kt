package co.garrebex.remote.sony.data.adjust.analytics

/**
 * Screen names sent as analytics values, matched as exact strings. Most use upper case with
 * underscores, but ENTER PIN and WEB BROWSER contain spaces, and settings holds SETTING, so search
 * by value as well as by constant.
 */
object AnalyticScreenName {
    const val home = "HOME"
    const val settings = "SETTING"
    const val remote = "REMOTE"
    const val language = "LANGUAGE"
    const val enter_pin = "ENTER PIN"
    const val web_browser = "WEB BROWSER"
    const val channel = "CHANNEL"
    const val intro_screen = "INTRO"
    const val subscription_page = "SUBSCRIPTION_PAGE"
    const val intro_subscription = "INTRO_SUBSCRIPTION"
    const val cast_home = "CAST_HOME"
    const val casting_video = "CASTING_VIDEO"
    const val casting_photo = "CASTING_PHOTO"
    const val casting_music = "CASTING_MUSIC"
    const val casting_iptv = "CASTING_IPTV"
    const val casting_browser = "CASTING_BROWSER"
    const val connecting_device = "CONNECTING_DEVICE"
    const val mirroring = "MIRRORING"
    const val library_video = "LIBRARY_VIDEO"
    const val library_music = "LIBRARY_MUSIC"
    const val library_photo = "LIBRARY_PHOTO"
}
