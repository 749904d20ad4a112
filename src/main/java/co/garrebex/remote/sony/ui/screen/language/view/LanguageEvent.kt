/*
 * Defines the one event, which replaces the language held in state.
 */
package co.garrebex.remote.sony.ui.screen.language.view

sealed class LanguageEvent {
    data class UpdateLanguageCurrent(val languageCurrent: LangCountry) : LanguageEvent()
}
