/*
 * Runs the device discovery screen. It listens to the ConnectSDKUseCase flows for Wi-Fi, found
 * devices, pin requirement, allowed connection and connected device, and to its error callback,
 * each on its own IO coroutine, and turns every signal into a DiscoverEvent. In this class
 * onEventTriggered is the only place that builds a new DiscoverState, always by copying the
 * current one. UI requests arrive as DiscoverAction in processAction, which calls the use case or
 * posts more events and actions. Discovery and every subscription start when the instance is
 * built, before setArg can run.
 */
package co.garrebex.remote.sony.ui.screen.discover

import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.service.DeviceType
import androidx.lifecycle.viewModelScope
import co.garrebex.remote.sony.base.BaseViewModel
import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase
import app.billing.AnalyticRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import obdetia.AnalyticsTracker

class DiscoverViewModel(
    private val connectSDKUseCase: ConnectSDKUseCase,
) : BaseViewModel<DiscoverState, DiscoverEvent, DiscoverAction>() {

    /**
     * Holds only the screen name for analytics. Until setArg is called, analytics report an empty
     * screen_name.
     */
    private var arg: DiscoverArg? = null

    /**
     * Discovery and the listeners start here, so the UI never has to trigger them.
     */
    init {
        connectSDKUseCase.discover()
        connect()
    }

    override fun initState(): DiscoverState {
        return DiscoverState()
    }

    /**
     * Each source gets its own coroutine because collecting one flow suspends that coroutine and
     * would block the flows after it.
     */
    private fun connect() {
        viewModelScope.launch(Dispatchers.IO) {
            connectSDKUseCase.wifiConnecting().collectLatest {
                // When Wi-Fi is lost the device lists are also emptied, so devices from the old
                // network are not offered for connecting.
                if (!it) {
                    postEvent(DiscoverEvent.UpdateWifiDisconnect(true))
                    postEvent(DiscoverEvent.ClearListDiscover)
                } else {
                    postEvent(DiscoverEvent.UpdateWifiDisconnect(false))
                }
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            connectSDKUseCase.deviceFound.collectLatest {
                // A newly found device means the network is reachable again, so any Wi-Fi warning
                // still shown is turned off first.
                if (viewState.value.isWifiDisconnect) {
                    postEvent(DiscoverEvent.UpdateWifiDisconnect(false))
                }
                postEvent(DiscoverEvent.UpdateSonyDeviceDiscover(it))
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            // A positive length means the TV wants a pin. For example, 6 gives isPairRequire true
            // and verifyCodeLength 6, and 0 gives false and 0.
            connectSDKUseCase.pairRequire().collectLatest { pairCodeLength ->
                postEvent(DiscoverEvent.UpdatePairRequire(pairCodeLength > 0))
                postEvent(DiscoverEvent.UpdatePairCodeLength(pairCodeLength))
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            connectSDKUseCase.isAllowConnect.collectLatest {
                // isAllow is true for any non-null device, but the connection only counts as
                // successful and current when the device type is SONY.
                postEvent(DiscoverEvent.UpdateIsAllow(it != null))
                if (it?.deviceType == DeviceType.SONY) {
                    // A non-empty inputPairCode means this connection came after a pin attempt
                    // from ActionSendPairCode. Only then is pin success tracked and the pin dialog
                    // closed.
                    if (viewState.value.inputPairCode.isNotEmpty()) {
                        //track enter_pin_success analytic
                        AnalyticsTracker.trackEvent(
                            AnalyticRequest(
                                "enter_pin_success",
                                linkedMapOf("screen_name" to (arg?.screenName ?: ""))
                            )
                        )
                        postEvent(DiscoverEvent.InputPairCode(""))
                        postEvent(DiscoverEvent.UpdatePairRequire(false))
                    }
                    postEvent(DiscoverEvent.UpdateDeviceConnectedCurrent(it))
                    postEvent(DiscoverEvent.UpdateConnectSuccess(true))
                }
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            // Only null is handled, as a disconnect. A non-null device here changes nothing,
            // because success is set from isAllowConnect.
            connectSDKUseCase.deviceConnected().collectLatest {
                if (it == null) {
                    postEvent(DiscoverEvent.UpdateDeviceConnectedCurrent(null))
                    postEvent(DiscoverEvent.UpdateConnectSuccess(false))
                }
            }
        }

        // This is a callback, not a flow. During a pin attempt an error clears the stored pin and
        // sets pairCodeError instead of opening the error dialog. Outside a pin attempt, blank
        // error texts are ignored.
        connectSDKUseCase.connectionError { error ->
            if (viewState.value.inputPairCode.isNotEmpty()) {
                //track enter_pin_fail analytic
                AnalyticsTracker.trackEvent(
                    AnalyticRequest(
                        "enter_pin_fail",
                        linkedMapOf("screen_name" to (arg?.screenName ?: ""))
                    )
                )
                postEvent(DiscoverEvent.InputPairCode(""))
                postEvent(DiscoverEvent.UpdatePairCodeError(true))
            } else if(error.isNotBlank()) {
                postEvent(DiscoverEvent.UpdateConnectError(error, true))
            }
        }
    }

    /**
     * Each branch changes only the fields that belong to its event and keeps the rest of the
     * state. Events with no branch fall into else and leave the state unchanged.
     */
    override fun onEventTriggered(event: DiscoverEvent) {
        when (event) {
            is DiscoverEvent.UpdateSonyDeviceDiscover -> {
                setState(
                    viewState.value.copy(
                        sonyDevices = event.sonyDevices
                    )
                )
            }

            is DiscoverEvent.UpdateOtherDeviceDiscover -> {
                setState(
                    viewState.value.copy(
                        otherDevices = event.otherDevices
                    )
                )
            }

            is DiscoverEvent.UpdateDeviceConnectedCurrent -> {
                setState(
                    viewState.value.copy(
                        deviceCurrent = event.device
                    )
                )
            }

            is DiscoverEvent.UpdatePairRequire -> {
                // The event field keeps its name isPairRequireLG. It drives the pin dialog flag
                // for any device.
                setState(
                    viewState.value.copy(
                        isPairRequire = event.isPairRequireLG
                    )
                )
            }

            is DiscoverEvent.UpdateConnectSuccess -> {
                setState(
                    viewState.value.copy(
                        isConnectSuccess = event.isConnectSuccess
                    )
                )
            }

            is DiscoverEvent.UpdatePairCodeLength -> {
                setState(
                    viewState.value.copy(
                        verifyCodeLength = event.pairCodeLength
                    )
                )
            }

            is DiscoverEvent.UpdateConnectFail -> {
                setState(
                    viewState.value.copy(
                        connectFail = event.connectFail
                    )
                )
            }

            is DiscoverEvent.UpdateWifiDisconnect -> {
                setState(
                    viewState.value.copy(
                        isWifiDisconnect = event.isWifiDisconnect
                    )
                )
            }

            is DiscoverEvent.ClearListDiscover -> {
                // Only the two lists are cleared. deviceCurrent and the connection flags are kept.
                setState(
                    viewState.value.copy(
                        sonyDevices = emptyList(),
                        otherDevices = emptyList()
                    )
                )
            }

            is DiscoverEvent.UpdateConnectError -> {
                setState(
                    viewState.value.copy(
                        errorMess = event.errorMess,
                        isErrorDialog = event.isErrorDialog
                    )
                )
            }

            is DiscoverEvent.UpdateShowDialogSupport -> {
                setState(
                    viewState.value.copy(
                        isShowDialogSupport = event.isShow
                    )
                )
            }

            is DiscoverEvent.UpdateIsAllow -> {
                setState(
                    viewState.value.copy(
                        isAllow = event.isAllow
                    )
                )
            }

            is DiscoverEvent.InputPairCode -> {
                setState(
                    viewState.value.copy(
                        inputPairCode = event.pairCode
                    )
                )
            }
            is DiscoverEvent.UpdatePairCodeError -> {
                setState(
                    viewState.value.copy(
                        pairCodeError = event.pairCodeError
                    )
                )
            }
            else -> {

            }
        }
    }

    /**
     * Actions either call the use case directly or go back through postEvent and postAction, so
     * state changes reach the screen through onEventTriggered.
     */
    override fun processAction(action: DiscoverAction) {
        when (action) {
            is DiscoverAction.ActionConnectDevice -> {
                // If a pin length is already known, tapping a device reopens the pin dialog and
                // does not call connectDevice. For example, verifyCodeLength 6 shows the dialog,
                // while 0 closes it and connects.
                if (viewState.value.verifyCodeLength > 0) {
                    postEvent(DiscoverEvent.UpdatePairRequire(true))
                } else {
                    postEvent(DiscoverEvent.UpdatePairRequire(false))
                    connectSDKUseCase.connectDevice(action.device)
                }
            }

            is DiscoverAction.ActionDisconnectDevice -> {
                connectSDKUseCase.disconnectDevice()
            }

            is DiscoverAction.ActionSendPairCode -> {
                // A null or blank pin is never sent. The dialog is simply dismissed.
                if (!action.pairCode.isNullOrBlank()) {
                    // The pin is stored before sending so the success and error handlers see it as
                    // non-empty and can tell a pin attempt from a plain connect (at once, not as a
                    // posted event, which the TV's answer may overtake).
                    onEventTriggered(DiscoverEvent.InputPairCode(action.pairCode))
                    connectSDKUseCase.sendPaidCode(action.pairCode)
                } else {
                    postEvent(DiscoverEvent.UpdatePairRequire(false))
                }
                // The pin error flag is reset on every submit, so an error from an earlier attempt
                // does not stay on screen.
                postEvent(DiscoverEvent.UpdatePairCodeError(false))
            }

            is DiscoverAction.PaidCodeErrorAction -> {
                // Closes both the pin dialog and the error dialog, and sets the message back to
                // empty.
                postEvent(DiscoverEvent.UpdatePairRequire(false))
                postEvent(DiscoverEvent.UpdateConnectError("",false))
            }

            is DiscoverAction.CloseDialog -> {
                postEvent(DiscoverEvent.UpdateShowDialogSupport(false))
            }

            is DiscoverAction.DisconnectAndConnectDevice -> {
                // The current device and success flag are cleared at once. Disconnect and
                // reconnect are then posted as actions in that order, so they go through
                // processAction too.
                postEvent(DiscoverEvent.UpdateDeviceConnectedCurrent(null))
                postEvent(DiscoverEvent.UpdateConnectSuccess(false))
                postAction(DiscoverAction.ActionDisconnectDevice)
                postAction(DiscoverAction.ActionConnectDevice(action.deviceConnect))
            }
            // Delegates to the use case to drop the pin state it keeps.
            DiscoverAction.ClearVerifyCode -> {
                connectSDKUseCase.clearVerifyCode()
            }
            DiscoverAction.StopDiscover -> {
                connectSDKUseCase.stopDiscover()
            }
            // Stop and clear are posted as actions, while discover() is called directly here.
            DiscoverAction.ReDiscover -> {
                this.postAction(DiscoverAction.StopDiscover)
                this.postAction(DiscoverAction.ClearVerifyCode)
                connectSDKUseCase.discover()
            }
            else -> {}
        }
    }

    private val TAG = "DiscoverViewModel"

    /**
     * The stored value is read only when building the enter_pin_success and enter_pin_fail
     * analytics.
     */
    fun setArg(arg: DiscoverArg?) {
        this.arg = arg
    }
}

/**
 * A null receiver gives false, because null?.deviceType is null and equals no DeviceType.
 */
fun Device?.checkDeviceType(type: DeviceType): Boolean {
    return this?.deviceType == type
}
