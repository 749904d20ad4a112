/*
 * Builds the page-progress callback: each report sets visible to true and stores the value as
 * given.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal fun CastVideoProgressUpdate(
    visible: MutableState<Boolean>,
    progress: MutableIntState
): (Int) -> Unit =
    { newProgress ->
        visible.value = true
        progress.intValue = newProgress
    }
