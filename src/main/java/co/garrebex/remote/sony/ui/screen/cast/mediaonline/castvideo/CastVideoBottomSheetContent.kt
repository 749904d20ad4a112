/*
 * Builds the bottom-sheet body as a lambda that takes the sheet's padding and lays out one
 * full-size LazyColumn on the app background. The column's items come from CastVideoLazyContent,
 * which gets every state holder, the scope and the view model unchanged. The same scroll state
 * drives the list and is scrolled back to the start after a submit.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo

import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import co.garrebex.remote.sony.ui.theme.AppColor
import kotlinx.coroutines.CoroutineScope

/**
 * Returns a content lambda rather than composing directly. Only the top inset of the given
 * PaddingValues is applied; bottom and side padding are ignored.
 */
internal fun CastVideoBottomSheetContent(
    baseBottomSheet: ColumnScope,
    scrollState: LazyListState,
    url: MutableState<String>,
    visible: MutableState<Boolean>,
    progress: MutableIntState,
    onTextUrl: MutableState<String>,
    webView: MutableState<WebView?>,
    scope: CoroutineScope,
    viewModel: CastVideoViewModel
): @Composable (PaddingValues) -> Unit =
    lambda@{ topPadding ->
        LazyColumn(
            // Scope modifier of the enclosing bottom sheet, applied before the background
            modifier = with(baseBottomSheet) {
                // weight(1f, true) fills whatever height the sheet's column leaves over.
                Modifier
                    .fillMaxSize()
                    .padding(top = topPadding.calculateTopPadding())
                    .weight(1f, true)
            }.background(AppColor.background),
            state = scrollState,
            content = CastVideoLazyContent(url, visible, progress, onTextUrl, webView, scope, viewModel, scrollState)
        )
    }
