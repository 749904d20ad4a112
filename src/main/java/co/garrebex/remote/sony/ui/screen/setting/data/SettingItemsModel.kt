/*
 * One settings row: a drawable id, a string id for its label, and its kind.
 */
package co.garrebex.remote.sony.ui.screen.setting.data

data class SettingItemsModel(
    val icon: Int,
    val description: Int,
    val type: SettingItem
)
