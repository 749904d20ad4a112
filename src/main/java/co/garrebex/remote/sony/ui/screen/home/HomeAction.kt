/*
 * Inputs to the home screen: a new search query or a current page change.
 */
package co.garrebex.remote.sony.ui.screen.home

sealed class HomeAction {
    data class Search(
        val searchText: String
    ): HomeAction()

    data class PageCurrenAction(
        val pageCurrent: Int
    ): HomeAction()
}
