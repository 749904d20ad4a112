/*
 * Callback that moves the held WebView back one history entry, and does nothing if no WebView is
 * set or there is no earlier page.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo

import android.webkit.WebView

import androidx.compose.runtime.MutableState

internal class GoBackLambda(
    private val webView: MutableState<WebView?>
) : () -> Unit {
    override fun invoke() {
        if (webView.value?.canGoBack() == true) {
            webView.value?.goBack()
        }
    }
}
