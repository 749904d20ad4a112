package co.garrebex.remote.sony.ui.screen.remote.view.sony

import androidx.lifecycle.viewModelScope
import co.garrebex.remote.sony.base.BaseViewModel
import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SonyViewModel(
    private val connectSDKUseCase: ConnectSDKUseCase
) : BaseViewModel<SonyState, SonyEvent, SonyAction>() {

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // A null device means no TV is connected.
            connectSDKUseCase.deviceConnected().collectLatest { device ->
                postEvent(SonyEvent.UpdateConnected(device != null))
            }
        }
    }

    override fun initState(): SonyState = SonyState()

    override fun onEventTriggered(event: SonyEvent) {
        when (event) {
            is SonyEvent.UpdateConnected -> setState(viewState.value.copy(isConnected = event.isConnected))
        }
    }

    override fun processAction(action: SonyAction) {
        when (action) {
            is SonyAction.ActionCommand -> {
                // The key's command goes to the TV; a key with only a socket command sends that,
                // and a key with neither (DIRECTION, TRACKPAD, ...) sends nothing.
                val command = action.remoteKey.cmd
                val socketCommand = action.remoteKey.socketCmd
                if (command != null) {
                    connectSDKUseCase.postCommand(command)
                } else if (socketCommand != null) {
                    connectSDKUseCase.postCommandSocket(socketCommand)
                }
            }
        }
    }
}
