/*
 * Lists the supported languages in display order and resolves a language code to one of them.
 */
package co.garrebex.remote.sony.ui.screen.language.view

import co.garrebex.remote.sony.ui.screen.language.view.LangCountry.*

val listCountry = listOf(
    ENG,
    SPA,
    ITA,
    POT,
    TUR,
    JAP,
    KOR,
    ARA,
    CHI,
    FRE,
    GER,
    IND,
    POL,
    RUS
)

// Unknown codes fall back to English
fun findCountry(locale: String): LangCountry {
    // Matching is exact, so "en-US" or "EN" also land on ENG.
    return listCountry.find { it.code == locale } ?: ENG
}
