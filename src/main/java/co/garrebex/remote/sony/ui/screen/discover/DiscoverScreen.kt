/*
 * Composes the TV discovery screen from DiscoverViewModel's state and a handful of local flags.
 * The local flags are kept in step with the view-model state by LaunchedEffects keyed on the
 * values they follow; taps, sheets and dialogs write them and post actions. A connect attempt runs
 * from a tap, through an optional confirmation, the key sheet when the TV asks for one, and the
 * Allow popup. It ends in stop-and-exit once isConnectSuccess and isAllow both hold; an error or
 * closing the key sheet ends it instead. The list shows Sony TVs first and then other devices, or
 * else a no-Wi-Fi or searching placeholder.
 */
package co.garrebex.remote.sony.ui.screen.discover

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import co.garrebex.fluttv.community.Device
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.base.BaseView
import co.garrebex.remote.sony.ui.composables.HSpacing
import co.garrebex.remote.sony.ui.composables.VSpacing
import co.garrebex.remote.sony.ui.res.AppDimens
import co.garrebex.remote.sony.ui.screen.discover.dialog.DialogAllow
import co.garrebex.remote.sony.ui.screen.discover.dialog.DialogDisconnectConfirm
import co.garrebex.remote.sony.ui.screen.discover.dialog.DialogError
import co.garrebex.remote.sony.ui.screen.discover.dialog.DisconnectBottomSheet
import co.garrebex.remote.sony.ui.screen.discover.dialog.VerifyCodeBottomSheet
import co.garrebex.remote.sony.ui.screen.remote.view.compose.DeviceNotSupportDialog
import co.garrebex.remote.sony.ui.theme.AppColor
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.Color131
import co.garrebex.remote.sony.ui.theme.ColorB9A
import co.garrebex.remote.sony.ui.theme.ColorC1D
import co.garrebex.remote.sony.ui.theme.ColorTransparent
import co.garrebex.remote.sony.ui.theme.ColorWhite
import co.garrebex.remote.sony.widget.BaseToolBar
import co.garrebex.remote.sony.widget.clickableSingle
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * The TVs found on the network. Tapping one connects to it (after a confirmation when another TV
 * is connected); a TV that asks for its pre-shared key gets the key sheet; once the TV allows the
 * connection the screen stops discovery and closes.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DiscoverScreen(
    navController: NavHostController,
    args: DiscoverArg?,
    viewModel: DiscoverViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Kept as a State rather than delegated with by, so the helpers below receive the State object
    // itself, not a value fixed at this composition.
    val viewState = viewModel.viewState.collectAsStateWithLifecycle()
    // derivedStateOf makes the readers of sonyDevices depend on that list alone, so a change
    // elsewhere in the state does not notify them.
    val sonyDevices = remember { derivedStateOf { viewState.value.sonyDevices } }
    // skipHalfExpanded makes this sheet, and the disconnect sheet below, open fully with no
    // half-expanded stop.
    val verifyCodeModalSheet = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true,
    )
    val disconnectModalSheet = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true,
    )
    // The device waiting for the user to confirm that the connected one is dropped for it.
    val deviceSelect = remember { mutableStateOf<Device?>(null) }
    val dialogConnectConfirm = remember { mutableStateOf(false) }
    // True from a connect tap until the TV allows the connection or an error ends it; meanwhile
    // a popup tells the user to choose Allow on the TV.
    val connecting = remember { mutableStateOf(false) }
    // Each of these three switches is handed to its dialog as a MutableState. The effects below
    // copy the view-model flags into them.
    val showDialogAllow = remember { mutableStateOf(false) }
    val showDialogError = remember { mutableStateOf(false) }
    val showDialogNotSupport = remember { mutableStateOf(false) }

    // Runs on the first composition and again whenever args changes.
    LaunchedEffect(args) {
        viewModel.setArg(args)
    }

    val navBackStackEntry = navController.currentBackStackEntryAsState()
    // Runs once for the life of the screen, since the key is Unit. The observer is added to the
    // lifecycle of the back-stack entry that is current at that moment, and is not added if there
    // is none. The Ref and the entry State are handed to DiscoverScreenDisposable, which is the
    // effect's onDispose result.
    DisposableEffect(Unit) {
        val observer = Ref.ObjectRef<LifecycleEventObserver>()
        observer.element = DiscoverStateObserver(viewState, sonyDevices)
        navBackStackEntry.value?.lifecycle?.addObserver(observer.element)
        DiscoverScreenDisposable(observer, navBackStackEntry)
    }

    // Shows or hides the key sheet as isPairRequire changes, passing the effect's own
    // CoroutineScope to the helper. A new value cancels the previous effect's coroutine before the
    // next one starts.
    LaunchedEffect(viewState.value.isPairRequire) {
        if (viewState.value.isPairRequire) {
            ShowVerifyCodeSheet(verifyCodeModalSheet).invoke(this)
        } else {
            HideVerifyCodeSheet(verifyCodeModalSheet).invoke(this)
        }
    }

    // A wrong key: the key sheet is shown again for another try.
    LaunchedEffect(viewState.value.pairCodeError) {
        // Runs only when the flag changes, so the toast and the sheet come when pairCodeError
        // turns true, not on each recomposition.
        if (viewState.value.pairCodeError) {
            Toast.makeText(context, context.getString(R.string.connect_fail), Toast.LENGTH_SHORT).show()
            ShowVerifyCodeSheetAlt(verifyCodeModalSheet).invoke(this)
        }
    }

    // Mirrors connecting into showDialogAllow after each change. Whether the popup is actually
    // drawn also depends on the other prompts, which are checked further down.
    LaunchedEffect(connecting.value) {
        showDialogAllow.value = connecting.value
    }

    // Keyed on the device too: switching TVs may turn both flags off and on again between frames.
    LaunchedEffect(viewState.value.isConnectSuccess, viewState.value.isAllow, viewState.value.deviceCurrent) {
        // connecting is required so that a TV already connected when the screen opens does not
        // close it at once. Only an attempt started here ends in DiscoverScreenStopAndExit, and
        // connecting is turned off first.
        if (connecting.value && viewState.value.isConnectSuccess && viewState.value.isAllow) {
            connecting.value = false
            DiscoverScreenStopAndExit(viewModel, navController).invoke()
        }
    }

    // The confirmation was cancelled: the connected TV stays and nothing is connecting.
    LaunchedEffect(dialogConnectConfirm.value) {
        // Confirming runs the callback below, which clears deviceSelect, so connecting stays on. A
        // dismissal that skips the callback leaves deviceSelect set, and that case is undone here.
        if (!dialogConnectConfirm.value && deviceSelect.value != null) {
            deviceSelect.value = null
            connecting.value = false
        }
    }

    LaunchedEffect(viewState.value.isErrorDialog) {
        showDialogError.value = viewState.value.isErrorDialog
        // An error ends the attempt, which also takes the Allow popup down through the effect on
        // connecting.
        if (viewState.value.isErrorDialog) connecting.value = false
    }

    // The same dialog also opens from a tap on an unsupported device, which posts
    // UpdateShowDialogSupport(true).
    LaunchedEffect(viewState.value.isShowDialogSupport) {
        showDialogNotSupport.value = viewState.value.isShowDialogSupport
    }

    // The handler is given the MutableStates themselves, not their values. It is passed to each
    // Sony device row as that row's tap handler.
    val onConnectDevice = DiscoverDeviceSelectHandler(
        viewState,
        scope,
        deviceSelect,
        dialogConnectConfirm,
        connecting,
        viewModel,
        disconnectModalSheet,
    )

    Box(modifier = Modifier.fillMaxSize()) {
        BaseView(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColor.background)
                .systemBarsPadding(),
            topBar = {
                BaseToolBar(
                    navController = navController,
                    title = stringResource(R.string.connect_to_tv),
                    trail = { DiscoverScreenAppBarContent(viewModel, navController) },
                )
            },
        ) { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppColor.background)
                    .padding(paddingValues)
                    .padding(horizontal = AppDimens.regularSpacing),
            ) {
                // The card appears only while a device is connected. Its click is not a coroutine,
                // so the sheet is expanded in the screen's scope.
                viewState.value.deviceCurrent?.let { device ->
                    CurrentDevice(device) {
                        scope.launch { ShowDisconnectSheet(disconnectModalSheet).invoke(this) }
                    }
                    VSpacing(AppDimens.regularSpacing)
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(R.string.sony_devices),
                        modifier = Modifier.weight(1f),
                        style = AppTextStyle.typography.h2.copy(color = ColorWhite),
                    )
                    Image(
                        painter = painterResource(R.drawable.ic_refresh),
                        contentDescription = "ic_refresh",
                        modifier = Modifier
                            .size(32.dp)
                            .clickableSingle { viewModel.postAction(DiscoverAction.ReDiscover) },
                    )
                }
                VSpacing(AppDimens.smallSpacing)

                // The first matching branch wins: no Wi-Fi hides any list, and the searching
                // placeholder needs both lists to be empty. With only other devices found, the
                // list is shown with no Sony rows, followed by the other devices.
                when {
                    viewState.value.isWifiDisconnect -> {
                        NoWifi(modifier = Modifier.weight(1f))
                    }

                    sonyDevices.value.isEmpty() && viewState.value.otherDevices.isEmpty() -> {
                        Searching(modifier = Modifier.weight(1f))
                    }

                    else -> {
                        LazyColumn(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.spacedBy(AppDimens.smallSpacing),
                        ) {
                            // items calls the key function with each index, and every Sony row
                            // gets the shared tap handler.
                            items(sonyDevices.value.size, key = DiscoverIndexToString) { index ->
                                DiscoverDeviceItemContent(
                                    sonyDevices.value,
                                    viewState.value.deviceCurrent,
                                    onConnectDevice,
                                    index,
                                )
                            }
                            // The header appears only when there is at least one other device.
                            if (viewState.value.otherDevices.isNotEmpty()) {
                                item {
                                    Text(
                                        text = stringResource(R.string.other_devices),
                                        modifier = Modifier.padding(top = AppDimens.regularSpacing),
                                        style = AppTextStyle.typography.h2.copy(color = ColorWhite),
                                    )
                                }
                                // Only Sony TVs are supported; the others get the not-supported
                                // dialog.
                                items(viewState.value.otherDevices.size) { index ->
                                    ItemDevice(
                                        viewState.value.otherDevices[index],
                                        viewState.value.deviceCurrent,
                                    ) {
                                        viewModel.postEvent(DiscoverEvent.UpdateShowDialogSupport(true))
                                    }
                                }
                            }
                        }
                    }
                }

                Text(
                    text = stringResource(R.string.make_sure_connect_same_wifi),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = AppDimens.regularSpacing),
                    textAlign = TextAlign.Center,
                    style = AppTextStyle.typography.caption.copy(color = ColorB9A, fontSize = 14.sp),
                )
            }
        }

        // Submitting posts the key and hides the sheet, and leaves connecting on so the attempt
        // goes on. Closing without a key ends the attempt here, then posts ClearVerifyCode and
        // ActionSendPairCode with a null code, in that order.
        VerifyCodeBottomSheet(
            verifyCodeLength = viewState.value.verifyCodeLength,
            modalBottomSheetState = verifyCodeModalSheet,
            onVerifyCode = { code ->
                viewModel.postAction(DiscoverAction.ActionSendPairCode(code))
                scope.launch { verifyCodeModalSheet.hide() }
            },
            onClose = {
                connecting.value = false
                viewModel.postAction(DiscoverAction.ClearVerifyCode)
                viewModel.postAction(DiscoverAction.ActionSendPairCode(null))
            },
        )

        // Confirming posts ActionDisconnectDevice and then hides the sheet.
        DisconnectBottomSheet(disconnectModalSheet) {
            viewModel.postAction(DiscoverAction.ActionDisconnectDevice)
            scope.launch { disconnectModalSheet.hide() }
        }
    }

    if (dialogConnectConfirm.value) {
        // The confirm callback connects to the waiting device and then clears deviceSelect, which
        // the cancel effect above relies on.
        DialogDisconnectConfirm(dialogConnectConfirm) {
            deviceSelect.value?.let {
                viewModel.postAction(DiscoverAction.DisconnectAndConnectDevice(it))
            }
            deviceSelect.value = null
        }
    }

    // The Allow popup stays hidden while another prompt is up: the confirm dialog, the key sheet
    // or the error dialog. Example: a TV that asks for its key sets isPairRequire, so the popup
    // gives way to the sheet until that flag drops.
    if (showDialogAllow.value && !dialogConnectConfirm.value && !viewState.value.isPairRequire &&
        !showDialogError.value
    ) {
        DialogAllow(showDialogAllow) {}
    }

    if (showDialogError.value) {
        // Its closing callback posts PaidCodeErrorAction.
        DialogError(viewState.value.errorMess, showDialogError) {
            viewModel.postAction(DiscoverAction.PaidCodeErrorAction)
        }
    }

    // Composed unconditionally, unlike the dialogs above, with its switch passed in; closing it
    // posts CloseDialog.
    DeviceNotSupportDialog(showDialogNotSupport) {
        viewModel.postAction(DiscoverAction.CloseDialog)
    }
}

