/*
 * Wraps a clear callback so that the bound text state is emptied first and the supplied onClear
 * runs after it.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage

import androidx.compose.runtime.MutableState

internal class InputImageSearchClear(
    private val onTextField: MutableState<String>,
    private val onClear: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onTextField.value = ""
        onClear.invoke()
    }
}
