/*
 * Sends dialog and loading requests to BaseView as events on a shared flow, each emitted from a
 * new main-dispatcher coroutine so callers never suspend.
 */
package co.garrebex.remote.sony.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class BaseViewManager {

    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * It has no replay, so events emitted while no BaseView is collecting are lost.
     */
    val baseViewAction = MutableSharedFlow<BaseViewAction>()

    fun showDialog(msg: String) {
        scope.launch {
            baseViewAction.emit(
                BaseViewAction.ShowDialog(msg)
            )
        }
    }

    fun showLoading() {
        scope.launch {
            baseViewAction.emit(
                BaseViewAction.ShowLoading
            )
        }
    }

    fun hideLoading() {
        scope.launch {
            baseViewAction.emit(
                BaseViewAction.HideLoading
            )
        }
    }
}
