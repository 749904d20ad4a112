/*
 * Draws a Scaffold screen whose dialog and loading overlays are driven by events from an optional
 * BaseViewManager. A one-time effect collects the manager's action flow into two remembered
 * states: the pending dialog message and a loading flag. The Scaffold body draws the caller's
 * content first and then any dialog, loading dialog or spinner, so these appear above it.
 */
package co.garrebex.remote.sony.base

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
fun BaseView(
    modifier: Modifier = Modifier,
    manager: BaseViewManager? = null,
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    viewLoading: ViewLoading? = null,
    floatingActionButton: @Composable () -> Unit = {},
    floatingActionButtonPosition: FabPosition = FabPosition.End,
    isFloatingActionButtonDocked: Boolean = false,
    content: @Composable (innerPadding: PaddingValues) -> Unit
) {
    // Null means no dialog is shown, and a new ShowDialog replaces any message already showing.
    val isDialogVisible = remember {
        mutableStateOf<String?>(null)
    }
    val isShowLoading = remember {
        mutableStateOf(false)
    }
    // The constant key starts collection once, when BaseView enters composition; with a null
    // manager nothing is collected.
    LaunchedEffect(key1 = true) {
        manager?.baseViewAction?.collect {
            if (it is BaseViewAction.ShowDialog) {
                isDialogVisible.value = it.msg
            } else if (it is BaseViewAction.HideLoading) {
                isShowLoading.value = false
            } else if (it is BaseViewAction.ShowLoading) {
                isShowLoading.value = true
            }
        }
    }
    Scaffold(
        modifier = modifier,
        topBar = topBar,
        bottomBar = bottomBar,
        floatingActionButton = floatingActionButton,
        floatingActionButtonPosition = floatingActionButtonPosition,
    ) { innerPadding ->
        content.invoke(innerPadding)
        val message = isDialogVisible.value
        if (message != null) {
            AppDialog(msg = message, onDismiss = {
                isDialogVisible.value = null
            })
        }
        if (isShowLoading.value) {
            // The dismiss handler does nothing, so only a HideLoading action closes this dialog.
            Dialog(
                onDismissRequest = {},
                properties = DialogProperties(usePlatformDefaultWidth = false)
            ) {

            }
        }
        // This spinner follows the caller-supplied viewLoading status, not the manager's loading
        // flag, and is centred over the whole area.
        if (viewLoading?.viewStatus == ViewStatus.Loading) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            }
        }
    }
}
