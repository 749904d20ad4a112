/*
 * Holds the one action SplashViewModel handles, which passes the Context that app initialization
 * needs.
 */
package co.garrebex.remote.sony.ui.screen.splash.viewmodel

import android.content.Context

sealed class SplashAction {
    data class InitSplash(val context: Context) : SplashAction()
}
