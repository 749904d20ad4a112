package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo

import android.webkit.WebView
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import co.garrebex.remote.sony.ui.screen.browser.BottomBrowser
import co.garrebex.remote.sony.ui.screen.cast.medialocal.video.ViewSpace
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun CastVideoBrowserContent(
    viewState: State<CastVideoState>,
    webView: MutableState<WebView?>,
    isCasting: Boolean,
    scope: CoroutineScope,
    castModalSheet: ModalBottomSheetState
) {
    Column {
        // Back and forward read the WebView holder at tap time, so they act on whichever WebView
        // is current then; with no WebView they do nothing. The third argument is the count of
        // found videos, and the cast button opens the sheet that lists them.
        BottomBrowser(
            GoBackLambda(webView),
            GoForwardLambda(webView),
            viewState.value.listVideo.size,
            CastSheetLaunchLambda(scope, castModalSheet)
        )

        if (isCasting) {
            ViewSpace(60.dp)
        }
    }
}
