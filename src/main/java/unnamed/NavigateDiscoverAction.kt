package unnamed

import co.garrebex.remote.sony.ui.screen.remote.view.navigateDiscoverScreen

class NavigateDiscoverAction(val navigator: s4.k_2) : () -> Unit {
    /**
     * Navigation needs only the navigator, and every call navigates again.
     */
    override fun invoke() {
        navigateDiscoverScreen(navigator)
    }
}
