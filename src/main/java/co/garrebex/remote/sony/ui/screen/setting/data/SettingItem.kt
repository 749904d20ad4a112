/*
 * Kinds of settings rows; a row's type tells which entry it is.
 */
package co.garrebex.remote.sony.ui.screen.setting.data

enum class SettingItem {
    Restore,
    TermOfService,
    PrivacyPolicy,
    ChangeLanguage,
    ManagerSubscription,
    RateUs,
    ShareApp,
    ContactUs,
    Premium
}
