package co.garrebex.remote.sony.ui.screen.discover

import androidx.navigation.NavController
import co.garrebex.remote.sony.navigation.ScreenName
import co.garrebex.remote.sony.navigation.cusPopStack
import kotlin.jvm.internal.Lambda

/**
 * Stops discovery and clears the verify code, then pops DiscoverScreen off the back stack through
 * cusPopStack.
 */
internal class DiscoverScreenStopAndExit(
    private val viewModel: DiscoverViewModel,
    private val navController: NavController
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        viewModel.postAction(DiscoverAction.StopDiscover)
        viewModel.postAction(DiscoverAction.ClearVerifyCode)
        navController.cusPopStack(ScreenName.DiscoverScreen)
    }
}
