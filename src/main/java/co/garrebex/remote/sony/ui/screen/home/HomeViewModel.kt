/*
 * Builds the home screen's fixed tab list and tracks that list, a first-launch flag and the
 * current page in HomeState. UI actions enter through processAction, which posts events.
 * onEventTriggered maps each event to a copied HomeState through setState. The first-launch flag
 * is read from preferences and then set, so only the first run sees true.
 */
package co.garrebex.remote.sony.ui.screen.home

import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.base.BaseViewModel
import co.garrebex.remote.sony.data.global.AppInitializer
import co.garrebex.remote.sony.di.service.SharePreferenceService
import co.garrebex.remote.sony.ui.screen.home.tab.TabData
import co.garrebex.remote.sony.ui.screen.home.tab.TabType

class HomeViewModel(
    private val sharePreferenceService: SharePreferenceService,
    private val appInitializer: AppInitializer
) : BaseViewModel<HomeState, HomeEvent, HomeAction>() {
    private val TAG = "HomeViewModel"

    /**
     * Runs on each construction, so the preference flag is updated when the ViewModel is first
     * created.
     */
    init {
        getListTab()
    }

    private fun getListTab() {
        // Order of insertion is the tab order: remote, cast, channel, setting.
        val list = mutableListOf<TabData>()
        list.add(
            TabData(
                type = TabType.REMOTE,
                title = R.string.remote_tab,
                res = R.drawable.ic_remote
            )
        )
        list.add(
            TabData(
                type = TabType.CAST,
                title = R.string.cast_tab,
                res = R.drawable.ic_cast
            )
        )
        list.add(
            TabData(
                type = TabType.CHANNEL,
                title = R.string.channel_tab,
                res = R.drawable.ic_channel
            )
        )
        list.add(
            TabData(
                type = TabType.SETTING,
                title = R.string.setting_tab,
                res = R.drawable.ic_setting
            )
        )
        // isNotFirstOpen is false on a fresh install, so the event carries isFirstOpen = true
        // exactly then.
        postEvent(HomeEvent.UpdateListTab(list, !sharePreferenceService.isNotFirstOpen))
        // Must come after the read above; setting it first would make isFirstOpen always false.
        sharePreferenceService.setIsNotFirstOpen()
    }


    override fun initState(): HomeState = HomeState()

    override fun onEventTriggered(event: HomeEvent) {
        when (event) {
            is HomeEvent.ShowLoading -> {
            }

            is HomeEvent.UpdateListTab -> {
                // The second state field is reset to false together with the tab list
                setState(
                    viewState.value.copy(
                        event.isFirstOpen,
                        false,
                        event.listTab
                    )
                )
            }

            is HomeEvent.UpdatePageCurrent -> {
                // copy keeps the tab list and flags, replacing only the page index.
                setState(
                    viewState.value.copy(
                        pageCurrent = event.pageCurrent
                    )
                )
            }
        }
    }

    override fun processAction(action: HomeAction) {
        when (action) {
            is HomeAction.Search -> {
            }
            is HomeAction.PageCurrenAction -> {
                // Page changes go through an event rather than setting state here.
                postEvent(HomeEvent.UpdatePageCurrent(action.pageCurrent))
            }

        }
    }

}
