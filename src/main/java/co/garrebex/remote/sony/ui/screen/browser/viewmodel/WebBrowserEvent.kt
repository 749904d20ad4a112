/*
 * State changes for WebBrowserViewModel: set the current URL, or add a found video.
 */
package co.garrebex.remote.sony.ui.screen.browser.viewmodel

import co.garrebex.remote.sony.data.model.media.LocalMedia

sealed class WebBrowserEvent {
    data class UpdateUrlCurrent(val url: String) : WebBrowserEvent()

    data class AddVideoCast(val media: LocalMedia) : WebBrowserEvent()
}
