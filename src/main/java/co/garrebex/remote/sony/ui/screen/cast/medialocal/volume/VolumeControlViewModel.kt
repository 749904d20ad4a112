/*
 * Links the connected device's volume to screen state. An IO coroutine started at construction
 * collects volume readings and posts them as events. onEventTriggered rescales each event into
 * state, and processAction scales the user's volume back down before sending it to the device.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.volume

import androidx.lifecycle.viewModelScope
import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.base.BaseViewModel
import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import timber.log.Timber

class VolumeControlViewModel(private val connectSDKUseCase: ConnectSDKUseCase) :
    BaseViewModel<VolumeControlState, VolumeControlEvent, VolumeControlAction>() {

    val TAG = "VolumeControlViewModel"

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // collectLatest cancels an unfinished block when a newer reading arrives, and null
            // readings are skipped, so the state keeps the last non-null value.
            connectSDKUseCase.volumeInfo().collectLatest {
                Timber.tag(TAG)
                Timber.d("Volume: ${it?.volume}")
                it?.let {
                    postEvent(VolumeControlEvent.UpdateVolumeInfo(it))
                }
            }
        }
    }

    override fun initState() = VolumeControlState()

    override fun onEventTriggered(event: VolumeControlEvent) {
        when (event) {
            is VolumeControlEvent.UpdateVolumeInfo -> {
                // Multiplies the reported volume by 100, so 0.35 becomes 35.0; a null volume
                // stores VolumeInfo(null) instead of keeping the old value.
                setState(viewState.value.copy(volumeInfo = Community.VolumeInfo(event.volumeInfo?.volume?.times(100))))
            }
        }
    }

    override fun processAction(action: VolumeControlAction) {
        when (action) {
            is VolumeControlAction.VolumeAction -> {
                // Reverses the state scaling, so 35 becomes 0.35; a null volume is sent as a null
                // request.
                connectSDKUseCase.setVolume(
                    Community.VolumeRequest(action.volume?.toDouble()
                        ?.div(100)),
                )
            }
        }
    }
}
