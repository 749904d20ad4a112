/*
 * Routes system back presses to a composable's handler. The dispatcher comes from a composition
 * local that throws when nothing provides it. The handler keeps one remembered, always-enabled
 * callback registered while it stays composed.
 */
package co.garrebex.remote.sony.util

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf

/** The activity's back-press dispatcher, provided by MainActivity. */
val LocalBackPressedDispatcher = staticCompositionLocalOf<OnBackPressedDispatcher> {
    error("No OnBackPressedDispatcher provided")
}

/** Sends back presses to [onBackPressed] while this is in the composition. */
@Composable
fun BackPressHandler(
    backPressedDispatcher: OnBackPressedDispatcher = LocalBackPressedDispatcher.current,
    onBackPressed: () -> Unit
) {
    // rememberUpdatedState lets the one callback call the newest lambda without being registered
    // again.
    val currentOnBackPressed by rememberUpdatedState(onBackPressed)
    val callback = remember {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                currentOnBackPressed()
            }
        }
    }
    // Keyed on the dispatcher, so a new dispatcher moves the callback from the old one to the new
    // one.
    DisposableEffect(backPressedDispatcher) {
        backPressedDispatcher.addCallback(callback)
        onDispose { callback.remove() }
    }
}
