/*
 * Immutable home screen state that starts loading, on page 0, with no tabs and a null isFirstOpen.
 */
package co.garrebex.remote.sony.ui.screen.home

import co.garrebex.remote.sony.ui.screen.home.tab.TabData

data class HomeState(
    val isFirstOpen: Boolean? = null,
    val isLoading: Boolean = true,
    val lisTab: List<TabData> = mutableListOf(),
    val pageCurrent: Int = 0
)
