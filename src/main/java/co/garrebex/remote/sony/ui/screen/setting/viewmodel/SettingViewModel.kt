/*
 * Builds the fixed settings list and keeps it in the view state. Construction calls
 * createListSettings, which wraps a map of three groups in an UpdateListSetting event and posts
 * it. onEventTriggered handles that event by copying the map into the current state. initState
 * supplies the empty starting state.
 */
package co.garrebex.remote.sony.ui.screen.setting.viewmodel

import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.base.BaseViewModel
import co.garrebex.remote.sony.ui.screen.setting.data.SettingGroup
import co.garrebex.remote.sony.ui.screen.setting.data.SettingItem
import co.garrebex.remote.sony.ui.screen.setting.data.SettingItemsModel

class SettingViewModel : BaseViewModel<SettingState, SettingEvent, SettingAction>() {
    /**
     * Superclass initializers run before this block, so whatever BaseViewModel builds during its
     * own construction already exists when the list is posted.
     */
    init {
        createListSettings()
    }

    private fun createListSettings() {
        // mapOf keeps insertion order, so the groups iterate as GENERAL, SHARING, DEBUG, holding
        // 4, 3 and 1 rows; the order of each group's list is the row order.
        postEvent(
            SettingEvent.UpdateListSetting(
                mapOf(
                    SettingGroup.GENERAL to listOf(
                        SettingItemsModel(
                            icon = R.drawable.ic_rotate_left,
                            description = R.string.restore,
                            type = SettingItem.Restore
                        ),
                        SettingItemsModel(
                            icon = R.drawable.ic_term_service,
                            description = R.string.term_of_service,
                            type = SettingItem.TermOfService
                        ),
                        SettingItemsModel(
                            icon = R.drawable.ic_shield,
                            description = R.string.privacy_policy,
                            type = SettingItem.PrivacyPolicy
                        ),
                        SettingItemsModel(
                            icon = R.drawable.ic_change_language,
                            description = R.string.language,
                            type = SettingItem.ChangeLanguage
                        )
                    ),
                    SettingGroup.SHARING to listOf(
                        SettingItemsModel(
                            icon = R.drawable.ic_star,
                            description = R.string.rate_us,
                            type = SettingItem.RateUs
                        ),
                        SettingItemsModel(
                            icon = R.drawable.ic_share,
                            description = R.string.share_app,
                            type = SettingItem.ShareApp
                        ),
                        SettingItemsModel(
                            icon = R.drawable.ic_mail,
                            description = R.string.contact_us,
                            type = SettingItem.ContactUs
                        )
                    ),
                    SettingGroup.DEBUG to listOf(
                        SettingItemsModel(
                            icon = R.drawable.ic_up,
                            description = R.string.go_premium,
                            type = SettingItem.Premium
                        )
                    )
                )
            )
        )
    }

    /**
     * Reads no fields of this subclass, so the result does not depend on when during construction
     * it is called; the groups start empty.
     */
    override fun initState(): SettingState {
        return SettingState()
    }

    override fun processAction(action: SettingAction) {
    }

    override fun onEventTriggered(event: SettingEvent) {
        when (event) {
            is SettingEvent.UpdateListSetting -> {
                // copy replaces only settingGroups and leaves any other state fields as they are.
                // The map is stored whole, not merged, so a second UpdateListSetting fully
                // replaces the first.
                setState(
                    viewState.value.copy(
                        settingGroups = event.settingGroups
                    )
                )
            }
        }
    }
}
