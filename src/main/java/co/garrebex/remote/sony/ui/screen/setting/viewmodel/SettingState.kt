/*
 * Immutable screen state: settings rows grouped by section, empty until SettingViewModel posts its
 * list.
 */
package co.garrebex.remote.sony.ui.screen.setting.viewmodel

import co.garrebex.remote.sony.ui.screen.setting.data.SettingGroup
import co.garrebex.remote.sony.ui.screen.setting.data.SettingItemsModel

data class SettingState(
    val settingGroups: Map<SettingGroup, List<SettingItemsModel>> = emptyMap()
)
