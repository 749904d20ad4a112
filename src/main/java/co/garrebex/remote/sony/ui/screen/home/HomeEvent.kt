/*
 * Home screen events: a new tab list with a first-open flag, a loading toggle, or a new current
 * page index.
 */
package co.garrebex.remote.sony.ui.screen.home

import co.garrebex.remote.sony.ui.screen.home.tab.TabData

sealed class HomeEvent {
    data class UpdateListTab(
        val listTab: List<TabData> = mutableListOf(),
        val isFirstOpen: Boolean
    ): HomeEvent()

    data class ShowLoading(
        val isLoading: Boolean
    ): HomeEvent()

    data class UpdatePageCurrent(
        val pageCurrent: Int
    ): HomeEvent()
}
