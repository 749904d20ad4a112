/*
 * Tracks two flags for the Wi-Fi connection screen: whether Wi-Fi is down and whether app
 * initialization has finished. An IO coroutine started at construction turns the use case's
 * connection updates into UpdateWifiDisconnect events. The ReloadData action runs the initializer
 * and posts UpdateWifiReady. onEventTriggered folds each event into a copy of the current state.
 */
package co.garrebex.remote.sony.ui.screen.connect_wifi

import androidx.lifecycle.viewModelScope
import co.garrebex.remote.sony.base.BaseViewModel
import co.garrebex.remote.sony.data.global.AppInitializer
import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ConnectWifiViewModel(private val connectSDKUseCase: ConnectSDKUseCase, private val appInitializer: AppInitializer) :
    BaseViewModel<ConnectWifiState, ConnectWifiEvent, ConnectWifiAction>() {

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // The flag is inverted here, so an emitted true (connected) becomes isWifiDisconnect =
            // false. collectLatest drops any older value still being handled when a newer one
            // arrives.
            connectSDKUseCase.wifiConnecting().collectLatest { state ->
                postEvent(ConnectWifiEvent.UpdateWifiDisconnect(!state))
            }
        }
    }


    override fun initState(): ConnectWifiState {
        return ConnectWifiState(isWifiDisconnect = false)
    }

    override fun onEventTriggered(event: ConnectWifiEvent) {
        // Event types not listed below return early, so setState is skipped and the state is left
        // as it is.
        setState(
            when (event) {
                is ConnectWifiEvent.UpdateWifiDisconnect -> {
                    viewState.value.copy(isWifiDisconnect = event.isWifiDisconnect)
                }

                is ConnectWifiEvent.UpdateWifiReady -> {
                    viewState.value.copy(isWifiReady = event.isWifiReady)
                }

                else -> return
            }
        )
    }

    override fun processAction(action: ConnectWifiAction) {
        when (action) {
            is ConnectWifiAction.ReloadData -> {
                viewModelScope.launch {
                    appInitializer.init(
                        action.context,
                        {
                            postEvent(ConnectWifiEvent.UpdateWifiReady(true))
                        },
                        {
                            it.printStackTrace()
                            // Failure also posts ready = true after printing the trace, so the
                            // screen gets the same signal as on success.
                            postEvent(ConnectWifiEvent.UpdateWifiReady(true))
                        }
                    )
                }
            }
            is ConnectWifiAction.ClearState -> {
                // Resets isWifiReady to false.
                postEvent(ConnectWifiEvent.UpdateWifiReady(false))
            }
        }
    }

}
