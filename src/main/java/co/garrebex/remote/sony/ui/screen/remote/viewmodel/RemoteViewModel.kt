/*
 * Mirrors the use case's connected-device and isTV flows into RemoteState and turns screen actions
 * into SDK calls. Both init collectors run on Dispatchers.IO and post RemoteEvents.
 * onEventTriggered folds those events into state by copying viewState.value. processAction then
 * reads that state to choose between powering off and showing the support dialog.
 */
package co.garrebex.remote.sony.ui.screen.remote.viewmodel

import androidx.lifecycle.viewModelScope

import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.service.DeviceType
import co.garrebex.remote.sony.base.BaseViewModel
import co.garrebex.remote.sony.di.service.SharePreferenceService
import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class RemoteViewModel(
    private val connectSDKUseCase: ConnectSDKUseCase,
    private val sharePreferenceService: SharePreferenceService,
    ) : BaseViewModel<RemoteState, RemoteEvent, RemoteAction>() {

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // One device emission yields two events, so a null device also sets isConnected to
            // false.
            connectSDKUseCase.deviceConnected().collectLatest { device ->
                postEvent(RemoteEvent.UpdateDeviceConnected(device))
                postEvent(RemoteEvent.UpdateConnected(device != null))
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            connectSDKUseCase.isTV.collectLatest { isTV ->
                postEvent(RemoteEvent.UpdateDeviceSupport(isTV))
            }
        }
    }

    override fun initState(): RemoteState = RemoteState()

    override fun onEventTriggered(event: RemoteEvent) {
        // Each branch copies the current state, so only the named field changes.
        when (event) {
            is RemoteEvent.UpdateDeviceConnected -> setState(viewState.value.copy(deviceConnected = event.deviceConnected))
            is RemoteEvent.UpdateConnected -> setState(viewState.value.copy(isConnected = event.isConnected))
            is RemoteEvent.UpdateDeviceSupport -> setState(viewState.value.copy(isTV = event.isTV))
            is RemoteEvent.UpdateShowDialogSupport -> setState(viewState.value.copy(isShowDialogSupport = event.isShow))
        }
    }

    override fun processAction(action: RemoteAction) {
        when (action) {
            is RemoteAction.PowerOff -> {
                // Non-TV Roku devices get the support dialog instead of a power-off
                if (viewState.value.deviceConnected?.deviceType == DeviceType.ROKU && !viewState.value.isTV) {
                    // The dialog stays shown until CloseDialog posts false.
                    postEvent(RemoteEvent.UpdateShowDialogSupport(true))
                }
                else connectSDKUseCase.powerOff()
            }

            is RemoteAction.SendTextAction -> {
                // The raw text is wrapped in a Community request with no empty check.
                connectSDKUseCase.sendText(Community.SendTextRequest(action.text))
            }

            RemoteAction.CloseDialog -> postEvent(RemoteEvent.UpdateShowDialogSupport(false))
        }
    }
}
