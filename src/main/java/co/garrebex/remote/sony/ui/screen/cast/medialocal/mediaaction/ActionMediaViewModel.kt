/*
 * Mirrors three streams from the connect use case (play state, seek progress and volume) into one
 * screen state. Each stream is collected on the IO dispatcher within viewModelScope. Each value is
 * re-posted as an event, and onEventTriggered copies it into the matching field of the current
 * state. Collection starts when the view model is built and ends when its scope is cleared.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.mediaaction

import androidx.lifecycle.viewModelScope
import co.garrebex.remote.sony.base.BaseViewModel
import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import timber.log.Timber

class ActionMediaViewModel(
    val connectSDKUseCase: ConnectSDKUseCase
) : BaseViewModel<ActionMediaState, ActionMediaEvent, ActionMediaAction>() {

    val TAG = "ActionMediaViewModel"

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // collectLatest cancels the block still running for an older value as soon as a newer
            // one arrives.
            connectSDKUseCase.mediaPlayState().collectLatest {
                postEvent(
                    ActionMediaEvent.UpdateMediaStateInfo(it)
                )
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            connectSDKUseCase.mediaSeeking().collectLatest {
                postEvent(
                    ActionMediaEvent.UpdateSeekingInfo(it)
                )
                Timber.tag(TAG)
                // Both fields are read with safe calls, so a null seek value logs as "null/null".
                Timber.d("Seeding: ${it?.position}/${it?.totalMilliSeconds}")
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            connectSDKUseCase.volumeInfo().collectLatest {
                postEvent(
                    ActionMediaEvent.UpdateVolumeInfo(volumeInfo = it)
                )
            }
        }
    }

    override fun initState(): ActionMediaState =
        ActionMediaState()

    override fun onEventTriggered(event: ActionMediaEvent) {
        when (event) {
            is ActionMediaEvent.UpdateMediaStateInfo -> {
                // Each branch copies from viewState.value and replaces only one field, so the
                // other two keep their latest values.
                setState(viewState.value.copy(mediaStateInfo = event.mediaStateInfo))
            }
            is ActionMediaEvent.UpdateSeekingInfo -> {
                setState(viewState.value.copy(mediaSeekingInfo = event.mediaSeekingInfo))
            }

            is ActionMediaEvent.UpdateVolumeInfo -> {
                setState(viewState.value.copy(volumeInfo = event.volumeInfo))
            }

            else -> {}
        }
    }

    override fun processAction(action: ActionMediaAction) {
    }
}
