/*
 * Generic view-model base that holds screen state and a loading status in state flows. Subclasses
 * supply the initial state and handle actions and events. Actions run at once on the caller's
 * thread, while events are sent to the main thread.
 */
package co.garrebex.remote.sony.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

private const val SubscriberBufferSize = 64

abstract class BaseViewModel<STATE, EVENT, ACTION> : ViewModel() {
    /**
     * initState runs while this base class is being built, so it must not read subclass
     * properties, which are not yet initialized.
     */
    private val _viewState: MutableStateFlow<STATE> = MutableStateFlow(initState())
    val viewState: StateFlow<STATE>
        get() = _viewState
    private val _viewLoading: MutableStateFlow<ViewLoading> =
        MutableStateFlow(ViewLoading())
    var viewLoading: StateFlow<ViewLoading> = _viewLoading.asStateFlow()

    abstract fun initState(): STATE

    abstract fun processAction(action: ACTION)
    abstract fun onEventTriggered(event: EVENT)
    val baseViewManager = BaseViewManager()

    fun postEvent(event: EVENT) {
        viewModelScope.launch(Dispatchers.Main) {
            onEventTriggered(event)
        }
    }

    fun postAction(action: ACTION) {
        processAction(action)
    }

    /**
     * The update runs inside a launched coroutine, so callers may not see it right after this
     * returns; resetState updates at once.
     */
    fun setState(state: STATE) {
        viewModelScope.launch {
            _viewState.update { state }
        }
    }

    fun resetState() {
        _viewState.update { initState() }
    }

    fun showLoading() {
        if (_viewLoading.value.viewStatus != ViewStatus.Loading) {
            _viewLoading.update { it.copy(viewStatus = ViewStatus.Loading) }
        }
    }

    fun hideLoading() {
        _viewLoading.update { it.copy(viewStatus = ViewStatus.Success) }
    }
}
