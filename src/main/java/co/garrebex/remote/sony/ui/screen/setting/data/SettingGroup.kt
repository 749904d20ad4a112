/*
 * Fixed settings sections, each object holding the string resource id shown as its heading.
 */
package co.garrebex.remote.sony.ui.screen.setting.data

import co.garrebex.remote.sony.R

sealed class SettingGroup(val title: Int) {
    object GENERAL : SettingGroup(R.string.general_title)
    object SHARING : SettingGroup(R.string.sharing_support)
    object DEBUG : SettingGroup(R.string.go_premium)
}