/** One TV of the list: its icon, name and address; the connected one is marked. */
@Composable
fun ItemDevice(
    device: Device,
    deviceConnectedCurrent: Device?,
    onConnectDevice: (Device) -> Unit,
) {
    // Rows are matched to the connected TV by id rather than by object, so a new Device instance
    // for the same TV is still marked as connected.
    val isConnected = deviceConnectedCurrent?.id == device.id
    // The whole row takes the tap. For other devices the handler opens the not-supported dialog
    // instead of connecting.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (isConnected) Color131 else ColorC1D, RoundedCornerShape(12.dp))
            .clickableSingle { onConnectDevice(device) }
            .padding(AppDimens.regularSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.ic_tv_default),
            contentDescription = "ic_tv",
            modifier = Modifier.size(40.dp),
        )
        HSpacing(AppDimens.mediumSpacing)
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = device.name,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = AppTextStyle.typography.h2.copy(color = ColorWhite),
            )
            Text(
                text = device.address,
                maxLines = 1,
                style = AppTextStyle.typography.caption.copy(color = ColorB9A),
            )
        }
        if (isConnected) {
            Text(
                text = stringResource(R.string.lb_connected),
                style = AppTextStyle.typography.caption.copy(color = AppColor.colorAFF, fontSize = 14.sp),
            )
        }
    }
}

