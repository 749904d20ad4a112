package co.garrebex.mlsearchkit.mlsearch.models

import java.net.URLEncoder

/**
 * The order matters: the script receives the ordinal as its type argument and takes 1 (YOUTUBE)
 * for a search continuation, any other value for browse. Each base URL is a setting (a system
 * property) that defaults to the service's own address.
 */
enum class MLGoogleSearchType(val funcName: String) {
    IMAGE(MLGoogleSearchJavaScript.funcNameSearchImage),
    YOUTUBE(MLGoogleSearchJavaScript.funcNameSearchYoutube),
    YOUTUBE_TRENDING(MLGoogleSearchJavaScript.funcNameTrendingYoutube),
    SOUND_CLOUD(MLGoogleSearchJavaScript.funcNameSearchSoundCloud),
    LINKS_YOUTUBE(MLGoogleSearchJavaScript.funcNameYoutubeLinks);

    /** The script writes YouTube's API address itself, so it takes the YouTube setting here. */
    val funcCode: String
        get() = MLGoogleSearchJavaScript.javaScriptCodeParse
            .replace("https://m.youtube.com/", "${youtubeUrl()}/")

    fun buildQuery(key: String): String {
        val query = URLEncoder.encode(key, "UTF-8")
        return when (this) {
            IMAGE -> "${setting("mlsearchkit.google.url", "https://www.google.com")}/search?q=$query&tbm=isch"
            YOUTUBE -> "${youtubeUrl()}/results?search_query=$query"
            YOUTUBE_TRENDING -> "${youtubeUrl()}/feed/trending"
            SOUND_CLOUD -> "${setting("mlsearchkit.soundcloud.url", "https://soundcloud.com")}/search/sounds?q=$query"
            LINKS_YOUTUBE -> "${youtubeUrl()}/watch?v=$query"
        }
    }

    private companion object {
        fun setting(name: String, default: String): String = System.getProperty(name, default)
        fun youtubeUrl() = setting("mlsearchkit.youtube.url", "https://m.youtube.com")
    }
}
