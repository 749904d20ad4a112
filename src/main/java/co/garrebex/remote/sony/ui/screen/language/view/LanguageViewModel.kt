/*
 * Works out which language the language screen shows as selected and keeps it in state. At
 * construction it uses the saved language, or the device's first locale when none is saved. A
 * ChangeLanguage action saves the code, applies it through AppUtil and posts an update. Every
 * change reaches state through UpdateLanguageCurrent.
 */
package co.garrebex.remote.sony.ui.screen.language.view

import androidx.core.os.ConfigurationCompat
import co.garrebex.remote.sony.activity.App
import co.garrebex.remote.sony.base.BaseViewModel
import co.garrebex.remote.sony.di.service.SharePreferenceService
import co.garrebex.remote.sony.util.AppUtil

class LanguageViewModel(
    private val sharePreferenceService: SharePreferenceService
) : BaseViewModel<LanguageState, LanguageEvent, LanguageAction>() {

    // Matches the system's first locale against the supported languages, English otherwise
    private fun getCurrentLanguage(): LangCountry {
        val currentLocale = ConfigurationCompat.getLocales(App.instance().resources.configuration)
        // Only the first locale is checked, so a device set to fr then en resolves to FRE. A
        // device whose first locale is unsupported gets ENG even if a later locale is supported.
        val language = currentLocale.get(0)
        return listCountry.find { it.code == language?.language } ?: LangCountry.ENG
    }

    init {
        // Null and blank values both count as no saved language.
        if (sharePreferenceService.getLanguage().isNullOrBlank()) {
            val langCurrent = getCurrentLanguage()
            postEvent(LanguageEvent.UpdateLanguageCurrent(langCurrent))
        } else {
            val langCurrent = findCountry(sharePreferenceService.getLanguage()!!)
            postEvent(LanguageEvent.UpdateLanguageCurrent(langCurrent))
        }
    }
    override fun initState(): LanguageState {
        return LanguageState()
    }

    override fun onEventTriggered(event: LanguageEvent) {
        when (event) {
            is LanguageEvent.UpdateLanguageCurrent -> {
                // copy keeps any other state fields and swaps in only the language.
                setState(viewState.value.copy(languageCurrent = event.languageCurrent))
            }
        }
    }

    override fun processAction(action: LanguageAction) {
        when (action) {
            is LanguageAction.ChangeLanguage -> {
                // The steps run in this order: the code is saved, then applied to the given
                // context, and only then reflected in state.
                sharePreferenceService.setLocale(action.language.code)
                AppUtil.changeLanguage(action.context, action.language.code)
                postEvent(LanguageEvent.UpdateLanguageCurrent(action.language))
            }
        }
    }
}
