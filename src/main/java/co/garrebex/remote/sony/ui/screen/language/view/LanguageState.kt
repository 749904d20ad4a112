/*
 * Screen state holding only the selected language, which defaults to English.
 */
package co.garrebex.remote.sony.ui.screen.language.view

data class LanguageState(
    val languageCurrent: LangCountry = LangCountry.ENG
)
