/*
 * Handles a tap on a discovered device: tapping the connected device hides the disconnect sheet,
 * while tapping another asks for confirmation or connects straight away.
 */
package co.garrebex.remote.sony.ui.screen.discover

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.material.ModalBottomSheetState
import co.garrebex.fluttv.community.Device
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda

internal class DiscoverDeviceSelectHandler(
    private val viewState: State<DiscoverState>,
    private val scope: CoroutineScope,
    private val deviceSelect: MutableState<Device?>,
    private val dialogConnectConfirm: MutableState<Boolean>,
    private val hidePopup: MutableState<Boolean>,
    private val viewModel: DiscoverViewModel,
    private val disconnectModalSheet: ModalBottomSheetState
) : Lambda<Unit>(1), Function1<Device, Unit> {
    override fun invoke(device: Device) {
        val currentDevice = viewState.value.deviceCurrent
        // Matching is by id, so another Device instance of the connected TV still counts as the
        // same one.
        if (currentDevice?.id == device.id) {
            // hide() suspends, so it runs in scope rather than in this callback.
            scope.launch {
                disconnectModalSheet.hide()
            }
        } else {
            if (viewState.value.deviceCurrent != null) {
                // Held here until the user answers the confirm dialog.
                deviceSelect.value = device
                dialogConnectConfirm.value = true
            } else {
                viewModel.postAction(DiscoverAction.ActionConnectDevice(device))
            }
            hidePopup.value = true
        }
    }
}
