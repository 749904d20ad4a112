/*
 * Defines the single user action, a language change whose Context is passed to
 * AppUtil.changeLanguage.
 */
package co.garrebex.remote.sony.ui.screen.language.view

import android.content.Context

sealed class LanguageAction {
    data class ChangeLanguage(val language: LangCountry, val context: Context) : LanguageAction()
}
