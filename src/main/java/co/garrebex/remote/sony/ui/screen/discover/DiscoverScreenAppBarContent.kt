package co.garrebex.remote.sony.ui.screen.discover

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import co.garrebex.remote.sony.ui.composables.AppBarButton

@Composable
internal fun DiscoverScreenAppBarContent(
    viewModel: DiscoverViewModel,
    navController: NavController,
) {
    // Each recomposition passes a new stop-and-exit action, so the button always acts on the
    // viewModel and navController given here.
    AppBarButton(DiscoverScreenStopAndExit(viewModel, navController)) {
        DiscoverCloseIcon()
    }
}
