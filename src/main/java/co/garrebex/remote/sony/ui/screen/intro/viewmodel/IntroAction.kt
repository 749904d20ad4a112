/*
 * User inputs the intro screen sends to its view model for handling.
 */
package co.garrebex.remote.sony.ui.screen.intro.viewmodel

sealed class IntroAction {
    data class ButtonPressed(val index: Int) : IntroAction()
}
