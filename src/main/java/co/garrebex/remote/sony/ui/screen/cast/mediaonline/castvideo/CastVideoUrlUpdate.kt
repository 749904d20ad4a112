/*
 * Builds a callback that writes each new URL text into onTextUrl, replacing the old value.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo

import androidx.compose.runtime.MutableState

internal fun CastVideoUrlUpdate(
    onTextUrl: MutableState<String>
): (String) -> Unit =
    { newUrl ->
        onTextUrl.value = newUrl
    }
