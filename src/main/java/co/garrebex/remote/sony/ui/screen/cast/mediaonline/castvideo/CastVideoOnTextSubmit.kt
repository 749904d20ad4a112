/*
 * Builds the address-submit handler. It clears the visible flag, which progress updates set back
 * to true, and posts GetUrlVideo. It then scrolls the list to its first item.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CastVideoOnTextSubmit(
    scope: CoroutineScope,
    visible: MutableState<Boolean>,
    viewModel: CastVideoViewModel,
    scrollState: LazyListState
): (String?) -> Unit =
    { url ->
        visible.value = false
        if (url != null) {
            // A null URL still clears and scrolls; only the action is skipped.
            viewModel.postAction(CastVideoAction.GetUrlVideo(url))
        }
        scope.launch { scrollToStart(scrollState) }
    }
