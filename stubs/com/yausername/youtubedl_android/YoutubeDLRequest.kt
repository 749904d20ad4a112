// Stand-in for youtubedl-android's YoutubeDLRequest (com.yausername.youtubedl_android): a URL and
// the yt-dlp options to run on it. The library is served, but its yt-dlp runs in an embedded
// Python that works on Android only, so the package is replaced here (see YoutubeDL).
package com.yausername.youtubedl_android

class YoutubeDLRequest(val url: String) {
    private val options = mutableListOf<String>()

    /** Adds an option and its value to the command line, in that order. */
    fun addOption(option: String, argument: String): YoutubeDLRequest = apply {
        options.add(option)
        options.add(argument)
    }

    internal fun hasOption(option: String) = option in options

    internal fun getOption(option: String): String? =
        options.indexOf(option).takeIf { it >= 0 }?.let { options.getOrNull(it + 1) }
}
