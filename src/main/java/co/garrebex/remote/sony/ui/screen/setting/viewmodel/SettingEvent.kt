/*
 * Events that SettingViewModel handles internally. UpdateListSetting carries a full replacement
 * map from settings groups to their rows, and the map is empty by default.
 */
package co.garrebex.remote.sony.ui.screen.setting.viewmodel

import co.garrebex.remote.sony.ui.screen.setting.data.SettingGroup
import co.garrebex.remote.sony.ui.screen.setting.data.SettingItemsModel

sealed class SettingEvent {
    data class UpdateListSetting(
        val settingGroups: Map<SettingGroup, List<SettingItemsModel>> = emptyMap()
    ) : SettingEvent()
}
