/*
 * Callback that moves the held WebView forward one history entry, and does nothing if no WebView
 * is set or there is no later page.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo

import android.webkit.WebView

import androidx.compose.runtime.MutableState

internal class GoForwardLambda(
    private val webView: MutableState<WebView?>
) : () -> Unit {
    override fun invoke() {
        if (webView.value?.canGoForward() == true) {
            webView.value?.goForward()
        }
    }
}
