package co.garrebex.remote.sony.ui.screen.browser

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * A WebView showing url: a new value is loaded unless it is the page already shown. The
 * page's load progress (0 to 100) goes to onProgress, each address it moves to goes to onUrl, and
 * the address of each finished page to onPageFinished. webViewRef holds the WebView, for back and
 * forward.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebViewPage(
    url: MutableState<String>,
    onProgress: (Int) -> Unit,
    onUrl: (String) -> Unit,
    onPageFinished: (String?) -> Unit,
    webViewRef: MutableState<WebView?>,
) {
    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = { context ->
            WebView(context).apply {
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                webChromeClient = object : WebChromeClient() {
                    override fun onProgressChanged(view: WebView?, newProgress: Int) {
                        onProgress(newProgress)
                    }
                }
                webViewClient = object : WebViewClient() {
                    override fun onPageStarted(view: WebView?, address: String?, favicon: Bitmap?) {
                        if (address != null) onUrl(address)
                    }

                    override fun onPageFinished(view: WebView?, address: String?) {
                        if (address != null) onUrl(address)
                        onPageFinished(address)
                    }
                }
                webViewRef.value = this
            }
        },
        update = { webView ->
            // The tag keeps the last address asked for, so links followed inside the page are not
            // reloaded over.
            if (url.value.isNotBlank() && url.value != webView.tag && url.value != webView.url) {
                webView.tag = url.value
                webView.loadUrl(url.value)
            }
        },
    )
}
