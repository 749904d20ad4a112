/*
 * Animates the list back to its first item at zero offset.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollToStart(scrollState: LazyListState) {
    scrollState.animateScrollToItem(0, 0)
}
