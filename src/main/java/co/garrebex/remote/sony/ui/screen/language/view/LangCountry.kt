/*
 * Enumerates the supported languages, tying each display-name string resource and flag drawable to
 * a language code.
 */
package co.garrebex.remote.sony.ui.screen.language.view

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import co.garrebex.remote.sony.R

/**
 * code is compared for exact equality with saved preferences and with Locale.language, so it must
 * stay a lowercase language code. For example, JAP uses "ja" and IND uses "hi" rather than any
 * country code.
 */
enum class LangCountry(@StringRes val displayName: Int, @DrawableRes val icon: Int, val code: String) {
    ENG(R.string.english_en, R.drawable.flag_usa, "en"),
    SPA(R.string.spanish_es, R.drawable.flag_spain, "es"),
    ITA(R.string.italian_it, R.drawable.flag_italy, "it"),
    POT(R.string.portuguese_pt, R.drawable.flag_portugal, "pt"),
    TUR(R.string.turkish_tr, R.drawable.flag_turkey, "tr"),
    JAP(R.string.japanese_jp, R.drawable.flag_japan, "ja"),
    KOR(R.string.korean_kr, R.drawable.flag_korea, "ko"),
    ARA(R.string.arabic_ar, R.drawable.flag_arabic, "ar"),
    CHI(R.string.chinese_cn, R.drawable.flag_china, "zh"),
    FRE(R.string.french_fr, R.drawable.flag_france, "fr"),
    GER(R.string.german_de, R.drawable.flag_germany, "de"),
    IND(R.string.indian_hi, R.drawable.flag_india, "hi"),
    POL(R.string.polish_pl, R.drawable.flag_poland, "pl"),
    RUS(R.string.russian_ru, R.drawable.flag_russia, "ru");
}
