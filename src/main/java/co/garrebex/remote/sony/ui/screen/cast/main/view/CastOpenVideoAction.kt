/*
 * Sets the shared Compose flag openVideo to true on each call and never sets it back to false.
 */
package co.garrebex.remote.sony.ui.screen.cast.main.view

import androidx.compose.runtime.MutableState

class CastOpenVideoAction(private val openVideo: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        openVideo.value = true
    }
}
