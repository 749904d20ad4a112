/*
 * No-argument callback that, on each call, navigates the given controller to the discover screen.
 */
package unnamed

import androidx.navigation.NavController
import co.garrebex.remote.sony.ui.screen.remote.view.navigateDiscoverScreen

class NavigateDiscoverAction(val navigator: NavController) : () -> Unit {
    override fun invoke() {
        navigateDiscoverScreen(navigator)
    }
}
