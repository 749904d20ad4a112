package co.garrebex.remote.sony.ui.screen.discover

import androidx.compose.runtime.Composer
import androidx.navigation.NavController
import co.garrebex.remote.sony.ui.composables.AppBarButton
import kotlin.jvm.internal.Lambda

internal class DiscoverScreenAppBarContent(
    private val viewModel: DiscoverViewModel,
    private val navController: NavController
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, i: Int) {
        // Skip when nothing changed and the composer allows skipping
        if ((i and 11) != 2 || !composer.skipping) {
            // Each recomposition passes a new stop-and-exit action, so the button always acts on
            // the viewModel and navController captured here.
            AppBarButton(
                DiscoverScreenStopAndExit(viewModel, navController),
                `ComposableSingletons$DiscoverScreenKt`.lambda_1,
                composer,
                48
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
