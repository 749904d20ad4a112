package co.garrebex.remote.sony.ui.screen.browser.viewmodel

import co.garrebex.remote.sony.data.model.media.LocalMedia

/**
 * urlCurrent is the page the browser shows; listVideoCast holds the videos found on the pages
 * visited, in the order they were found.
 */
data class WebBrowserState(
    val urlCurrent: String = "",
    val listVideoCast: List<LocalMedia> = emptyList(),
)
