/*
 * Removes a lifecycle observer from the current back stack entry when the disposable effect ends.
 */
package co.garrebex.remote.sony.ui.screen.discover

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavBackStackEntry
import kotlin.jvm.internal.Ref

class DiscoverScreenDisposable(
    private val observer: Ref.ObjectRef<LifecycleEventObserver>,
    private val navBackStackEntryState: State<NavBackStackEntry?>
) : DisposableEffectResult {
    override fun dispose() {
        // Both refs are read at dispose time; a null entry skips removal.
        navBackStackEntryState.value?.lifecycle?.removeObserver(observer.element)
    }
}
