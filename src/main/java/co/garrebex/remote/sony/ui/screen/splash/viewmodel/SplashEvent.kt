/*
 * Reports how app initialization ended, and both outcomes carry whether the app is being opened
 * for the first time.
 */
package co.garrebex.remote.sony.ui.screen.splash.viewmodel

sealed class SplashEvent {
    class Completed(val isFirstOpen: Boolean) : SplashEvent()
    class Failed(val isFirstOpen: Boolean) : SplashEvent()
}