/** The connected TV, with the button that opens the disconnect sheet. */
@Composable
private fun CurrentDevice(device: Device, onDisconnect: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color131, RoundedCornerShape(12.dp))
            .padding(AppDimens.regularSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.ic_sony),
            contentDescription = "ic_sony",
            modifier = Modifier.size(40.dp),
        )
        HSpacing(AppDimens.mediumSpacing)
        // The name and the connected label share up to two lines, with an ellipsis past that.
        Text(
            text = "${device.name} ${stringResource(R.string.is_connected)}",
            modifier = Modifier.weight(1f),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            style = AppTextStyle.typography.h3.copy(color = ColorWhite),
        )
        Text(
            text = stringResource(R.string.lb_disconnect),
            modifier = Modifier
                .background(ColorTransparent)
                .clickableSingle { onDisconnect() }
                .padding(AppDimens.smallSpacing),
            style = AppTextStyle.typography.h3.copy(color = AppColor.colorAFF),
        )
    }
}

/**
 * A LinearProgressIndicator with no progress value runs indefinitely. It is shown while both
 * device lists are empty.
 */
@Composable
private fun Searching(modifier: Modifier) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Text(
            text = stringResource(R.string.searching_for_devices),
            style = AppTextStyle.typography.h3.copy(color = ColorWhite),
        )
        VSpacing(AppDimens.regularSpacing)
        LinearProgressIndicator(
            modifier = Modifier.size(width = 100.dp, height = 2.dp),
            color = ColorWhite,
            backgroundColor = ColorTransparent,
        )
    }
}

/**
 * Shown in place of any list while isWifiDisconnect is true.
 */
@Composable
private fun NoWifi(modifier: Modifier) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Image(
            painter = painterResource(R.drawable.ic_discover_wifi),
            contentDescription = "ic_wifi",
            modifier = Modifier.size(72.dp),
        )
        VSpacing(AppDimens.regularSpacing)
        Text(
            text = stringResource(R.string.your_wifi_is_disconnected),
            textAlign = TextAlign.Center,
            style = AppTextStyle.typography.h3.copy(color = ColorWhite),
        )
    }
}
