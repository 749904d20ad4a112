/*
 * Holds the splash screen's state: isCompleted becomes true on success or failure, and hasError
 * becomes true only on failure.
 */
package co.garrebex.remote.sony.ui.screen.splash.viewmodel

data class SplashState(
    val isCompleted: Boolean = false,
    val hasError: Boolean = false,
    val isFirstOpen: Boolean = false
)
