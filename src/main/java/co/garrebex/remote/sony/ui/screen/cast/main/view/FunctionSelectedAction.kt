/*
 * Handles a tap on a cast function entry. It records the chosen function's type in shared state,
 * posts a cast-pressed action to the ad-limit view model, then gives directionConnect the
 * navigation controller, the current connection flag and a permission callback. The callback
 * builds a CastPermissionAction from the same data and runs it only when directionConnect calls
 * it.
 */
package co.garrebex.remote.sony.ui.screen.cast.main.view

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import co.garrebex.remote.sony.data.cast.CastType
import co.garrebex.remote.sony.data.cast.FunctionData
import co.garrebex.remote.sony.data.limit.ad.LimitAdAction
import co.garrebex.remote.sony.data.limit.ad.LimitAdViewModel
import co.garrebex.remote.sony.ui.screen.cast.main.viewmodel.CastState
import co.garrebex.remote.sony.ui.screen.remote.view.directionConnect

/**
 * Implements (FunctionData) -> Unit, so an instance can be passed wherever a plain click lambda is
 * expected. The six open flags are held by reference and forwarded unchanged.
 */
internal class FunctionSelectedAction (
    private val permissionType: MutableState<CastType?>,
    private val limitAdViewModel: LimitAdViewModel,
    private val navController: NavHostController,
    private val uiCastState: State<CastState>,
    private val context: Context,
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val openVideoOnline: MutableState<Boolean>,
    private val openIPTV: MutableState<Boolean>,
    private val openImageOnline: MutableState<Boolean>,
    private val openImageLocal: MutableState<Boolean>,
    private val openVideo: MutableState<Boolean>,
    private val openAudio: MutableState<Boolean>
) : (FunctionData) -> Unit {
    override fun invoke(functionData: FunctionData) {
        // This is set first, so permissionType already holds the type when the ad action is posted
        // and when the permission callback runs.
        permissionType.value = functionData.type
        limitAdViewModel.postAction(LimitAdAction.CastPressed)
        // isConnected is read once, at press time. A new CastPermissionAction is built each time
        // the callback runs.
        directionConnect(
            navController,
            uiCastState.value.isConnected,
            {
                // The permission action is handed to directionConnect as a callback, not run here;
                // directionConnect decides whether and when it runs.
                CastPermissionAction(
                    functionData,
                    context,
                    permissionLauncher,
                    navController,
                    openVideoOnline,
                    openIPTV,
                    openImageOnline,
                    openImageLocal,
                    openVideo,
                    openAudio
                ).invoke()
            }
        )
    }
}
