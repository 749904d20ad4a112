/*
 * Wraps navigateDiscoverScreen in a () -> Unit so that moving to the discover screen can be handed
 * around as a callback.
 */
package co.garrebex.remote.sony.ui.screen.cast.main.view

import androidx.navigation.NavHostController
import co.garrebex.remote.sony.ui.screen.remote.view.navigateDiscoverScreen

class CastNavigateDiscoverAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navigateDiscoverScreen(navController)
    }
}
