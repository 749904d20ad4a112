/*
 * Callback that writes each submitted string into url, replacing the previous value without
 * checking it.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo

import androidx.compose.runtime.MutableState

internal class UrlUpdateLambda(
    private val url: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        url.value = it
    }
}
